// Stand-in web service: the SOAP methods the app calls, answered from the state. This file holds
// the dispatch (authentication of every MRREQ by MOBILENO + SMSPWD, refusals as STCODE 1) and the
// session and home-page methods; the other areas are in RechargeMethods, TopupMethods,
// ReportMethods and TransferMethods.
package standin;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Store.*;

/**
 * The constructor fills one map from method name to handler, and the four area classes are handed
 * the same map to add theirs, so a name put later replaces an earlier one. Each call looks up its
 * handler and authenticates the caller first, unless the method is DoLogin, ForgotPassword or
 * SendEnquiry. A Fail becomes its own message with code 1, and any other runtime error becomes a
 * server error with code 1. Handlers here change the member object in place, and each makes its
 * checks before it writes.
 */
public class Methods {

    /** One SOAP method: the MRREQ tags and the authenticated caller (null for the open methods). */
    interface Handler {
        JsonObject call(Map<String, String> req, JsonObject me);
    }

    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("DoLogin", "ForgotPassword", "SendEnquiry"));

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();

    public Methods(JsonObject state) {
        store = new Store(state);
        handlers.put("DoLogin", this::login);
        handlers.put("DoLogout", this::logout);
        handlers.put("GetBalance", (r, me) -> ok(store.balances(me)));
        handlers.put("GetServiceList", this::serviceList);
        handlers.put("GetMemberList", this::memberList);
        handlers.put("GetStateList", this::stateList);
        handlers.put("GetNewsList", this::newsList);
        handlers.put("GetNotificationsList", this::notifications);
        handlers.put("GetClickToCallCounter", (r, me) -> clickToCall(me, false));
        handlers.put("ClickToCallRequest", (r, me) -> clickToCall(me, true));
        handlers.put("MapDeviceID", this::mapDevice);
        handlers.put("GetServiceLogo", this::serviceLogo);
        handlers.put("UpdateProfile", this::updateProfile);
        handlers.put("ForgotPassword", this::forgotPassword);
        handlers.put("SendEnquiry", this::enquiry);
        new RechargeMethods(store).register(handlers);
        new TopupMethods(store).register(handlers);
        new ReportMethods(store).register(handlers);
        new TransferMethods(store).register(handlers);
    }

    public JsonObject call(String method, Map<String, String> req) {
        Handler h = handlers.get(method);
        if (h == null) {
            System.err.println("stand-in: unknown method " + method);
            return StandInServer.reply(1, "Unknown method " + method);
        }
        try {
            return h.call(req, OPEN.contains(method) ? null : store.authenticate(req));
        } catch (Fail f) {
            return StandInServer.reply(1, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return StandInServer.reply(1, "Server error: " + e);
        }
    }

    // ---- session

    private JsonObject login(Map<String, String> req, JsonObject none) {
        String userId = req.getOrDefault("MOBILENO", "");
        String password = req.getOrDefault("SMSPWD", "");
        check(!userId.isEmpty(), "Please enter User ID");
        check(!password.isEmpty(), "Please enter Password");
        JsonObject m = store.member(userId);
        check(m != null, "Invalid User ID. User " + userId + " is not registered");
        check(password.equals(s(m, "password")), "Invalid Password");
        check(!"inactive".equalsIgnoreCase(s(m, "status")), "Your account is inactive. Please contact your distributor");
        m.addProperty("loggedIn", true);
        m.addProperty("lastLogin", now());
        m.addProperty("device", req.getOrDefault("DEVICE", ""));
        m.addProperty("appVersion", req.getOrDefault("APPVER", ""));
        if ("1".equals(req.get("NEWDEVICE"))) {
            store.sms(s(m, "mobile"), "New device login on " + req.getOrDefault("DEVICE", "") + " at " + now());
        }
        JsonObject parent = store.parent(m);
        JsonObject pattern = store.find("patterns", "id", s(m, "pattern"));
        JsonObject st = store.find("states", "id", s(m, "stateId"));
        return ok(obj("MEMBERID", s(m, "memberId"), "MEMBERCODE", s(m, "memberCode"), "USERID", s(m, "userId"),
                "MOBILENO", s(m, "mobile"), "SMSPWD", s(m, "smsPin"), "FIRMNAME", s(m, "firm"),
                "FNAME", s(m, "firstName"), "LNAME", s(m, "lastName"), "BDATE", s(m, "birthDate"),
                "EMAIL", s(m, "email"), "ADDRESS", s(m, "address"), "CITY", s(m, "city"), "STATE", s(st, "name"),
                "PINCODE", s(m, "pinCode"), "PAN", s(m, "pan"), "DPATTERN", s(pattern, "name"),
                "COMM", fmt(store.commission(m)), "PARENT", s(parent, "firm"), "WHATSAPP", store.cfg("supportWhatsapp", ""),
                "BAL", fmt(money(m, "balance")), "DISC", fmt(money(m, "discount")),
                "DMRBAL", fmt(money(m, "dmrBalance")), "AEPSBAL", fmt(money(m, "aepsBalance")),
                "OUTSTANDING", fmt(store.outstanding(m, 1)[3]), "USERTYPE", s(m, "type"),
                "MSTYPE", store.cfg("miniStatementType", "3"), "MLEVEL", s(m, "level"),
                "BLEVEL", store.cfg("retailerLevel", "3"), "LEVELCOUNT", store.cfg("levelCount", "3"),
                "MGROUP", s(m, "group"), "BGROUP", store.cfg("baseGroup", "3"),
                "THRESHOLD", store.cfg("thresholdLevel", "3"), "PGSTATUS", s(m, "paymentGateway"),
                "PINREQ", b(m, "pinRequired") ? "1" : "0", "SCHEME", b(m, "schemeEnabled") ? "1" : "0",
                "CTC", b(m, "clickToCall") ? "1" : "0", "WALLETTYPE", s(m, "walletType"),
                "SERVICEIDS", String.join(",", serviceIds(m)), "FORCEUPDATE", store.cfg("forceUpdateVersion", "1.0"),
                "MINVER", store.cfg("minVersion", "1.0"), "UPDATEURL", store.cfg("updateUrl", ""),
                "LOGINFLAG", s(m, "loginFlag").isEmpty() ? "0" : s(m, "loginFlag"),
                "MESSAGE", s(m, "loginMessage").isEmpty() ? "Welcome " + fullName(m) : s(m, "loginMessage")));
    }

    private JsonObject logout(Map<String, String> req, JsonObject me) {
        me.addProperty("loggedIn", false);
        me.addProperty("lastLogout", now());
        return ok("Logged out successfully");
    }

    // ---- home page lists

    private List<String> serviceIds(JsonObject m) {
        List<String> ids = new ArrayList<>();
        for (JsonObject svc : store.objects("services")) ids.add(s(svc, "id"));
        if (m.has("services") && m.get("services").isJsonArray()) {
            ids.clear();
            m.getAsJsonArray("services").forEach(e -> ids.add(e.getAsString()));
        }
        return ids;
    }

    private JsonObject serviceList(Map<String, String> req, JsonObject me) {
        List<String> allowed = serviceIds(me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject svc : store.objects("services")) {
            if (!allowed.contains(s(svc, "id"))) continue;
            rows.add(obj("SERVICEID", s(svc, "id"), "SERVICENAME", s(svc, "name"), "SMSCODE", s(svc, "smsCode"),
                    "SERVICETYPE", s(svc, "type"), "SERVICEMODE", s(svc, "mode"), "OPERATORID", s(svc, "operatorId"),
                    "PLANS_LINK", s(svc, "plansLink"), "OPECUCARE", s(svc, "customerCare"), "UBSERVICES", i(svc, "ub")));
        }
        return rows(rows, "No service is enabled for your account");
    }

    private JsonObject memberList(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.children(me)) {
            rows.add(obj("FIRMNAME", s(c, "firm"), "MEMBERNAME", fullName(c), "MOBILENO", s(c, "mobile"),
                    "COMMISSION", fmt(store.commission(c)), "BALANCE", fmt(money(c, "balance")), "MEMBERID", s(c, "memberId"),
                    "MEMBERCODE", s(c, "memberCode"), "DMRBAL", fmt(money(c, "dmrBalance"))));
        }
        return rows(rows, "No member found");
    }

    private JsonObject stateList(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : store.objects("states")) rows.add(obj("STID", i(st, "id"), "STNM", s(st, "name")));
        return rows(rows, "No state found");
    }

    private JsonObject newsList(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : store.objects("news")) rows.add(obj("NEWSID", s(n, "id"), "NEWS", s(n, "text")));
        return rows(rows, "No news available");
    }

    private JsonObject notifications(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : store.objects("notifications")) {
            if (s(n, "memberId").isEmpty() || s(n, "memberId").equals(s(me, "memberId"))) {
                rows.add(0, obj("NOTIFICATION", s(n, "date").substring(0, Math.min(10, s(n, "date").length())) + " : " + s(n, "text")));
            }
        }
        return rows(rows, "No notification found");
    }

    // ---- support and device

    private JsonObject clickToCall(JsonObject me, boolean call) {
        check(b(me, "clickToCall"), "Click to call is not enabled for your account");
        int limit = Integer.parseInt(store.cfg("clickToCallPerDay", "3"));
        int used = 0;
        for (JsonObject c : store.objects("callRequests")) {
            if (s(c, "memberId").equals(s(me, "memberId")) && s(c, "date").startsWith(today())) used++;
        }
        check(used < limit, "You have used all " + limit + " call requests for today. Please call " + store.cfg("supportNumber", ""));
        if (!call) {
            return ok("You have " + (limit - used) + " of " + limit + " call requests left today. Do you want our executive to call you on "
                    + s(me, "mobile") + "?");
        }
        String ref = "CTC" + store.nextNo("callRequests", "ref", 5001);
        store.list("callRequests").add(obj("ref", ref, "memberId", s(me, "memberId"), "mobile", s(me, "mobile"), "date", now()));
        return ok("Your call request " + ref + " is registered. Our executive will call you on " + s(me, "mobile") + " shortly.");
    }

    private JsonObject mapDevice(Map<String, String> req, JsonObject me) {
        String device = tag(req, "DEVICEID");
        check(!device.isEmpty(), "Device ID is required");
        me.addProperty("deviceId", device);
        if ("1".equals(req.get("SENDMSG"))) {
            store.sms(s(me, "mobile"), "Your account is now linked to a new device for notifications.");
        }
        return ok("Device registered successfully");
    }

    /** The operator logo: a small PNG in the service's own colour, base64 as the app decodes it. */
    private JsonObject serviceLogo(Map<String, String> req, JsonObject me) {
        JsonObject svc = store.find("services", "id", tag(req, "SID"));
        check(svc != null, "Logo not found for service " + tag(req, "SID"));
        int rgb = 0x202020 | (s(svc, "name").hashCode() & 0xC0C0C0);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                boolean ring = Math.abs(Math.hypot(x - 31.5, y - 31.5) - 24) < 4;
                img.setRGB(x, y, ring ? 0xFFFFFF : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail("Logo could not be made");
        }
        return ok(obj("SID", s(svc, "id"), "LOGO", Base64.getEncoder().encodeToString(out.toByteArray())));
    }

    // ---- profile and the open methods

    private JsonObject updateProfile(Map<String, String> req, JsonObject me) {
        String fname = tag(req, "FNAME"), lname = tag(req, "LNAME"), firm = tag(req, "FIRM"), email = tag(req, "EMAIL");
        check(!fname.isEmpty(), "Please enter first name");
        check(!lname.isEmpty(), "Please enter last name");
        check(!firm.isEmpty(), "Please enter firm name");
        check(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid email address");
        me.addProperty("firstName", fname);
        me.addProperty("lastName", lname);
        me.addProperty("firm", firm);
        me.addProperty("email", email);
        me.addProperty("address", tag(req, "ADDRESS"));
        me.addProperty("city", tag(req, "CITY"));
        return ok("Profile updated successfully");
    }

    private JsonObject forgotPassword(Map<String, String> req, JsonObject none) {
        String userId = tag(req, "MOBILENO");
        check(!userId.isEmpty(), "Please enter User ID");
        JsonObject m = store.member(userId);
        check(m != null, "User ID " + userId + " is not registered");
        store.sms(s(m, "mobile"), "Your password is " + s(m, "password"));
        return ok("Your password has been sent to your registered mobile number " + mask(s(m, "mobile")));
    }

    private JsonObject enquiry(Map<String, String> req, JsonObject none) {
        String name = tag(req, "NAME"), mobile = tag(req, "MOBILENO"), email = tag(req, "EMAIL");
        check(!name.isEmpty(), "Please enter name");
        check(mobile.matches("[6-9]\\d{9}"), "Please enter a valid 10 digit mobile number");
        check(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid email address");
        String ref = "ENQ" + store.nextNo("enquiries", "ref", 301);
        store.list("enquiries").add(obj("ref", ref, "name", name, "mobile", mobile, "email", email,
                "memberType", tag(req, "MEMBERTYPE"), "date", now()));
        return ok("Thank you " + name + ". Your enquiry " + ref + " is registered; our team will call you on " + mobile + " shortly.");
    }
}
