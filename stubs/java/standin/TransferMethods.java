// Stand-in web service: AEPS/mATM parameters and money transfer (DMRService.asmx). Recipients
// (beneficiaries) are kept per sender mobile: adding one creates it pending an OTP (sent to the
// sender, and also returned in the reply as the app pre-fills it), submitting the OTP makes it
// active, and the old-beneficiary search looks across all senders by account number.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.Store.*;

class TransferMethods {

    private final Store store;
    private final Random random = new Random();

    TransferMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, Methods.Handler> h) {
        h.put("MGAEPSParameter", this::aepsParameters);
        h.put("ZPD_GetBankList", this::bankList);
        h.put("ZPD_VerifyBeneficiary", this::verify);
        h.put("ZPD_AddBeneficiary", this::add);
        h.put("ZPD_SubmitABOTP", this::submitOtp);
        h.put("ZPD_ResendROTP", this::resendOtp);
        h.put("DMR_SearchBeneficiary", this::search);
    }

    /** The AEPS (TYPE empty) or mATM (TYPE 1) login parameters of an onboarded member. */
    private JsonObject aepsParameters(Map<String, String> req, JsonObject me) {
        JsonObject aeps = me.has("aeps") ? me.getAsJsonObject("aeps") : null;
        check(aeps != null, "AEPS service is not activated for your account. Please contact your distributor");
        String ref = "CR" + s(me, "memberId") + "-" + store.nextNo("aepsSessions", "no", 1);
        store.list("aepsSessions").add(obj("no", store.nextNo("aepsSessions", "no", 1), "ref", ref, "memberId", s(me, "memberId"),
                "type", "1".equals(tag(req, "TYPE")) ? "MATM" : "AEPS", "date", now()));
        return ok(obj("SK", s(aeps, "secretKey"), "SAK", s(aeps, "saltKey"), "BCID", s(aeps, "bcId"),
                "BCEMAIL", s(aeps, "bcEmail"), "PH", s(aeps, "phone"), "CPID", s(aeps, "cpId"), "CREFID", ref));
    }

    private JsonObject bankList(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : store.objects("banks")) {
            rows.add(obj("BANKID", i(b, "id"), "BANKNAME", s(b, "name"), "MASTERIFSC", s(b, "ifsc"), "ACCVERIFY", i(b, "accountVerify")));
        }
        return rows(rows, "No bank found");
    }

    private static String sender(Map<String, String> req) {
        String cm = tag(req, "CM");
        check(cm.matches("[6-9]\\d{9}"), "Please enter a valid sender mobile number");
        return cm;
    }

    /** Checks bank, account number and IFSC of a recipient; returns the bank. */
    private JsonObject account(Map<String, String> req) {
        JsonObject bank = store.find("banks", "id", tag(req, "BID"));
        check(bank != null, "Please select bank");
        check(tag(req, "AN").matches("\\d{9,18}"), "Please enter a valid account number (9 to 18 digits)");
        check(tag(req, "IFSC").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}"), "Please enter a valid IFSC code");
        return bank;
    }

    private JsonObject verify(Map<String, String> req, JsonObject me) {
        String cm = sender(req);
        JsonObject bank = account(req);
        check(i(bank, "accountVerify") == 1, "Account verification is not available for " + s(bank, "name"));
        String acno = tag(req, "AN");
        JsonObject known = store.find("bankAccounts", "acno", acno);
        check(known != null, "Account " + acno + " not found at " + s(bank, "name"));
        String name = s(known, "name");
        for (JsonObject b : store.objects("beneficiaries")) {
            if (s(b, "sender").equals(cm) && s(b, "acno").equals(acno)) b.addProperty("verified", true);
        }
        store.list("accountVerifications").add(obj("memberId", s(me, "memberId"), "sender", cm, "acno", acno, "name", name, "date", now()));
        return with(ok("Account " + acno + " verified. Name as per bank: " + name), "RNM", name);
    }

    /** Sends the beneficiary's OTP to the sender (made on the first send, the same one on a resend). */
    private String sendOtp(JsonObject beneficiary) {
        if (!beneficiary.has("otp")) beneficiary.addProperty("otp", String.format("%06d", random.nextInt(1000000)));
        String otp = s(beneficiary, "otp");
        store.sms(s(beneficiary, "sender"), "OTP " + otp + " to add beneficiary " + s(beneficiary, "name"));
        return otp;
    }

    private JsonObject add(Map<String, String> req, JsonObject me) {
        String cm = sender(req);
        String name = tag(req, "RNM"), mobile = tag(req, "RMN"), acno = tag(req, "AN");
        check(!name.isEmpty(), "Please enter beneficiary name");
        check(mobile.isEmpty() || mobile.matches("[6-9]\\d{9}"), "Please enter a valid beneficiary mobile number");
        JsonObject bank = account(req);
        for (JsonObject b : store.objects("beneficiaries")) {
            check(!(s(b, "sender").equals(cm) && s(b, "acno").equals(acno) && i(b, "status") == 1),
                    "Beneficiary with account " + acno + " is already added");
        }
        boolean otp = Boolean.parseBoolean(store.cfg("beneficiaryOtp", "true"));
        boolean verified = store.find("accountVerifications", "acno", acno) != null;
        JsonObject b = obj("id", store.nextNo("beneficiaries", "id", 1), "sender", cm, "name", name, "mobile", mobile,
                "bankId", s(bank, "id"), "acno", acno, "ifsc", tag(req, "IFSC").toUpperCase(), "status", otp ? 0 : 1,
                "verified", verified, "date", now(), "memberId", s(me, "memberId"));
        store.list("beneficiaries").add(b);
        if (otp) {
            String code = sendOtp(b);
            return with(ok("OTP sent to " + mask(cm)), "OTPREQ", 1, "RNO", s(b, "id"), "OTP", code);
        }
        return with(list(cm), "OTPREQ", 0);
    }

    private JsonObject pending(Map<String, String> req, String cm) {
        JsonObject b = store.find("beneficiaries", "id", tag(req, "REFNO"));
        check(b != null && s(b, "sender").equals(cm), "Invalid reference number");
        check(i(b, "status") == 0, "Beneficiary is already added");
        return b;
    }

    private JsonObject submitOtp(Map<String, String> req, JsonObject me) {
        String cm = sender(req);
        JsonObject b = pending(req, cm);
        check(!tag(req, "OTP").isEmpty(), "Please enter OTP");
        check(tag(req, "OTP").equals(s(b, "otp")), "Invalid OTP");
        b.addProperty("status", 1);
        b.remove("otp");
        return list(cm);
    }

    private JsonObject resendOtp(Map<String, String> req, JsonObject me) {
        String cm = sender(req);
        sendOtp(pending(req, cm));
        return ok("OTP resent to " + mask(cm));
    }

    /** The sender's active beneficiaries as the add/OTP replies carry them. */
    private JsonObject list(String cm) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : store.objects("beneficiaries")) {
            if (!s(b, "sender").equals(cm) || i(b, "status") != 1) continue;
            rows.add(obj("RNO", s(b, "id"), "RID", "BEN" + s(b, "id"), "RNM", s(b, "name"), "RMNO", s(b, "mobile"),
                    "RBNM", s(store.find("banks", "id", s(b, "bankId")), "name"), "RIFSC", s(b, "ifsc"), "RACNO", s(b, "acno"),
                    "ASTATUS", b(b, "verified") ? 1 : 0));
        }
        return rows(rows, "No beneficiary found for " + cm);
    }

    private JsonObject search(Map<String, String> req, JsonObject me) {
        String acno = tag(req, "AN");
        check(!acno.isEmpty(), "Please enter account number");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : store.objects("beneficiaries")) {
            if (!s(b, "acno").equals(acno) || i(b, "status") != 1) continue;
            rows.add(obj("BN", s(b, "name"), "BKN", s(store.find("banks", "id", s(b, "bankId")), "name"), "IFS", s(b, "ifsc"),
                    "ACN", s(b, "acno"), "VER", b(b, "verified") ? "Verified" : "Not Verified",
                    "LTD", s(b, "lastTxnDate").isEmpty() ? "-" : s(b, "lastTxnDate")));
        }
        return rows(rows, "No beneficiary found with account " + acno);
    }
}
