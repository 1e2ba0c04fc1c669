// Stand-in web service: the state (seeded from stubs/standin-data.json) and the helpers the
// methods share: authentication, member look-up, money and wallets with their ledgers, dates,
// record numbers and the reply shapes ({"MRRESP":{"STCODE":..,"STMSG":..}}).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

class Store {

    /** A request the server refuses: answered with STCODE 1 and the message as STMSG. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final String DATE_TIME = "dd/MM/yyyy HH:mm:ss";
    static final String[] WALLET_KEYS = {"", "balance", "dmrBalance", "aepsBalance", "discount"};
    static final String[] WALLET_NAMES = {"", "Regular Wallet", "DMR Wallet", "AEPS Wallet", "Discount Wallet"};
    static final String[] STATUS_TEXT = {"Success", "Pending", "Failed", "Refunded"};

    final JsonObject state;

    Store(JsonObject state) {
        this.state = state;
        for (Entry<String, JsonElement> e : state.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    if (item.isJsonObject()) datesOf(item.getAsJsonObject());
                }
            }
        }
        for (JsonObject m : objects("members")) {
            for (int w = 1; w < WALLET_KEYS.length; w++) {
                BigDecimal bal = money(m, WALLET_KEYS[w]);
                if (bal.signum() != 0 && ledger(m, w).isEmpty()) {
                    list("ledger").add(obj("memberId", s(m, "memberId"), "wallet", w, "date", date(30, "09:00:00"),
                            "particulars", "Opening Balance", "cr", bal, "dr", BigDecimal.ZERO, "balance", bal));
                }
            }
        }
    }

    /** Seed records give dates relative to today: "daysAgo"/"xDaysAgo" (+ "time") and "dueInDays". */
    private void datesOf(JsonObject o) {
        for (String key : new ArrayList<>(o.keySet())) {
            if (key.endsWith("aysAgo") && o.get(key).isJsonPrimitive()) {
                String target = key.equals("daysAgo") ? "date" : key.substring(0, key.length() - 7) + "Date";
                String time = o.has("time") ? s(o, "time") : key.equals("daysAgo") ? "10:00:00" : "";
                o.addProperty(target, date(o.get(key).getAsInt(), time));
            } else if (key.equals("dueInDays")) {
                o.addProperty("dueDate", date(-o.get(key).getAsInt(), ""));
            }
        }
    }

    static String date(int daysAgo, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return (new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime()) + " " + time).trim();
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** Parses the app's d/M/yyyy dates (and stored dd/MM/yyyy HH:mm:ss ones); null when empty or bad. */
    static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy", Locale.US);
            f.setLenient(false);
            return f.parse(text.trim().split(" ")[0]);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when the record's date lies in [from, to] (whole days); an empty bound does not limit. */
    static boolean inRange(String recordDate, String from, String to) {
        Date d = parseDate(recordDate), f = parseDate(from), t = parseDate(to);
        if (d == null) return true;
        return (f == null || !d.before(f)) && (t == null || !d.after(t));
    }

