// Stand-in web service: recharges and bills. A recharge or bill payment takes the amount off the
// member's wallet, records a transaction (number, date, operator, number recharged, amount,
// status) and credits the member's discount; plans, bills and DTH accounts come from the state
// only (a number not on file is refused). Last recharges, transaction
// status and the transaction report read the recorded transactions.
package standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.Store.*;

/**
 * Mobile, postpaid and DTH requests share recharge with type 1, 2 or 3, and every debit, utility
 * bills included, goes through pay. Pay numbers the transaction, takes the amount from the chosen
 * wallet and credits the member's commission percentage to wallet 4. An operator is found by SMS
 * code, ignoring case, or by id. A DTH customer must be on file before paying and gets the amount
 * added to its balance, while a bill is marked paid only when the amount covers it. DTH days left
 * are the balance times 30 over the monthly charge, rounded down: 150 on a 300 plan gives 15.
 * Transaction lists run newest first.
 */
class RechargeMethods {

    private final Store store;

    RechargeMethods(Store store) {
        this.store = store;
    }

    void register(Map<String, Methods.Handler> h) {
        h.put("MobileRecharge", (r, me) -> recharge("1", r, me));
        h.put("PostPaidBillPay", (r, me) -> recharge("2", r, me));
        h.put("DTHRecharge", (r, me) -> recharge("3", r, me));
        h.put("GetPrepaidROffer_Dynamic", this::roffer);
        h.put("GetMplanCircleList", this::circles);
        h.put("GetPostpaidBillInfo", this::postpaidBill);
        h.put("GetDTHInfo_Dynamic", this::dthInfo);
        h.put("UB_GetFieldList", this::fieldList);
        h.put("UB_GetMasterList", this::masterList);
        h.put("UB_VerifyBill", this::verifyBill);
        h.put("UB_BillPayment", this::billPayment);
        h.put("GetLastRecharge", this::lastRecharges);
        h.put("GetTransactionStatus", this::transactionStatus);
        h.put("GetTransactionReport", this::transactionReport);
        h.put("RedeemDiscount", this::redeemDiscount);
    }

    // ---- recharges

    private JsonObject service(String key) {
        for (JsonObject svc : store.objects("services")) {
            if (key.equalsIgnoreCase(s(svc, "smsCode")) || key.equals(s(svc, "id"))) return svc;
        }
        return null;
    }

    private static void checkNumber(String type, String number) {
        check(!number.isEmpty(), type.equals("3") ? "Please enter customer ID" : "Please enter mobile number");
        if (type.equals("3")) check(number.matches("\\d{6,15}"), "Please enter a valid customer ID (6 to 15 digits)");
        else check(number.matches("[6-9]\\d{9}"), "Please enter a valid 10 digit mobile number");
    }

    private JsonObject recharge(String type, Map<String, String> req, JsonObject me) {
        JsonObject svc = service(tag(req, "OPCODE"));
        check(svc != null, "Please select a valid operator");
        check(s(svc, "type").equals(type), s(svc, "name") + " is not valid for this recharge");
        String number = tag(req, "CUSTNO");
        checkNumber(type, number);
        BigDecimal amt = amount(tag(req, "AMT"));
        BigDecimal min = new BigDecimal(svc.has("min") ? s(svc, "min") : store.cfg("minRecharge", "10"));
        BigDecimal max = new BigDecimal(svc.has("max") ? s(svc, "max") : store.cfg("maxRecharge", "10000"));
        check(amt.compareTo(min) >= 0 && amt.compareTo(max) <= 0,
                "Amount for " + s(svc, "name") + " must be between Rs " + fmt(min) + " and Rs " + fmt(max));
        JsonObject acc = type.equals("3") ? dthAccount(svc, number) : null;
        JsonObject t = pay(me, svc, number, amt, wallet(req.get("WT")), tag(req, "RTYPE"), type.equals("2") ? "Bill payment" : "Recharge");
        if (type.equals("2")) markPaid(svc, number, amt);
        if (acc != null) acc.addProperty("balance", money(acc, "balance").add(amt));
        JsonObject reply = store.balances(me);
        reply.addProperty("MSG", (type.equals("2") ? "Bill payment" : "Recharge") + " of Rs " + fmt(amt) + " for " + number
                + " (" + s(svc, "name") + ") is successful. TrnNo " + s(t, "trnNo") + ", Operator Ref " + s(t, "operatorRef"));
        return ok(reply);
    }

