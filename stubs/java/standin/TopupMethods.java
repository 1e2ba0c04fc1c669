// Stand-in web service: top-ups and members. A top-up request is recorded for the parent (or the
// company) and shows in its request list; accepting it, or a direct top-up transfer, moves the
// balance from the parent to the member and writes both ledgers. Vouchers book what a member paid
// and lower its outstanding. A registration adds a member under the caller, which the member list
// then holds.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Store.*;

/**
 * Maps web-method names to handlers that each take the request's tag map and the calling member,
 * and build a reply from lists held in the shared Store: masters, top-up requests, transfers,
 * vouchers and members. A request's status is 0 while pending, 1 once accepted and 9 once
 * rejected. Accepting a request transfers its amount plus the requester's top-up discount
 * percentage of that amount. A direct transfer with VF set to 1 also books a voucher with
 * reference TOPUP. Calls that name a single member go through child, so they reach only members
 * whose parentId is the caller's memberId.
 */
class TopupMethods {

    private static final String[] REQUEST_STATUS = {"Pending", "Accepted"};

    private final Store store;

    TopupMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, Methods.Handler> h) {
        h.put("GetPaymentMode", this::paymentModes);
        h.put("GetBankList", this::bankList);
        h.put("TopupRequest", this::topupRequest);
        h.put("GetTopupRequestList", this::requestList);
        h.put("UpdateTopupRequest", this::updateRequest);
        h.put("TopupTransfer", this::topupTransfer);
        h.put("GetMemberOutstanding", this::outstanding);
        h.put("GetTopupList", this::topupList);
        h.put("GetTopupReceiveList", this::receiveList);
        h.put("VoucherEntry", this::voucherEntry);
        h.put("GetVoucherReport", this::voucherReport);
        h.put("GetGroupList", this::groups);
        h.put("GetPatternList", this::patterns);
        h.put("GetMembershipSchemeList", this::schemes);
        h.put("MemberRegistration", this::registration);
    }

    // ---- masters

    private JsonObject paymentModes(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        rows.add(obj("ID", 0, "NAME", "Select Payment Mode"));
        for (JsonObject p : store.objects("paymentModes")) rows.add(obj("ID", i(p, "id"), "NAME", s(p, "name")));
        return rows(rows, "No payment mode found");
    }

    private JsonObject root(JsonObject m) {
        JsonObject top = m;
        while (store.parent(top) != null) top = store.parent(top);
        return top;
    }

    private String bankName(String bankId) {
        return s(store.find("banks", "id", bankId), "name");
    }

    /** TYPE 2: the parent's accounts, 3: the company's, 11: my own (settlement) accounts, 12: all banks. */
    private JsonObject bankList(Map<String, String> req, JsonObject me) {
        String type = tag(req, "TYPE");
        List<JsonObject> rows = new ArrayList<>();
        if (type.equals("12")) {
            for (JsonObject b : store.objects("banks")) rows.add(obj("BANKID", i(b, "id"), "BANKNAME", s(b, "name"), "ACNO", ""));
        } else if (type.equals("11")) {
            rows.add(obj("BANKID", 0, "BANKNAME", "Select Bank", "ACNO", ""));
            arr(me, "selfBanks").forEach(e -> rows.add(obj("BANKID", i(e.getAsJsonObject(), "id"),
                    "BANKNAME", bankName(s(e.getAsJsonObject(), "bankId")), "ACNO", s(e.getAsJsonObject(), "acno"))));
            check(rows.size() > 1, "No bank account added. Please add your bank in Self Bank first");
        } else {
            JsonObject owner = type.equals("3") ? root(me) : store.parent(me);
            check(owner != null, "No parent found for your account");
            rows.add(obj("BANKID", 0, "BANKNAME", "Select Bank", "ACNO", ""));
            arr(owner, "banks").forEach(e -> rows.add(obj("BANKID", i(e.getAsJsonObject(), "id"),
                    "BANKNAME", bankName(s(e.getAsJsonObject(), "bankId")), "ACNO", s(e.getAsJsonObject(), "acno"))));
        }
        return rows(rows.size() > 1 || type.equals("12") ? rows : List.of(), "No bank found");
    }

    private JsonObject groups(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : store.objects("groups")) {
            if (i(g, "level") > i(me, "level")) rows.add(obj("GROUPID", s(g, "id"), "GROUPNAME", s(g, "name")));
        }
        return rows(rows, "No group found");
    }

    private JsonObject patterns(Map<String, String> req, JsonObject me) {
        String type = tag(req, "TYPE");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.objects("patterns")) {
            if (type.isEmpty() || type.equals("0") || type.equals(s(p, "type"))) {
                rows.add(obj("PATTERNID", s(p, "id"), "PATTERNNAME", s(p, "name")));
            }
        }
        return rows(rows, "No pattern found");
    }

    private JsonObject schemes(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.objects("schemes")) rows.add(obj("SCMID", s(p, "id"), "SCMNAME", s(p, "name")));
        return rows(rows, "No membership scheme found");
    }

    // ---- top-up requests

    private JsonObject topupRequest(Map<String, String> req, JsonObject me) {
        BigDecimal amt = amount(tag(req, "AMT"));
        JsonObject mode = store.find("paymentModes", "id", tag(req, "PMID"));
        check(mode != null, "Please select payment mode");
        JsonObject to = "2".equals(tag(req, "REQTO")) ? root(me) : store.parent(me);
        check(to != null && to != me, "There is no one to send the request to");
        String bankId = tag(req, "BANKID");
        boolean bankOk = bankId.isEmpty() || bankId.equals("0");
        for (JsonElement e : arr(to, "banks")) bankOk |= s(e.getAsJsonObject(), "id").equals(bankId);
        check(bankOk, "Please select a bank of " + s(to, "firm"));
        String proof = tag(req, "PFNAME"), ext = tag(req, "PFEXT");
        long id = store.nextNo("topupRequests", "id", 1);
        store.list("topupRequests").add(obj("id", id, "memberId", s(me, "memberId"), "toId", s(to, "memberId"), "date", now(),
                "amount", amt, "discountPercent", money(me, "topupDiscount"), "paymentModeId", s(mode, "id"),
                "bankId", bankId, "acno", tag(req, "ACNO"), "remarks", tag(req, "REMARKS"), "wallet", wallet(req.get("WT")),
                "status", 0, "proof", proof.isEmpty() || proof.endsWith("." + ext) ? proof : proof + "." + ext,
                "proofSize", tag(req, "PFDATA").length()));
        store.notify(to, "Top-up request " + id + " of Rs " + fmt(amt) + " from " + s(me, "memberCode") + " " + s(me, "firm"));
        return ok("Your top-up request of Rs " + fmt(amt) + " is sent to " + s(to, "firm") + ". Request No " + id);
    }

    private JsonObject requestList(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.objects("topupRequests")) {
            if (!s(r, "toId").equals(s(me, "memberId")) || i(r, "status") != 0) continue;
            JsonObject m = store.member(s(r, "memberId"));
            BigDecimal amt = money(r, "amount"), disc = percentOf(amt, money(r, "discountPercent"));
            int wallet = wallet(s(r, "wallet"));
            rows.add(obj("FIRMNAME", s(m, "firm"), "ORDERID", s(r, "id"), "ORDERAMT", fmt(amt), "MEMBERCODE", s(m, "memberCode"),
                    "TOPUPAMT", fmt(amt.add(disc)), "BANKNAME", bankOf(r), "PAYMENTMODE", modeName(s(r, "paymentModeId")),
                    "DISCPER", fmt(money(r, "discountPercent")), "DISCRS", fmt(disc), "ORDERDATE", s(r, "date"),
                    "WT", String.valueOf(wallet), "WTN", WALLET_NAMES[wallet]));
        }
        return rows(rows, "No pending top-up request");
    }

    private String modeName(String id) {
        return s(store.find("paymentModes", "id", id), "name");
    }

    private String bankOf(JsonObject request) {
        JsonObject to = store.member(s(request, "toId"));
        for (JsonElement e : to == null ? new JsonArray() : arr(to, "banks")) {
            if (s(e.getAsJsonObject(), "id").equals(s(request, "bankId"))) return bankName(s(e.getAsJsonObject(), "bankId"));
        }
        return "";
    }

    private JsonObject updateRequest(Map<String, String> req, JsonObject me) {
        JsonObject r = store.find("topupRequests", "id", tag(req, "ORDERID"));
        check(r != null, "Top-up request not found");
        check(s(r, "toId").equals(s(me, "memberId")), "This top-up request is not addressed to you");
        check(i(r, "status") == 0, "This top-up request is already " + statusText(i(r, "status")).toLowerCase());
        JsonObject m = store.member(s(r, "memberId"));
        if ("1".equals(tag(req, "STATUS"))) {
            BigDecimal amt = money(r, "amount");
            BigDecimal total = amt.add(percentOf(amt, money(r, "discountPercent")));
            transfer(me, m, total, wallet(s(r, "wallet")), modeName(s(r, "paymentModeId")), r);
            r.addProperty("status", 1);
            return ok("Top-up request " + s(r, "id") + " accepted. Rs " + fmt(total) + " transferred to " + s(m, "memberCode"));
        }
        r.addProperty("status", 9);
        r.addProperty("updated", now());
        store.notify(m, "Your top-up request " + s(r, "id") + " of Rs " + fmt(money(r, "amount")) + " is rejected");
        return ok("Top-up request " + s(r, "id") + " rejected");
    }

    private static String statusText(int status) {
        return status == 9 ? "Rejected" : status < REQUEST_STATUS.length ? REQUEST_STATUS[status] : "Unknown";
    }

    // ---- transfers

    private void transfer(JsonObject from, JsonObject to, BigDecimal amt, int wallet, String mode, JsonObject request) {
        store.post(from, wallet, BigDecimal.ZERO, amt, "Topup to " + s(to, "memberCode") + " " + s(to, "firm"));
        store.post(to, wallet, amt, BigDecimal.ZERO, "Topup received from " + s(from, "memberCode") + " " + s(from, "firm"));
        store.list("topups").add(obj("id", store.nextNo("topups", "id", 1), "fromId", s(from, "memberId"), "toId", s(to, "memberId"),
                "date", now(), "orderDate", request == null ? now() : s(request, "date"),
                "orderAmount", request == null ? amt : money(request, "amount"), "amount", amt, "paymentMode", mode,
                "wallet", wallet, "requestId", request == null ? "" : s(request, "id")));
        if (request != null) request.addProperty("updated", now());
        store.notify(to, "Rs " + fmt(amt) + " top-up received from " + s(from, "memberCode") + " " + s(from, "firm"));
    }

    private JsonObject child(JsonObject me, String key) {
        JsonObject m = store.member(key);
        check(m != null, "Member " + key + " not found");
        check(s(m, "parentId").equals(s(me, "memberId")), "Member " + s(m, "memberCode") + " is not in your member list");
        return m;
    }

    private JsonObject topupTransfer(Map<String, String> req, JsonObject me) {
        JsonObject m = child(me, tag(req, "MCODE"));
        BigDecimal amt = amount(tag(req, "AMT"));
        int wallet = wallet(req.get("WT"));
        transfer(me, m, amt, wallet, "Direct Transfer", null);
        String note = "";
        if ("1".equals(tag(req, "VF"))) {
            addVoucher(me, m, amt, "TOPUP", "Paid with top-up", wallet);
            note = " Payment voucher booked.";
        }
        JsonObject reply = store.balances(me);
        reply.addProperty("MSG", "Rs " + fmt(amt) + " transferred to " + s(m, "memberCode") + " " + s(m, "firm") + "." + note
                + " Your balance is Rs " + fmt(money(me, WALLET_KEYS[wallet])));
        return ok(reply);
    }

    private JsonObject outstanding(Map<String, String> req, JsonObject me) {
        String code = tag(req, "MCODE");
        int wallet = wallet(req.get("WT"));
        List<JsonObject> members = code.isEmpty() ? store.children(me) : List.of(child(me, code));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members) {
            BigDecimal[] o = store.outstanding(m, wallet);
            rows.add(obj("MEMBERID", s(m, "memberId"), "MEMBERCODE", s(m, "memberCode"), "FIRMNAME", s(m, "firm"),
                    "REFILL", o[0], "RECEIVED", o[1], "DEBIT", o[2], "OUTSTANDING", o[3], "BALANCE", money(m, WALLET_KEYS[wallet])));
        }
        return rows(rows, "No member found");
    }

    private JsonObject topupList(Map<String, String> req, JsonObject me) {
        String key = tag(req, "MEMBERID");
        JsonObject only = key.isEmpty() ? null : child(me, key);
        String from = tag(req, "FROMDATE"), to = tag(req, "TODATE");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.objects("topups")) {
            if (!s(t, "fromId").equals(s(me, "memberId")) || !inRange(s(t, "date"), from, to)) continue;
            if (only != null && !s(t, "toId").equals(s(only, "memberId"))) continue;
            JsonObject m = store.member(s(t, "toId"));
            rows.add(0, obj("FIRMNAME", s(m, "firm"), "MEMBERCODE", s(m, "memberCode"), "ORDERDATE", s(t, "orderDate"),
                    "ORDERAMT", fmt(money(t, "orderAmount")), "PAYMENTMODE", s(t, "paymentMode"), "TOPUPDATE", s(t, "date"),
                    "TOPUPAMT", fmt(money(t, "amount")), "WTN", WALLET_NAMES[wallet(s(t, "wallet"))]));
        }
        BigDecimal os = BigDecimal.ZERO;
        for (JsonObject m : only != null ? List.of(only) : store.children(me)) os = os.add(store.outstanding(m, 1)[3]);
        return with(rows(rows, "No top-up found"), "OUTSTANDING", fmt(os));
    }

    /** The caller's own top-up requests with their status, and the direct top-ups it received. */
    private JsonObject receiveList(Map<String, String> req, JsonObject me) {
        String from = tag(req, "FROMDATE"), to = tag(req, "TODATE");
        String status = tag(req, "STATUS");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.objects("topupRequests")) {
            if (!s(r, "memberId").equals(s(me, "memberId")) || !inRange(s(r, "date"), from, to)) continue;
            if (!status.isEmpty() && !status.equals("-1") && !status.equals(s(r, "status"))) continue;
            JsonObject topup = store.find("topups", "requestId", s(r, "id"));
            rows.add(0, obj("ORDERDATE", s(r, "date"), "ORDERAMT", fmt(money(r, "amount")),
                    "PAYMENTMODE", modeName(s(r, "paymentModeId")), "TOPUPDATE", topup == null ? "" : s(topup, "date"),
                    "TOPUPAMT", topup == null ? "0.00" : fmt(money(topup, "amount")),
                    "TOPUPBY", s(store.member(s(r, "toId")), "firm"), "STATUS", statusText(i(r, "status"))));
        }
        for (JsonObject t : store.objects("topups")) {
            if (!s(t, "toId").equals(s(me, "memberId")) || !s(t, "requestId").isEmpty() || !inRange(s(t, "date"), from, to)) continue;
            if (!status.isEmpty() && !status.equals("-1") && !status.equals("1")) continue;
            rows.add(0, obj("ORDERDATE", s(t, "orderDate"), "ORDERAMT", fmt(money(t, "orderAmount")),
                    "PAYMENTMODE", s(t, "paymentMode"), "TOPUPDATE", s(t, "date"), "TOPUPAMT", fmt(money(t, "amount")),
                    "TOPUPBY", s(store.member(s(t, "fromId")), "firm"), "STATUS", "Accepted"));
        }
        return rows(rows, "No top-up found");
    }

    // ---- vouchers

    private JsonObject addVoucher(JsonObject me, JsonObject m, BigDecimal amt, String refNo, String remarks, int wallet) {
        JsonObject v = obj("voucherNo", "V" + store.nextNo("vouchers", "voucherNo", 1001), "byId", s(me, "memberId"),
                "memberId", s(m, "memberId"), "date", now(), "refNo", refNo, "amount", amt, "remarks", remarks, "wallet", wallet);
        store.list("vouchers").add(v);
        return v;
    }

    private JsonObject voucherEntry(Map<String, String> req, JsonObject me) {
        JsonObject m = child(me, tag(req, "MEMBERID"));
        BigDecimal amt = amount(tag(req, "AMOUNT"));
        int wallet = wallet(req.get("WT"));
        JsonObject v = addVoucher(me, m, amt, tag(req, "REFNO"), tag(req, "REMARKS"), wallet);
        return ok("Voucher " + s(v, "voucherNo") + " of Rs " + fmt(amt) + " saved for " + s(m, "memberCode")
                + ". Outstanding is now Rs " + fmt(store.outstanding(m, wallet)[3]));
    }

    private JsonObject voucherReport(Map<String, String> req, JsonObject me) {
        String key = tag(req, "MID");
        JsonObject only = key.isEmpty() ? null : child(me, key);
        String from = tag(req, "FDT"), to = tag(req, "TDT");
        int wallet = wallet(req.get("WT"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : store.objects("vouchers")) {
            if (!s(v, "byId").equals(s(me, "memberId")) || !inRange(s(v, "date"), from, to) || wallet(s(v, "wallet")) != wallet) continue;
            if (only != null && !s(v, "memberId").equals(s(only, "memberId"))) continue;
            JsonObject m = store.member(s(v, "memberId"));
            rows.add(0, obj("VOUCHERNO", s(v, "voucherNo"), "MEMBERCODE", s(m, "memberCode"), "FIRMNAME", s(m, "firm"),
                    "VOUCHERDATE", s(v, "date"), "REFNO", s(v, "refNo"), "AMOUNT", fmt(money(v, "amount")), "REMARKS", s(v, "remarks")));
        }
        return rows(rows, "No voucher found");
    }

    // ---- registration

    private JsonObject registration(Map<String, String> req, JsonObject me) {
        JsonObject group = store.find("groups", "id", tag(req, "GROUPID"));
        check(group != null && i(group, "level") > i(me, "level"), "Please select a valid member type (group)");
        String fname = tag(req, "FNAME"), firm = tag(req, "FIRM"), mobile = tag(req, "MOB");
        String email = tag(req, "EMAIL"), pan = tag(req, "PAN").toUpperCase(), aadhaar = tag(req, "AADHAAR");
        String pin = tag(req, "PIN");
        check(!firm.isEmpty(), "Please enter firm name");
        check(!fname.isEmpty(), "Please enter first name");
        check(mobile.matches("[6-9]\\d{9}"), "Please enter a valid 10 digit mobile number");
        check(store.member(mobile) == null, "Mobile number " + mobile + " is already registered");
        check(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid email address");
        check(pan.isEmpty() || pan.matches("[A-Z]{5}\\d{4}[A-Z]"), "Please enter a valid PAN number");
        check(aadhaar.isEmpty() || aadhaar.matches("\\d{12}"), "Please enter a valid 12 digit Aadhaar number");
        check(pin.isEmpty() || pin.matches("\\d{6}"), "Please enter a valid 6 digit pincode");
        String pattern = tag(req, "PATTERNID");
        check(pattern.isEmpty() || store.find("patterns", "id", pattern) != null, "Please select a valid discount pattern");
        String id = String.valueOf(store.nextNo("members", "memberId", 1000));
        String code = s(group, "codePrefix") + id;
        String password = "Pass@" + mobile.substring(6);
        JsonObject m = obj("memberId", id, "memberCode", code, "userId", mobile, "password", password, "mobile", mobile,
                "smsPin", mobile.substring(6), "status", "active", "type", s(group, "level"), "level", i(group, "level"),
                "group", s(group, "id"), "parentId", s(me, "memberId"), "pattern", pattern.isEmpty() ? "1" : pattern,
                "scheme", tag(req, "SCHEMEID"), "firstName", fname, "lastName", tag(req, "LNAME"), "firm", firm,
                "email", email, "address", tag(req, "ADDRESS"), "city", tag(req, "CITY"), "stateId", tag(req, "STATEID"),
                "pinCode", pin, "pan", pan, "aadhaar", aadhaar, "birthDate", "", "whatsapp", mobile,
                "balance", BigDecimal.ZERO, "discount", BigDecimal.ZERO, "dmrBalance", BigDecimal.ZERO,
                "aepsBalance", BigDecimal.ZERO, "walletType", 1, "pinRequired", false, "schemeEnabled", false,
                "clickToCall", false, "paymentGateway", "0", "loginFlag", 0, "topupDiscount", 0, "registered", now());
        store.list("members").add(m);
        store.sms(mobile, "Welcome to " + store.cfg("companyName", "") + ". User ID " + mobile + ", password " + password);
        return ok(s(group, "name") + " " + firm + " registered successfully. Member Code " + code + ", User ID " + mobile
                + ", Password " + password);
    }
}
