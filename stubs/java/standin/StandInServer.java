// Stand-in for the company's SOAP web service (mRechargeWSA), which can't be had here: a small
// working replacement for the methods the app calls. It takes the SOAP 1.2 posts that
// BasePage.buildSoapEnvelope makes (method from the body, MRREQ from sRequest) and the form post to
// service.asmx/DoLogout, and answers {"MRRESP":{"STCODE":..,"STMSG":..}} from its own state, which is
// seeded from stubs/standin-data.json. Start: java ... standin.StandInServer PORT [DATAFILE].
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Pattern METHOD = Pattern.compile("<soap:Body>\\s*<(\\w+)[\\s>]");
    private static final Pattern S_REQUEST = Pattern.compile("<sRequest>(.*?)</sRequest>", Pattern.DOTALL);
    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    private final JsonObject state;
    private final Methods methods;
    private HttpServer server;

    public StandInServer(Path dataFile) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        methods = new Methods(state);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/standin-data.json");
        int bound = new StandInServer(data).start(port);
        System.out.println("Stand-in web service on http://127.0.0.1:" + bound + "/mRechargeWSA/");
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/mRechargeWSA/aeps/", new AepsGateway(state)::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject getState() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String method;
        String mrreq;
        if (path.endsWith("/DoLogout")) {
            method = "DoLogout";
            mrreq = formValue(body, "sRequest");
        } else {
            Matcher m = METHOD.matcher(body);
            Matcher r = S_REQUEST.matcher(body);
            method = m.find() ? m.group(1) : "";
            mrreq = r.find() ? URLDecoder.decode(r.group(1), "UTF-8") : "";
        }
        Map<String, String> req = new LinkedHashMap<>();
        Matcher t = TAG.matcher(mrreq == null ? "" : mrreq);
        while (t.find()) {
            req.put(t.group(1), t.group(2).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&"));
        }
        JsonObject reply;
        synchronized (state) {
            reply = methods.call(method, req);
        }
        String json = new Gson().toJson(reply);
        String text = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
                + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String formValue(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    /** Reply helpers shared by the methods. */
    static JsonObject reply(int code, Object message) {
        JsonObject resp = new JsonObject();
        resp.addProperty("STCODE", String.valueOf(code));
        if (message instanceof JsonElement) {
            resp.add("STMSG", (JsonElement) message);
        } else {
            resp.addProperty("STMSG", String.valueOf(message));
        }
        JsonObject root = new JsonObject();
        root.add("MRRESP", resp);
        return root;
    }

    static JsonArray array(JsonObject state, String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }
}