    /** Debits the wallet, records the successful transaction and credits the member's discount on it. */
    private JsonObject pay(JsonObject me, JsonObject svc, String number, BigDecimal amt, int wallet, String rtype, String what) {
        String trn = String.valueOf(store.nextNo("transactions", "trnNo", 100001));
        store.post(me, wallet, BigDecimal.ZERO, amt, what + " " + s(svc, "name") + " " + number + " TrnNo " + trn);
        JsonObject t = obj("trnNo", trn, "memberId", s(me, "memberId"), "date", now(), "serviceId", s(svc, "id"),
                "number", number, "amount", amt, "status", 0, "operatorRef", s(svc, "smsCode") + today().replace("/", "") + trn,
                "message", what + " successful", "rtype", rtype, "wallet", wallet);
        store.list("transactions").add(t);
        BigDecimal disc = percentOf(amt, store.commission(me));
        if (disc.signum() > 0) store.post(me, 4, disc, BigDecimal.ZERO, "Discount on TrnNo " + trn);
        return t;
    }

    private JsonObject redeemDiscount(Map<String, String> req, JsonObject me) {
        BigDecimal amt = amount(tag(req, "AMT"));
        check(amt.compareTo(money(me, "discount")) <= 0, "Amount is more than your discount balance Rs " + fmt(money(me, "discount")));
        store.post(me, 4, BigDecimal.ZERO, amt, "Discount redeemed to Regular Wallet");
        store.post(me, 1, amt, BigDecimal.ZERO, "Discount redeemed");
        JsonObject reply = store.balances(me);
        reply.addProperty("MSG", "Rs " + fmt(amt) + " of discount is added to your wallet. Balance Rs " + fmt(money(me, "balance")));
        return ok(reply);
    }

    // ---- plans, bills and DTH accounts

