// Stand-in for the AEPS gateway that the AEPS library's AepsService (Retrofit, JSON) talks to, which
// can't be had here. It answers under <base>aeps/ on the stand-in server: GET AEPSBankList (the
// enabled banks, a top-level array) and POST gateway2balanceenquiry (a customer's balance for an
// Aadhaar number and bank IIN, asked by an onboarded BC). Its state is "aepsGateway" in the data
// file (banks and the customers' accounts); each enquiry is recorded in "aepsTransactions".
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static standin.Store.*;

/**
 * Each request is read, answered while holding the state object's lock and written as JSON; any
 * other path gets a bare 404. A balance enquiry passes only with a member whose aeps bcId, cpId
 * and userId match, a 12-digit Aadhaar and an enabled bank with that IIN. It then records a
 * transaction numbered A plus 50001 and the count (A50004 after three). That transaction has
 * status 2 and the reply code 104 when no account matches; otherwise the reply has code 00 and the
 * balance.
 */
class AepsGateway {

    private final JsonObject state;

    AepsGateway(JsonObject state) {
        this.state = state;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement reply;
        synchronized (state) {
            if (path.endsWith("/AEPSBankList")) {
                reply = enabledBanks();
            } else if (path.endsWith("/gateway2balanceenquiry")) {
                reply = balanceEnquiry(body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject gateway() {
        if (!state.has("aepsGateway")) state.add("aepsGateway", new JsonObject());
        return state.getAsJsonObject("aepsGateway");
    }

    private JsonElement enabledBanks() {
        JsonArray out = new JsonArray();
        for (JsonElement e : StandInServer.array(gateway(), "banks")) {
            JsonObject b = e.getAsJsonObject();
            if (b(b, "enabled")) out.add(obj("bankname", s(b, "bankname"), "iin", s(b, "iin")));
        }
        return out;
    }

    private static JsonObject answer(String code, String message) {
        return obj("statuscode", code, "message", message);
    }

    private JsonObject balanceEnquiry(JsonObject req) {
        String bcId = s(req, "bcid"), cpId = s(req, "cpid"), aadhaar = s(req, "aadharno"), iin = s(req, "iin");
        JsonObject member = null;
        for (JsonElement e : StandInServer.array(state, "members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject aeps = m.has("aeps") ? m.getAsJsonObject("aeps") : null;
            if (aeps != null && !bcId.isEmpty() && s(aeps, "bcId").equals(bcId) && s(aeps, "cpId").equals(cpId)
                    && s(m, "userId").equals(s(req, "userid"))) member = m;
        }
        if (member == null) return answer("103", "BC is not authorised for AEPS");
        if (!aadhaar.matches("\\d{12}")) return answer("101", "Invalid Aadhaar number");
        JsonObject bank = null;
        for (JsonElement e : StandInServer.array(gateway(), "banks")) {
            if (s(e.getAsJsonObject(), "iin").equals(iin) && b(e.getAsJsonObject(), "enabled")) bank = e.getAsJsonObject();
        }
        if (bank == null) return answer("102", "Bank is not available for AEPS");
        JsonObject account = null;
        for (JsonElement e : StandInServer.array(gateway(), "accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "aadhaar").equals(aadhaar) && s(a, "iin").equals(iin)) account = a;
        }
        String trnNo = "A" + (50001 + StandInServer.array(state, "aepsTransactions").size());
        String customer = "XXXXXXXX" + aadhaar.substring(8);
        String message = account == null ? "Aadhaar number is not linked with " + s(bank, "bankname") : "Balance enquiry successful";
        StandInServer.array(state, "aepsTransactions").add(obj("trnNo", trnNo, "memberId", s(member, "memberId"), "kind", "AEPS",
                "date", now(), "customer", customer, "amount", 0, "status", account == null ? 2 : 0, "message", message,
                "bankRef", account == null ? "" : trnNo.substring(1) + aadhaar.substring(8), "bank", s(bank, "bankname"),
                "commissionPercent", 0));
        if (account == null) return answer("104", message);
        JsonObject reply = answer("00", message);
        reply.addProperty("balance", fmt(money(account, "balance")));
        return reply;
    }
}
