// Part of the server replacement (stubs/server): the paths the app calls, by the screens that call them.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Routes {

    /** Readies the seeded state: numbers and relative dates (at start and after Store.reset). */
    static void prepare(Store st) {
        TradeRoutes.prepare(st);
        ShopRoutes.prepare(st);
    }

    static void registerAll(LedServer s) {
        prepare(s.store);
        account(s);
        TradeRoutes.register(s);
        ShopRoutes.register(s);
    }

    /** Sign-in and the country codes of the login screens. */
    static void account(final LedServer s) {
        final Store st = s.store;
        s.route("get", "system/country-code", r -> LedServer.ok(st.table("countries")));
        s.route("post", "member/login", r -> {
            Map<String, Object> m = st.find("members", "mobile", r.p("mobile"));
            String code = r.p("country_code").isEmpty() ? "86" : r.p("country_code");
            if (m == null || !Store.text(m.get("country_code")).equals(code)) {
                return LedServer.fail("该账号不存在");
            }
            if (!Store.text(m.get("password")).equals(r.p("password"))) {
                return LedServer.fail("密码错误");
            }
            m.put("token", st.newToken());
            m.put("push_id", r.p("push_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", m.get("id"));
            data.put("token", m.get("token"));
            data.put("type", m.get("type"));
            return LedServer.ok(data);
        });
    }
}