    private JsonObject roffer(Map<String, String> req, JsonObject me) {
        JsonObject svc = service(tag(req, "SERID"));
        check(svc != null, "Please select operator");
        checkNumber("1", tag(req, "MOBILE"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.objects("rofferPlans")) {
            if (s(p, "serviceId").equals(s(svc, "id"))) rows.add(obj("RS", s(p, "amount"), "DESC", s(p, "desc")));
        }
        return rows(rows, "No R-Offer available for " + tag(req, "MOBILE") + " on " + s(svc, "name"));
    }

    private JsonObject circles(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        store.list("circles").forEach(c -> rows.add(obj("CIRNM", c.getAsString())));
        return rows(rows, "No circle found");
    }

    /** An amount as the app's whole-rupee fields read it ("599", "842.5"). */
    private static String rupees(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    /** The unpaid bill of a number. */
    private JsonObject bill(JsonObject svc, String number) {
        for (JsonObject b : store.objects("bills")) {
            if (s(b, "serviceId").equals(s(svc, "id")) && s(b, "number").equalsIgnoreCase(number) && !b(b, "paid")) return b;
        }
        throw new Fail("No bill is due for " + number);
    }

    private void markPaid(JsonObject svc, String number, BigDecimal amt) {
        for (JsonObject b : store.objects("bills")) {
            if (s(b, "serviceId").equals(s(svc, "id")) && s(b, "number").equalsIgnoreCase(number) && !b(b, "paid")
                    && amt.compareTo(money(b, "amount")) >= 0) {
                b.addProperty("paid", true);
                b.addProperty("paidOn", now());
            }
        }
    }

    private JsonObject postpaidBill(Map<String, String> req, JsonObject me) {
        JsonObject svc = service(tag(req, "SERID"));
        check(svc != null && s(svc, "type").equals("2"), "Please select a postpaid operator");
        String number = tag(req, "MOBILE");
        checkNumber("2", number);
        JsonObject b = bill(svc, number);
        return ok(obj("BILLNO", s(b, "billNo"), "CNM", s(b, "name"), "BILLDATE", s(b, "billDate"),
                "DUEDATE", s(b, "dueDate"), "AMT", rupees(money(b, "amount"))));
    }

    private JsonObject dthAccount(JsonObject svc, String number) {
        for (JsonObject a : store.objects("dthCustomers")) {
            if (s(a, "serviceId").equals(s(svc, "id")) && s(a, "number").equals(number)) return a;
        }
        throw new Fail("Customer ID " + number + " not found");
    }

    private JsonObject dthInfo(Map<String, String> req, JsonObject me) {
        JsonObject svc = service(tag(req, "SERID"));
        check(svc != null && s(svc, "type").equals("3"), "Please select a DTH operator");
        String number = tag(req, "MOBILE");
        checkNumber("3", number);
        JsonObject a = dthAccount(svc, number);
        BigDecimal monthly = money(a, "monthly"), bal = money(a, "balance");
        int days = monthly.signum() == 0 ? 0 : bal.multiply(new BigDecimal(30)).divide(monthly, 0, java.math.RoundingMode.DOWN).intValue();
        return ok(obj("AMT", rupees(monthly), "F1", "Customer Name : " + s(a, "name"), "F2", "Plan : " + s(a, "plan"),
                "F3", "Monthly Recharge : Rs " + fmt(monthly), "F4", "Balance : Rs " + fmt(bal),
                "F5", "Next Recharge Date : " + Store.date(-days, ""), "F6", "Status : " + s(a, "status")));
    }

    // ---- utility bills (OSerDynamicDetail)

    private JsonObject ubService(String sid) {
        JsonObject svc = store.find("services", "id", sid);
        check(svc != null && i(svc, "ub") == 1, "Biller " + sid + " is not available");
        return svc;
    }

    private List<JsonObject> fields(JsonObject svc) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject sets = store.state.getAsJsonObject("ubFieldSets");
        check(sets != null && sets.has(s(svc, "fieldSet")), "Field list not found for " + s(svc, "name"));
        sets.getAsJsonArray(s(svc, "fieldSet")).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private JsonObject fieldList(Map<String, String> req, JsonObject me) {
        JsonObject svc = ubService(tag(req, "SID"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : fields(svc)) {
            rows.add(obj("FLDID", s(f, "id"), "FLDNAME", s(f, "name"), "FLDTYPE", s(f, "type"), "MAXLEN", i(f, "maxLen"),
                    "ISPF", i(f, "primary"), "ISAF", i(f, "amount"), "ISMND", i(f, "mandatory")));
        }
        return with(rows(rows, "Field list not found for " + s(svc, "name")), "ISVBE", i(svc, "verify"));
    }

    private JsonObject masterList(Map<String, String> req, JsonObject me) {
        JsonObject masters = store.state.getAsJsonObject("ubMasters");
        String fid = tag(req, "FID");
        List<JsonObject> rows = new ArrayList<>();
        if (masters != null && masters.has(fid)) {
            masters.getAsJsonArray(fid).forEach(e -> rows.add(obj("DF", s(e.getAsJsonObject(), "desc"), "VF", s(e.getAsJsonObject(), "value"))));
        }
        return rows(rows, "No option found");
    }

    /** DATA is "fieldId|value$fieldId|value..."; the values by field id. */
    private static Map<String, String> parse(String data) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : data.split("\\$")) {
            int bar = pair.indexOf('|');
            if (bar > 0) values.put(pair.substring(0, bar).trim(), pair.substring(bar + 1).trim());
        }
        return values;
    }

    private static String valueOf(List<JsonObject> fields, Map<String, String> values, String flag) {
        for (JsonObject f : fields) {
            if (i(f, flag) == 1) return values.getOrDefault(s(f, "id"), "");
        }
        return "";
    }

    private JsonObject verifyBill(Map<String, String> req, JsonObject me) {
        JsonObject svc = ubService(tag(req, "SID"));
        check(i(svc, "verify") == 1, "Bill fetch is not available for " + s(svc, "name"));
        List<JsonObject> fields = fields(svc);
        Map<String, String> values = parse(tag(req, "DATA"));
        String consumer = valueOf(fields, values, "primary");
        check(!consumer.isEmpty(), "Please enter consumer number");
        JsonObject b = bill(svc, consumer);
        JsonObject msg = obj("Customer-Name", s(b, "name"), "Consumer-Number", consumer, "Bill-Number", s(b, "billNo"),
                "Bill-Date", s(b, "billDate"), "Due-Date", s(b, "dueDate"), "Bill-Amount", fmt(money(b, "amount")));
        return with(ok(msg), "BAMT", fmt(money(b, "amount")));
    }

    private JsonObject billPayment(Map<String, String> req, JsonObject me) {
        JsonObject svc = ubService(tag(req, "SID"));
        List<JsonObject> fields = fields(svc);
        Map<String, String> values = parse(tag(req, "DATA"));
        for (JsonObject f : fields) {
            check(i(f, "mandatory") == 0 || !values.getOrDefault(s(f, "id"), "").isEmpty(), "Please enter " + s(f, "name"));
        }
        String consumer = valueOf(fields, values, "primary");
        BigDecimal amt = amount(valueOf(fields, values, "amount"));
        BigDecimal max = new BigDecimal(svc.has("max") ? s(svc, "max") : "50000");
        check(amt.compareTo(max) <= 0, "Amount can not be more than Rs " + fmt(max));
        JsonObject t = pay(me, svc, consumer, amt, 1, "", "Bill payment");
        t.addProperty("details", tag(req, "DATA"));
        markPaid(svc, consumer, amt);
        return ok("Bill payment of Rs " + fmt(amt) + " for " + consumer + " (" + s(svc, "name") + ") is successful. TrnNo "
                + s(t, "trnNo") + ", Ref " + s(t, "operatorRef"));
    }

    // ---- transaction lists

    private List<JsonObject> transactionsOf(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.objects("transactions")) {
            if (s(t, "memberId").equals(s(me, "memberId"))) out.add(0, t);
        }
        return out;
    }