    static void check(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    // ---- state access

    JsonArray list(String name) {
        return StandInServer.array(state, name);
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first record of the list whose field equals the value (as text), or null. */
    JsonObject find(String name, String field, String value) {
        for (JsonObject o : objects(name)) {
            if (s(o, field).equals(value)) return o;
        }
        return null;
    }

    /** The array under key in o, made empty when absent. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    JsonObject config() {
        if (!state.has("config")) state.add("config", new JsonObject());
        return state.getAsJsonObject("config");
    }

    String cfg(String key, String fallback) {
        return config().has(key) ? s(config(), key) : fallback;
    }

    /** Next number for a list's id field: one more than the largest held (or start). */
    long nextNo(String name, String field, long start) {
        long max = start - 1;
        for (JsonObject o : objects(name)) {
            try {
                max = Math.max(max, Long.parseLong(s(o, field).replaceAll("\\D", "")));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    // ---- members

    /** A member by member id, member code, user id or mobile number. */
    JsonObject member(String key) {
        if (key == null || key.trim().isEmpty()) return null;
        String k = key.trim();
        for (JsonObject m : objects("members")) {
            if (k.equals(s(m, "memberId")) || k.equalsIgnoreCase(s(m, "memberCode"))
                    || k.equalsIgnoreCase(s(m, "userId")) || k.equals(s(m, "mobile"))) {
                return m;
            }
        }
        return null;
    }

    /** The caller of an MRREQ: MOBILENO is its user id or mobile, SMSPWD its password or SMS PIN. */
    JsonObject authenticate(Map<String, String> req) {
        String mobile = req.getOrDefault("MOBILENO", "");
        String pwd = req.getOrDefault("SMSPWD", "");
        check(!mobile.isEmpty(), "Mobile number is required");
        JsonObject m = member(mobile);
        check(m != null, "Member not registered with mobile number " + mobile);
        check(!pwd.isEmpty() && (pwd.equals(s(m, "password")) || pwd.equals(s(m, "smsPin"))), "Invalid SMS PIN");
        check(!"inactive".equalsIgnoreCase(s(m, "status")), "Your account is inactive. Please contact your distributor");
        return m;
    }

    JsonObject parent(JsonObject m) {
        return member(s(m, "parentId"));
    }

    List<JsonObject> children(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects("members")) {
            if (s(c, "parentId").equals(s(m, "memberId"))) out.add(c);
        }
        return out;
    }

    /** True when m is below the given member (its child, grandchild...). */
    boolean isBelow(JsonObject m, JsonObject top) {
        for (JsonObject p = parent(m); p != null; p = parent(p)) {
            if (s(p, "memberId").equals(s(top, "memberId"))) return true;
        }
        return false;
    }

    /** The member named by key when it is me or in my downline, else a refusal. */
    JsonObject ownOrDownline(JsonObject me, String key) {
        if (key == null || key.trim().isEmpty()) return me;
        JsonObject m = member(key);
        check(m != null, "Member not found");
        check(m == me || isBelow(m, me), "Member " + s(m, "memberCode") + " is not in your member list");
        return m;
    }

    /** The member's discount percent on recharges: its own "commission", else its pattern's. */
    BigDecimal commission(JsonObject m) {
        return m.has("commission") ? money(m, "commission") : money(find("patterns", "id", s(m, "pattern")), "commission");
    }

    static String fullName(JsonObject m) {
        return (s(m, "firstName") + " " + s(m, "lastName")).trim();
    }

    // ---- money and wallets

    static BigDecimal money(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A positive amount from the request text. */
    static BigDecimal amount(String text) {
        BigDecimal v;
        try {
            v = new BigDecimal(text == null ? "" : text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Fail("Please enter a valid amount");
        }
        check(v.signum() > 0, "Amount must be greater than zero");
        return v;
    }

    static BigDecimal percentOf(BigDecimal amount, BigDecimal percent) {
        return amount.multiply(percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    /** Wallet option of a request: 2 is the DMR wallet, anything else the regular one. */
    static int wallet(String wt) {
        return "2".equals(wt == null ? "" : wt.trim()) ? 2 : 1;
    }

    /** Credits/debits a member's wallet and writes the ledger line; refuses a debit over the balance. */
    BigDecimal post(JsonObject m, int wallet, BigDecimal cr, BigDecimal dr, String particulars) {
        BigDecimal bal = money(m, WALLET_KEYS[wallet]);
        check(dr.compareTo(bal) <= 0, "Insufficient balance in " + WALLET_NAMES[wallet] + ". Available balance is Rs " + fmt(bal));
        bal = bal.add(cr).subtract(dr);
        m.addProperty(WALLET_KEYS[wallet], bal);
        list("ledger").add(obj("memberId", s(m, "memberId"), "wallet", wallet, "date", now(),
                "particulars", particulars, "cr", cr, "dr", dr, "balance", bal));
        return bal;
    }

    List<JsonObject> ledger(JsonObject m, int wallet) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : objects("ledger")) {
            if (s(l, "memberId").equals(s(m, "memberId")) && s(l, "wallet").equals(String.valueOf(wallet))) out.add(l);
        }
        return out;
    }

    /** What a member owes its parent in a wallet: top-ups received less vouchers (payments) booked. */
    BigDecimal[] outstanding(JsonObject m, int wallet) {
        BigDecimal refill = BigDecimal.ZERO, received = BigDecimal.ZERO;
        for (JsonObject t : objects("topups")) {
            if (s(t, "toId").equals(s(m, "memberId")) && wallet(s(t, "wallet")) == wallet) refill = refill.add(money(t, "amount"));
        }
        for (JsonObject v : objects("vouchers")) {
            if (s(v, "memberId").equals(s(m, "memberId")) && wallet(s(v, "wallet")) == wallet) received = received.add(money(v, "amount"));
        }
        return new BigDecimal[]{refill, received, BigDecimal.ZERO, refill.subtract(received)};
    }

    /** The wallet balances as GetBalance (and every wallet-changing method) answers them. */
    JsonObject balances(JsonObject m) {
        return obj("BALANCE", money(m, "balance"), "DISCOUNT", money(m, "discount"), "OS", outstanding(m, 1)[3],
                "AEPSBAL", money(m, "aepsBalance"), "DMRBAL", money(m, "dmrBalance"));
    }

    void notify(JsonObject m, String text) {
        list("notifications").add(obj("memberId", s(m, "memberId"), "date", now(), "text", text));
    }

    void sms(String mobile, String text) {
        list("smsOutbox").add(obj("mobile", mobile, "date", now(), "text", text));
    }

    // ---- JSON and replies

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        String v = s(o, key);
        return v.equals("true") || v.equals("1");
    }

    /** An object from key/value pairs: numbers, booleans and elements kept, BigDecimal as text with 2 decimals. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = String.valueOf(kv[k]);
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof BigDecimal) o.add(key, new JsonPrimitive(fmt((BigDecimal) v)));
            else if (v instanceof Number) o.add(key, new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add(key, new JsonPrimitive((Boolean) v));
            else o.addProperty(key, v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    /** The trimmed value of the request tag ("" when it is absent). */
    static String tag(Map<String, String> req, String name) {
        String v = req.get(name);
        return v == null ? "" : v.trim();
    }

    static JsonObject ok(Object message) {
        return StandInServer.reply(0, message);
    }

    /** Rows as the STMSG array; none is the "No record found" refusal the screens show. */
    static JsonObject rows(List<JsonObject> rows, String emptyMessage) {
        check(!rows.isEmpty(), emptyMessage);
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return ok(a);
    }

    /** Adds keys next to STCODE/STMSG in MRRESP. */
    static JsonObject with(JsonObject reply, Object... kv) {
        JsonObject extra = obj(kv);
        JsonObject resp = reply.getAsJsonObject("MRRESP");
        for (String k : extra.keySet()) resp.add(k, extra.get(k));
        return reply;
    }

    static String mask(String mobile) {
        return mobile.length() > 4 ? "XXXXXX" + mobile.substring(mobile.length() - 4) : mobile;
    }
}
