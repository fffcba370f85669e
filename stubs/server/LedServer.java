// Replacement for the app's API server (which can't be had): plain Java on the JDK's HTTP server and
// Gson, state in memory seeded from seed.json, answering under /v1/ the paths the app calls, and
// keeping the files uploaded to the object store under /cos/.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class LedServer {

    /** One request: its verb, the path's {names}, the query and form fields, and the raw body. */
    public static class Req {
        public String verb;
        public final Map<String, String> path = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;

        public String p(String name) {
            String v = path.containsKey(name) ? path.get(name) : params.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        String verb;
        String[] parts;
        Handler handler;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    public LedServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        Routes.registerAll(this);
    }

    public LedServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's led.baseUrl setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/v1/";
    }

    /** The value for the app's led.wabUrl setting. */
    public String wabUrl() {
        return "http://127.0.0.1:" + port() + "/wap/";
    }

    /** Adds a path such as "member/{id}/order" for a verb: get, post, put or delete. */
    public void route(String verb, String pattern, Handler handler) {
        Route r = new Route();
        r.verb = verb;
        r.parts = pattern.split("/");
        r.handler = handler;
        routes.add(r);
    }

    public static Map<String, Object> ok(Object data) {
        return reply(200, "成功", data);
    }

    public static Map<String, Object> fail(String message) {
        return reply(400, message, null);
    }

    public static Map<String, Object> reply(int status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.verb = ex.getRequestMethod().toLowerCase();
            req.body = readAll(ex.getRequestBody());
            String uri = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
            }
            if (uri.startsWith("/cos/")) {
                store.serveObject(ex, req, uri.substring(5), "http://127.0.0.1:" + port());
                return;
            }
            if (uri.equals("/wap/agreement/install.pdf")) {
                // the seeded install agreement, drawn by the app's pdf.js viewer (from any origin)
                ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
                send(ex, 200, "application/pdf", readAll(LedServer.class.getResourceAsStream("agreement-install.pdf")));
                return;
            }
            if (uri.startsWith("/wap/")) {
                String html;
                synchronized (store) {
                    html = TradeRoutes.page(this, req, uri.substring(5));
                }
                if (html != null) {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (!uri.startsWith("/v1/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] parts = uri.substring(4).split("/");
            for (Route r : routes) {
                if (r.verb.equals(req.verb) && match(r.parts, parts, req)) {
                    Object out;
                    synchronized (store) {
                        out = r.handler.handle(req);
                    }
                    System.out.println("[server] " + req.verb + " " + uri + " " + req.params);
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                req.path.clear();
            }
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(reply(404, "接口不存在", null)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(reply(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean match(String[] pattern, String[] parts, Req req) throws IOException {
        if (pattern.length != parts.length) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            String p = pattern[i];
            String v = URLDecoder.decode(parts[i], "UTF-8");
            if (p.startsWith("{")) {
                req.path.put(p.substring(1, p.length() - 1), v);
            } else if (!p.equals(v)) {
                return false;
            }
        }
        return true;
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Starts on the port given (8080 if none) and runs until stopped. */
    public static void main(String[] args) throws IOException {
        LedServer s = new LedServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("LED server replacement: -Dled.baseUrl=" + s.baseUrl() + " -Dled.wabUrl=" + s.wabUrl()
                + " -Dled.cosUrl=http://127.0.0.1:" + s.port());
    }
}