    private JsonObject reportRow(JsonObject t) {
        JsonObject svc = store.find("services", "id", s(t, "serviceId"));
        return obj("TRNNO", s(t, "trnNo"), "TRNDATE", s(t, "date"), "CUSTOMERMOBILE", s(t, "number"),
                "AMOUNT", fmt(money(t, "amount")), "STATUSTEXT", STATUS_TEXT[i(t, "status")], "SERVICENAME", s(svc, "name"),
                "SERVICEID", s(t, "serviceId"), "SERVICETYPE", s(svc, "type"), "OPRID", s(t, "operatorRef"),
                "STATUSMSG", s(t, "message"));
    }

    private JsonObject lastRecharges(Map<String, String> req, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : transactionsOf(me)) {
            if (rows.size() == 10) break;
            JsonObject svc = store.find("services", "id", s(t, "serviceId"));
            rows.add(obj("TRNNO", s(t, "trnNo"), "SERNAME", s(svc, "name"), "CUSTNO", s(t, "number"),
                    "AMT", fmt(money(t, "amount")), "STATUS", STATUS_TEXT[i(t, "status")], "TRNDATE", s(t, "date"),
                    "OPRID", s(t, "operatorRef"), "STATUSMSG", s(t, "message"), "SERID", s(t, "serviceId"),
                    "SERTYPE", s(svc, "type")));
        }
        return rows(rows, "No recharge found");
    }

    private JsonObject transactionStatus(Map<String, String> req, JsonObject me) {
        String trn = tag(req, "TRNNO");
        String number = tag(req, "CUSTMOB");
        check(!trn.isEmpty() || !number.isEmpty(), "Please enter transaction number or mobile number");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : transactionsOf(me)) {
            if ((trn.isEmpty() || trn.equals(s(t, "trnNo"))) && (number.isEmpty() || number.equals(s(t, "number")))) {
                rows.add(reportRow(t));
            }
        }
        return rows(rows, "Transaction not found");
    }

    private JsonObject transactionReport(Map<String, String> req, JsonObject me) {
        String from = tag(req, "FDT"), to = tag(req, "TDT");
        String sid = tag(req, "SERID");
        String status = tag(req, "STATUS");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : transactionsOf(me)) {
            if (inRange(s(t, "date"), from, to) && (sid.isEmpty() || sid.equals(s(t, "serviceId")))
                    && (status.isEmpty() || status.equals("-1") || status.equals(s(t, "status")))) {
                rows.add(reportRow(t));
            }
        }
        return rows(rows, "No transaction found");
    }
}
