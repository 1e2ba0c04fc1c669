// Stand-in web service: ledgers, AEPS reports, self banks, AEPS settlement and KYC upload.
// Ledgers read the lines every wallet change writes; a settlement moves the AEPS balance to the
// main wallet (or out to a stored self bank) and shows in the AEPS ledger.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Store.*;

class ReportMethods {

    private final Store store;

    ReportMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, Methods.Handler> h) {
        h.put("GetMemberLedger", (r, me) -> ledger(r, me, Store.wallet(r.get("WT"))));
        h.put("GetMemberDiscLedger", (r, me) -> ledger(r, me, 4));
        h.put("AEPSReport", this::aepsReport);
        h.put("MGAEPSReport", this::aepsReport);
        h.put("AddMemberSelfBank", this::addSelfBank);
        h.put("GetMemberSelfBank", this::selfBanks);
        h.put("AEPSSettlementRequest", (r, me) -> settlement(r, me, false));
        h.put("AEPSSettlementConfirmRequest", (r, me) -> settlement(r, me, true));
        h.put("MemberKYCUpload", this::kycUpload);
    }

    private JsonObject ledger(Map<String, String> req, JsonObject me, int wallet) {
        JsonObject m = store.ownOrDownline(me, tag(req, "MCODE"));
        String from = tag(req, "FDT"), to = tag(req, "TDT");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : store.ledger(m, wallet)) {
            if (inRange(s(l, "date"), from, to)) {
                rows.add(obj("TRNDATE", s(l, "date"), "PARTICULARS", s(l, "particulars"), "CRAMT", fmt(money(l, "cr")),
                        "DRAMT", fmt(money(l, "dr")), "BALANCE", fmt(money(l, "balance"))));
            }
        }
        return rows(rows, "No ledger entry found for the selected dates");
    }

    private JsonObject aepsReport(Map<String, String> req, JsonObject me) {
        String from = tag(req, "FDT"), to = tag(req, "TDT"), status = tag(req, "STATUS");
        String customer = tag(req, "CN");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.objects("aepsTransactions")) {
            if (!s(t, "memberId").equals(s(me, "memberId")) || !s(t, "kind").equals("AEPS") || !inRange(s(t, "date"), from, to)) continue;
            if (!status.isEmpty() && !status.equals("-1") && !status.equals(s(t, "status"))) continue;
            if (!customer.isEmpty() && !s(t, "customer").endsWith(customer)) continue;
            BigDecimal amt = money(t, "amount");
            rows.add(0, obj("TRNNO", s(t, "trnNo"), "TRNDATE", s(t, "date"), "CID", s(t, "customer"), "AMT", fmt(amt),
                    "STATUSTEXT", STATUS_TEXT[i(t, "status")], "STATUSMSG", s(t, "message"), "ST", s(t, "status"),
                    "BREF", s(t, "bankRef"), "BC", s(t, "bank"), "DP", fmt(money(t, "commissionPercent")),
                    "DR", fmt(percentOf(amt, money(t, "commissionPercent")))));
        }
        return rows(rows, "No AEPS transaction found");
    }

    // ---- self banks

    private JsonObject addSelfBank(Map<String, String> req, JsonObject me) {
        JsonObject bank = store.find("banks", "id", tag(req, "BKID"));
        check(bank != null, "Please select bank");
        String acno = tag(req, "ACNO"), ifsc = tag(req, "IFSC").toUpperCase(), name = tag(req, "ACNM");
        check(acno.matches("\\d{9,18}"), "Please enter a valid account number (9 to 18 digits)");
        check(!name.isEmpty(), "Please enter account holder name");
        check(ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}"), "Please enter a valid IFSC code");
        long id = 1;
        for (JsonElement e : arr(me, "selfBanks")) {
            check(!s(e.getAsJsonObject(), "acno").equals(acno), "Account " + acno + " is already added");
            id = Math.max(id, i(e.getAsJsonObject(), "id") + 1);
        }
        arr(me, "selfBanks").add(obj("id", id, "bankId", s(bank, "id"), "branch", tag(req, "BRNM"), "acno", acno,
                "ifsc", ifsc, "type", tag(req, "ACTP"), "name", name, "added", now()));
        return ok(s(bank, "name") + " account " + acno + " added successfully");
    }

    private JsonObject selfBanks(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr(me, "selfBanks")) {
            JsonObject b = e.getAsJsonObject();
            rows.add(obj("BNM", s(store.find("banks", "id", s(b, "bankId")), "name"), "BRNM", s(b, "branch"),
                    "ACNO", s(b, "acno"), "ACNM", s(b, "name"), "IFSC", s(b, "ifsc"), "ACTY", s(b, "type")));
        }
        return rows(rows, "No bank account added");
    }

    // ---- AEPS settlement

    private JsonObject settlement(Map<String, String> req, JsonObject me, boolean confirm) {
        BigDecimal amt = amount(tag(req, "SAMOUNT"));
        BigDecimal aeps = money(me, "aepsBalance");
        check(amt.compareTo(aeps) <= 0, "Amount is more than your AEPS balance Rs " + fmt(aeps));
        boolean toBank = "2".equals(tag(req, "STYPE"));
        JsonObject bank = null;
        if (toBank) {
            for (JsonElement e : arr(me, "selfBanks")) {
                if (s(e.getAsJsonObject(), "id").equals(tag(req, "BID"))) bank = e.getAsJsonObject();
            }
            check(bank != null, "Please select bank");
            check(tag(req, "ACNO").isEmpty() || tag(req, "ACNO").equals(s(bank, "acno")), "Account number does not match the selected bank");
        }
        BigDecimal percent = toBank ? BigDecimal.ZERO : new BigDecimal(store.cfg("settlementWalletPercent", "0"));
        BigDecimal charge = toBank ? new BigDecimal(store.cfg("settlementBankCharge", "0")) : percentOf(amt, percent);
        BigDecimal net = amt.subtract(charge);
        check(net.signum() > 0, "Amount must be more than the charge of Rs " + fmt(charge));
        String type = toBank ? "Bank" : "Wallet";
        if (!confirm) {
            return ok(obj("STYPE", type, "DPER", fmt(percent), "DRS", fmt(charge), "TAMT", fmt(net)));
        }
        String id = "S" + store.nextNo("settlements", "id", 1001);
        store.post(me, 3, BigDecimal.ZERO, amt, "AEPS settlement " + id + " to " + (toBank ? "bank " + s(bank, "acno") : "wallet"));
        if (!toBank) store.post(me, 1, net, BigDecimal.ZERO, "AEPS settlement " + id + " from AEPS wallet");
        store.list("settlements").add(obj("id", id, "memberId", s(me, "memberId"), "date", now(), "type", type, "amount", amt,
                "charge", charge, "transfer", net, "bankId", toBank ? s(bank, "id") : "", "acno", toBank ? s(bank, "acno") : "",
                "remarks", tag(req, "REMARKS"), "status", toBank ? "Pending" : "Success"));
        String msg = toBank ? "Settlement " + id + " of Rs " + fmt(net) + " to account " + s(bank, "acno") + " is accepted and will be credited shortly"
                : "Settlement " + id + ": Rs " + fmt(net) + " added to your wallet";
        return with(ok(msg), "BAL", fmt(money(me, "aepsBalance")));
    }

    // ---- KYC

    private JsonObject kycUpload(Map<String, String> req, JsonObject me) {
        JsonObject m = store.ownOrDownline(me, tag(req, "MEMBERID"));
        String pan = tag(req, "PANNO").toUpperCase(), aadhaar = tag(req, "AADHAARNO");
        String[] numbers = {pan, aadhaar, tag(req, "DLNO"), tag(req, "VOTERNO"), tag(req, "GSTNO")};
        String[] images = {"PANIMG", "AADHAARIMG", "AADHAARBACKIMG", "DLIMG", "VOTERIMG", "GSTIMG"};
        int given = 0, docs = 0;
        for (String n : numbers) given += n.isEmpty() ? 0 : 1;
        for (String img : images) docs += tag(req, img).isEmpty() || tag(req, img).equals("null") ? 0 : 1;
        check(given + docs > 0, "Please enter at least one document");
        check(pan.isEmpty() || pan.matches("[A-Z]{5}\\d{4}[A-Z]"), "Please enter a valid PAN number");
        check(aadhaar.isEmpty() || aadhaar.matches("\\d{12}"), "Please enter a valid 12 digit Aadhaar number");
        m.add("kyc", obj("status", "Pending", "date", now(), "type", tag(req, "KYCTYPE"), "pan", pan, "aadhaar", aadhaar,
                "dl", numbers[2], "voter", numbers[3], "gst", numbers[4], "documents", docs, "by", s(me, "memberId")));
        if (!pan.isEmpty()) m.addProperty("pan", pan);
        if (!aadhaar.isEmpty()) m.addProperty("aadhaar", aadhaar);
        return ok("KYC of " + s(m, "memberCode") + " uploaded successfully (" + docs + " document image(s)). Verification is pending");
    }
}
