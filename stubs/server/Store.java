// Part of the server replacement (stubs/server): the in-memory state, seeded from seed.json, and the
// object store for uploaded files.
package server;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    /** Rows by table name; a row is a JSON object read as a map. */
    public final Map<String, List<Map<String, Object>>> tables;
    /** Files of the object store by their path. */
    public final Map<String, byte[]> objects = new HashMap<>();
    /** The last SMS code issued per phone. */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    private Store(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    /** Reads seed.json and the seed files of the route groups; their tables are merged. */
    public static Store seeded() throws IOException {
        Map<String, List<Map<String, Object>>> all = new LinkedHashMap<>();
        for (String name : new String[]{"seed.json", "seed-trade.json", "seed-shops.json"}) {
            if (Store.class.getResource("/server/" + name) == null) {
                continue;
            }
            try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/server/" + name), StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, Object>>> t = LedServer.GSON.fromJson(in,
                        new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
                        }.getType());
                for (Map.Entry<String, List<Map<String, Object>>> e : t.entrySet()) {
                    if (all.containsKey(e.getKey())) {
                        all.get(e.getKey()).addAll(e.getValue());
                    } else {
                        all.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return new Store(all);
    }

    /** Puts the store back to its seeded state. */
    public synchronized void reset() throws IOException {
        tables.clear();
        tables.putAll(seeded().tables);
        objects.clear();
        codes.clear();
        Routes.prepare(this);
    }

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** The first row whose field equals the value, compared as text (Gson reads numbers as 1.0). */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (text(row.get(field)).equals(text(value))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (text(row.get(field)).equals(text(value))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds a row with the next free id and gives it back. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        int max = 0;
        for (Map<String, Object> r : table(table)) {
            max = Math.max(max, (int) num(r.get("id")));
        }
        row.put("id", max + 1);
        table(table).add(row);
        return row;
    }

    /** The member whose token the request carries, or null. */
    public Map<String, Object> member(LedServer.Req r) {
        String token = r.p("token");
        return token.isEmpty() ? null : find("members", "token", token);
    }

    public String newCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return code;
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Text of a stored value: whole numbers without ".0". */
    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return v.toString();
    }

    public static double num(Object v) {
        try {
            return Double.parseDouble(text(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void serveObject(HttpExchange ex, LedServer.Req req, String path, String base) throws IOException {
        if (req.verb.equals("put") || req.verb.equals("post")) {
            synchronized (this) {
                objects.put(path, req.body);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_url", base + "/cos/" + path);
            LedServer.send(ex, 200, "application/json; charset=utf-8", LedServer.GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data;
        synchronized (this) {
            data = objects.get(path);
        }
        if (data == null) {
            LedServer.send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
        } else {
            LedServer.send(ex, 200, "application/octet-stream", data);
        }
    }
}
