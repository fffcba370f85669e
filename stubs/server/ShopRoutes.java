// Part of the server replacement (stubs/server): the paths of the wallet, shop, installation and
// sign-in screens, answered from the tables of seed-shops.json, the areas, shops and screens of
// seed-trade.json and what the app stores.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import static server.Store.num;
import static server.Store.text;
import static server.TradeRoutes.map;
import static server.TradeRoutes.or;

public class ShopRoutes {

    static final int PAGE = 10;
    static final DateTimeFormatter TIME = TradeRoutes.TIME;
    /** The tables of seed-shops.json with relative dates ("-3 10:15": three days ago), resolved at start. */
    static final String[] TABLES = {"shop_details", "head_shops", "rewards", "reward_orders", "account_logs", "installs", "signs"};

    final LedServer srv;
    final Store st;

    ShopRoutes(LedServer s) {
        srv = s;
        st = s.store;
    }

    static void register(final LedServer s) {
        ShopRoutes g = new ShopRoutes(s);
        g.wallet();
        g.shops();
        g.installs();
        g.teams();
        g.signs();
        g.signData();
    }

    void on(String verb, String path, TradeRoutes.MemberHandler h) {
        srv.route(verb, path, TradeRoutes.auth(st, h));
    }

    // ---------------------------------------------------------------- small helpers

    static Object ok(Object data) {
        return LedServer.ok(data);
    }

    static Object fail(String message) {
        return LedServer.fail(message);
    }

    static Object done(String message) {
        return LedServer.reply(200, message, null);
    }

    static boolean eq(Object a, Object b) {
        return text(a).equals(text(b));
    }

    static String s(Map<String, Object> row, String key) {
        return row == null ? "" : text(row.get(key));
    }

    /** A copy of the given fields of a row, numbers as text, missing ones as "". */
    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            Object v = row == null ? null : row.get(k);
            m.put(k, v == null ? "" : v instanceof Number ? text(v) : v);
        }
        return m;
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : rows) {
            if (p.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    static <T> List<Object> each(List<T> rows, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T x : rows) {
            out.add(f.apply(x));
        }
        return out;
    }

    /** One page (10 rows) by the "page" param. */
    static <T> List<T> page(List<T> rows, LedServer.Req r) {
        int from = Math.min(rows.size(), (Math.max(1, r.i("page", 1)) - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    static <T> List<T> orNull(List<T> rows) {
        return rows.isEmpty() ? null : rows;
    }

    static double sum(List<Map<String, Object>> rows, String key) {
        double s = 0;
        for (Map<String, Object> x : rows) {
            s += num(x.get(key));
        }
        return s;
    }

    static long count(List<Map<String, Object>> rows, String key, String value) {
        return filter(rows, x -> eq(x.get(key), value)).size();
    }

    static boolean hasId(List<Map<String, Object>> rows, Object id) {
        for (Map<String, Object> x : rows) {
            if (eq(x.get("id"), id)) {
                return true;
            }
        }
        return false;
    }

    /** Newest first by create_at (or the given key), which the tables hold as yyyy-MM-dd HH:mm:ss. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String key) {
        rows.sort((a, b) -> text(b.get(key)).compareTo(text(a.get(key))));
        return rows;
    }

    static String pct(long part, long whole) {
        return String.valueOf(whole == 0 ? 0 : Math.round(part * 100.0 / whole));
    }

    Map<String, Object> row(String table, Object id) {
        return text(id).trim().isEmpty() ? null : st.find(table, "id", num(id));
    }

    Map<String, Object> member(Object id) {
        return row("members", id);
    }

    String cos(Object path) {
        return TradeRoutes.cos(srv, path);
    }

    String area(Object id) {
        return TradeRoutes.pathName(st, id);
    }

    // ---------------------------------------------------------------- dates

    /** yyyy-M-d[ H:m[:s]], yyyy-M (the first day), or a day relative to today ("-3 10:15"). */
    static LocalDateTime dt(Object v) {
        String t = text(v).trim();
        try {
            if (t.matches("[+-]\\d+( \\d\\d:\\d\\d)?")) {
                String[] p = t.split(" ");
                return LocalDate.now().plusDays(Long.parseLong(p[0])).atTime(p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.of(10, 0));
            }
            String[] p = t.split("[-: ]+");
            int[] n = {0, 1, 1, 0, 0, 0};
            for (int i = 0; i < p.length && i < 6; i++) {
                n[i] = Integer.parseInt(p[i]);
            }
            return LocalDateTime.of(n[0], n[1], n[2], n[3], n[4], n[5]);
        } catch (Exception e) {
            return null;
        }
    }

    static String fmt(Object v, String pattern) {
        LocalDateTime d = dt(v);
        return d == null ? "" : d.format(DateTimeFormatter.ofPattern(pattern));
    }

    /** Whether a date lies in a period: "" (any), a year, yyyy-M or yyyy-M-d. */
    static boolean in(Object date, String period) {
        if (period.trim().isEmpty()) {
            return true;
        }
        LocalDateTime d = dt(date);
        String[] p = period.trim().split("[-: ]+");
        try {
            return d != null && d.getYear() == Integer.parseInt(p[0]) && (p.length < 2 || d.getMonthValue() == Integer.parseInt(p[1]))
                    && (p.length < 3 || d.getDayOfMonth() == Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The years and months of the rows' create_at, newest first, as the month pickers read them. */
    static List<Object> months(List<Map<String, Object>> rows) {
        Map<String, List<String>> ym = new TreeMap<>(Collections.reverseOrder());
        for (Map<String, Object> x : rows) {
            LocalDateTime d = dt(x.get("create_at"));
            if (d != null) {
                List<String> l = ym.computeIfAbsent(String.valueOf(d.getYear()), k -> new ArrayList<>());
                if (!l.contains(String.valueOf(d.getMonthValue()))) {
                    l.add(String.valueOf(d.getMonthValue()));
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : ym.entrySet()) {
            e.getValue().sort((a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
            out.add(map("years", e.getKey(), "month", e.getValue()));
        }
        return out;
    }

    /** Resolves the relative dates of TABLES; run on the seeded state (Routes.prepare). */
    static void prepare(Store st) {
        for (String t : TABLES) {
            for (Map<String, Object> x : st.table(t)) {
                for (Map.Entry<String, Object> e : x.entrySet()) {
                    LocalDateTime d = text(e.getValue()).matches("[+-]\\d+.*") ? dt(e.getValue()) : null;
                    if ((e.getKey().endsWith("_at") || e.getKey().endsWith("_time")) && d != null) {
                        e.setValue(d.format(TIME));
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- shops

    /** The shop's row of shop_details (status, salesman, installer, head office, terms), made if missing. */
    Map<String, Object> detail(Object shopId) {
        Map<String, Object> d = st.find("shop_details", "shop_id", shopId);
        return d != null ? d : st.insert("shop_details", map("shop_id", shopId, "status", "0", "apply_screen_number", "0",
                "month_price", "0", "apply_brokerage", "0", "apply_brokerage_by_month", "0"));
    }

    String status(Map<String, Object> shop) {
        return or(detail(shop.get("id")).get("status"), "0");
    }

    List<Map<String, Object>> screens(Object shopId) {
        return st.where("screens", "shop_id", shopId);
    }

    /** "1" when every screen works, "2" when one does not, "0" without screens. */
    static String screenStatus(List<Map<String, Object>> screens) {
        for (Map<String, Object> x : screens) {
            if (!eq(x.get("status"), "1")) {
                return "2";
            }
        }
        return screens.isEmpty() ? "0" : "1";
    }

    /** How many materials of the shop (shop_type "1") or head office ("2") are released to its screens. */
    String imageNum(Object id, String type) {
        return String.valueOf(filter(st.where("shop_images", "shop_id", id), x -> eq(x.get("shop_type"), type) && eq(x.get("status"), "1")).size());
    }

    List<Object> images(Map<String, Object> shop) {
        return each(TradeRoutes.list(shop.get("images")), this::cos);
    }

    String image(Map<String, Object> shop) {
        List<Object> l = images(shop);
        return l.isEmpty() ? "" : text(l.get(0));
    }

    /** The shop as the shop screens read it: its row, details, screens, salesman and last maintenance. */
    Map<String, Object> shopView(Map<String, Object> shop) {
        Map<String, Object> d = detail(shop.get("id"));
        Map<String, Object> v = pick(d, "status", "apply_name", "apply_mobile", "apply_screen_number", "apply_brokerage",
                "apply_brokerage_by_month", "month_price", "fail_reason", "number", "loop_time", "image_num", "agreed", "reward_agreed",
                "auditing_time", "auditing_user", "screen_start_at", "screen_end_at", "shop_operate_type", "acreage", "mirror_account",
                "apply_code", "company_name", "contacts_mobile", "create_at");
        List<Map<String, Object>> sc = screens(shop.get("id"));
        Map<String, Object> sales = member(d.get("salesman_id")), owner = member(shop.get("member_id"));
        v.put("id", text(shop.get("id")));
        v.put("name", s(shop, "name"));
        v.put("address", s(shop, "address"));
        v.put("area_name", area(shop.get("area")));
        v.put("contacts_name", s(shop, "contact_name"));
        v.put("shop_image", image(shop));
        v.put("panorama_image", cos(d.get("panorama_image")));
        v.put("agreement_name", TradeRoutes.wap(srv, d.get("agreement_name")));
        v.put("screen_number", String.valueOf(sc.size()));
        v.put("image_num", imageNum(shop.get("id"), "1"));
        v.put("screen_status", screenStatus(sc));
        v.put("screens", each(sc, x -> pick(x, "id", "name", "status")));
        v.put("member_id", s(d, "salesman_id"));
        v.put("member_name", s(sales, "name"));
        v.put("mobile", s(sales, "mobile"));
        v.put("admin_member_id", s(shop, "member_id"));
        v.put("admin_member_name", owner == null ? s(d, "apply_name") : s(owner, "name"));
        v.put("maintain", maintain(shop.get("id")));
        return v;
    }

    /** The last maintenance sign-in at a shop, or null. */
    Map<String, Object> maintain(Object shopId) {
        List<Map<String, Object>> l = newest(filter(st.where("signs", "shop_id", shopId), x -> eq(x.get("team_type"), "2")), "create_at");
        if (l.isEmpty()) {
            return null;
        }
        Map<String, Object> x = l.get(0);
        return map("id", x.get("id"), "sign_id", x.get("id"), "member_name", s(member(x.get("member_id")), "name"),
                "content", content(x), "maintain_content", s(x, "maintain_content"), "create_at", x.get("create_at"));
    }

    /** The shops a list means. type 0: those the member signed up or installs; 1: all; 2: his installed shops. */
    List<Map<String, Object>> shopsFor(String type, Map<String, Object> m) {
        return filter(st.table("shops"), x -> {
            Map<String, Object> d = detail(x.get("id"));
            boolean works = eq(d.get("salesman_id"), m.get("id")) || eq(d.get("installer_id"), m.get("id"));
            return type.equals("1") || (type.equals("2") ? eq(d.get("status"), "5") && (works || eq(x.get("member_id"), m.get("id"))) : works);
        });
    }

    /** The partners a member invited, and with all, their own partners below them. */
    List<Map<String, Object>> lower(Object id, boolean all) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : st.where("members", "parent_id", id)) {
            l.add(x);
            if (all) {
                l.addAll(lower(x.get("id"), true));
            }
        }
        return l;
    }

    void shops() {
        // The member's shops (item) and one of them in full (shop_id, else the first).
        on("get", "member/{id}/myshop", (r, m) -> {
            List<Map<String, Object>> mine = st.where("shops", "member_id", m.get("id"));
            Map<String, Object> shop = r.p("shop_id").isEmpty() ? (mine.isEmpty() ? null : mine.get(0)) : row("shops", r.p("shop_id"));
            if (shop != null && !hasId(mine, shop.get("id"))) {
                mine.add(0, shop);
            }
            return ok(map("item", each(mine, x -> pick(x, "id", "name")), "shop", shop == null ? null : shopView(shop),
                    "shop_images", shop == null ? new ArrayList<>() : each(images(shop), u -> map("image_url", u))));
        });
        on("get", "shop/{id}", (r, m) -> {
            Map<String, Object> shop = row("shops", r.p("id"));
            if (shop == null) {
                return fail("店铺不存在");
            }
            Map<String, Object> v = shopView(shop);
            return ok(map("shop", v, "shop_images", each(images(shop), u -> map("image_url", u)), "screens", v.get("screens")));
        });
        // The shops (operate type 1, 2) and head offices (4) of the member.
        on("get", "my-shop/list", (r, m) -> {
            List<Object> out = each(st.where("shops", "member_id", m.get("id")), x -> map("id", x.get("id"), "name", x.get("name"),
                    "area_name", area(x.get("area")), "address", x.get("address"),
                    "shop_operate_type", or(detail(x.get("id")).get("shop_operate_type"), "1"), "shop_image", image(x)));
            out.addAll(each(st.where("head_shops", "member_id", m.get("id")), h -> map("id", h.get("id"), "name", h.get("company_name"),
                    "area_name", area(h.get("company_area_id")), "address", h.get("company_address"), "shop_operate_type", "4",
                    "shop_image", cos(h.get("head_image")))));
            return ok(orNull(out));
        });
        on("get", "my-shop/detail/{id}", (r, m) -> {
            Map<String, Object> h = row("head_shops", r.p("id"));
            if (h == null) {
                return fail("总店不存在");
            }
            Map<String, Object> v = pick(h, "id", "member_id", "corporation_member_id", "name", "identity_card_num", "company_name",
                    "loop_time", "examine_status", "agreed", "mobile", "company_address", "create_at", "image_num", "company_area_id",
                    "registration_mark", "reward_agreed");
            for (String k : new String[]{"business_licence", "head_image", "identity_card_front", "identity_card_back"}) {
                v.put(k, cos(h.get(k)));
            }
            v.put("agreement_name", TradeRoutes.wap(srv, h.get("agreement_name")));
            v.put("company_area_name", area(h.get("company_area_id")));
            v.put("image_num", imageNum(h.get("id"), "2"));
            v.put("other_image", each(TradeRoutes.list(h.get("other_image")), this::cos));
            return ok(map("shop_info", v));
        });
        on("get", "my-shop/get-branches", (r, m) -> {
            List<Map<String, Object>> l = st.where("branches", "headquarters_id", num(r.p("headquarters_id")));
            // BranchListFragment counts its pages from 0.
            int from = Math.min(l.size(), Math.max(0, r.i("page", 0)) * PAGE);
            return ok(map("total", l.size(), "list", each(l.subList(from, Math.min(l.size(), from + PAGE)), b -> {
                Map<String, Object> shop = row("shops", b.get("shop_id"));
                Map<String, Object> v = pick(b, "id", "headquarters_id", "shop_id", "branch_shop_name", "branch_shop_area_id", "branch_shop_address");
                v.put("branch_shop_area_name", area(b.get("branch_shop_area_id")));
                v.put("shop_image", shop == null ? null : image(shop));
                v.put("status", shop == null ? "0" : status(shop));
                return v;
            })));
        });
        on("post", "my-shop/add-branch", (r, m) -> {
            List<Map<String, Object>> heads = st.where("head_shops", "member_id", m.get("id"));
            Map<String, Object> h = r.p("headquarters_id").isEmpty() ? (heads.isEmpty() ? null : heads.get(0)) : row("head_shops", r.p("headquarters_id"));
            if (h == null || !eq(h.get("member_id"), m.get("id"))) {
                return fail("您还没有总店，无法添加分店");
            }
            if (r.p("branchName").trim().isEmpty() || row("areas", r.p("branchArea")) == null || r.p("branchAddress").trim().isEmpty()) {
                return fail("请填写完整的分店信息");
            }
            st.insert("branches", map("headquarters_id", h.get("id"), "shop_id", 0, "branch_shop_name", r.p("branchName").trim(),
                    "branch_shop_area_id", r.p("branchArea"), "branch_shop_address", r.p("branchAddress").trim(), "create_at", TradeRoutes.now()));
            return done("添加成功");
        });
        on("post", "shop/agree-reward", (r, m) -> {
            String type = or(r.p("shop_type"), r.p("type")), id = or(r.p("shop_id"), r.p("id"));
            Map<String, Object> target = type.equals("2") ? row("head_shops", id) : row("shops", id);
            if (target == null) {
                return fail("店铺不存在");
            }
            (type.equals("2") ? target : detail(target.get("id"))).put("reward_agreed", or(r.p("agreed"), "1"));
            return done("已同意");
        });
        // The inviter (parent) of the member, looked up and changed by mobile.
        on("get", "my-shop/query/{mobile}", (r, m) -> {
            Map<String, Object> p = st.find("members", "mobile", r.p("mobile").trim());
            return ok(p == null ? null : or(p.get("name"), s(p, "nickname")));
        });
        on("post", "my-shop/invite-code", (r, m) -> {
            Map<String, Object> p = st.find("members", "mobile", r.p("mobile").trim());
            if (p == null) {
                return fail("该邀请人不存在");
            }
            for (Map<String, Object> a = p; a != null; a = num(a.get("parent_id")) > 0 && a != m ? member(a.get("parent_id")) : null) {
                if (a == m) {
                    return fail(p == m ? "邀请人不能是自己" : "邀请人不能是您的伙伴");
                }
            }
            m.put("parent_id", text(p.get("id")));
            return done("修改成功");
        });
        on("get", "my-shop/my-and-inviter", (r, m) -> {
            Map<String, Object> p = member(m.get("parent_id"));
            return ok(map("inviter_name", p == null ? "" : or(p.get("name"), s(p, "nickname")), "inviter_mobile", s(p, "mobile"),
                    "my_mobile", s(m, "mobile"), "inviter_avatar", cos(s(p, "avatar"))));
        });
        // Partners: the members whose parent is this member, with level 0 also their own partners below them;
        // and the shops each signed up.
        on("get", "member/{id}/lower", (r, m) -> {
            Map<String, Object> p = member(m.get("parent_id"));
            List<Map<String, Object>> l = filter(lower(m.get("id"), r.p("level").equals("0")), x -> s(x, "name").contains(r.p("name")));
            return ok(map("parent", p == null ? null : map("id", p.get("id"), "name", s(p, "name"), "avatar", cos(s(p, "avatar")), "mobile", s(p, "mobile")),
                    "level", Arrays.asList(map("key", "0", "value", "全部伙伴"), map("key", "1", "value", "直属伙伴")),
                    "lower", each(page(l, r), x -> map("id", x.get("id"), "name", s(x, "name"), "avatar", cos(s(x, "avatar")),
                            "mobile", s(x, "mobile"), "lower_member_name", s(x, "name")))));
        });
        on("get", "member/{id}/lower/{lower}", (r, m) -> {
            Map<String, Object> x = member(r.p("lower"));
            // a partner below the member, or his own inviter (the parent row of the partner lists)
            if (x == null || !(lower(m.get("id"), true).contains(x) || eq(x.get("id"), m.get("parent_id")))) {
                return fail("伙伴不存在");
            }
            List<Map<String, Object>> l = newest(filter(st.table("shops"), sh -> eq(detail(sh.get("id")).get("salesman_id"), x.get("id"))), "id");
            return ok(map("member", map("name", s(x, "name"), "mobile", s(x, "mobile"), "avatar", cos(s(x, "avatar"))),
                    "shop", each(page(l, r), sh -> {
                        Map<String, Object> v = shopView(sh);
                        return map("name", v.get("name"), "shop_image", v.get("shop_image"), "create_at", v.get("create_at"), "area_name", v.get("area_name"),
                                "member_name", v.get("member_name"), "status", v.get("status"), "screen_number", v.get("screen_number"));
                    })));
        });
        // The city a salesman manages (admin_area: an area id, 0 for none); salesmen pick one nobody holds.
        on("get", "member/{id}/area", (r, m) -> {
            List<Object> cities = null;
            if (eq(m.get("type"), "2")) {
                cities = new ArrayList<>();
                for (Map<String, Object> p : st.where("areas", "parent_id", 0)) {
                    for (Map<String, Object> c : st.where("areas", "parent_id", p.get("id"))) {
                        if (filter(st.where("members", "admin_area", c.get("id")), x -> x != m).isEmpty()) {
                            cities.add(map("area", c.get("id"), "name", p.get("name") + "" + c.get("name")));
                        }
                    }
                }
            }
            return ok(map("examine_status", or(m.get("examine_status"), "-1"), "name", s(m, "name"), "number", s(m, "number"),
                    "mobile", s(m, "mobile"), "member_type", or(m.get("type"), "1"), "avatar", cos(s(m, "avatar")), "area_list", cities,
                    "admin_area", num(m.get("admin_area")) > 0 ? area(m.get("admin_area")) : "0"));
        });
        on("put", "member/{id}/area", (r, m) -> {
            Map<String, Object> a = row("areas", r.p("admin_area"));
            if (a == null) {
                return fail("请选择区域");
            }
            if (!eq(m.get("examine_status"), "1")) {
                return fail("请先完成实名认证");
            }
            if (!filter(st.where("members", "admin_area", a.get("id")), x -> x != m).isEmpty()) {
                return fail("该区域已有管理人");
            }
            m.put("admin_area", a.get("id"));
            return done("选择成功");
        });
    }

    /** The shop pages of the site: the reward terms (WebDiaog) and the agreements of shops and head offices. */
    static String page(String path) {
        switch (path) {
            case "shop/reward-agreed":
                return TradeRoutes.html("推广收益条款", "<p>同意本条款后，顾客通过店铺码单下单投放广告，店铺可按订单金额获得推广收益。</p>"
                        + "<p>收益在订单完成后计入账户余额，可在“我的收益”中查看和提现；总店可查看各分店的收益。</p>");
            case "agreement/shop":
                return TradeRoutes.html("店铺合作协议", "<p>店铺提供屏幕安装位置并保持屏幕通电，平台负责安装、维护和广告投放，并按月支付维护费和佣金。</p>");
            case "agreement/head":
                return TradeRoutes.html("总店签约协议", "<p>总店统一管理旗下分店的屏幕、素材和推广收益，分店的协议条款与店铺合作协议相同。</p>");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- wallet and rewards

    List<Map<String, Object>> logs(Map<String, Object> m) {
        return newest(st.where("account_logs", "member_id", m.get("id")), "create_at");
    }

    /** The shops a reward request means: shop_id, else the branches of head_id, else the member's shops. */
    List<Map<String, Object>> rewardShops(LedServer.Req r, Map<String, Object> m) {
        String shop = r.p("shop_id"), head = r.p("head_id");
        return filter(st.table("shops"), x -> !shop.isEmpty() ? eq(x.get("id"), num(shop))
                : !head.isEmpty() ? eq(detail(x.get("id")).get("headquarters_id"), num(head)) : eq(x.get("member_id"), m.get("id")));
    }

    List<Map<String, Object>> rewardOrders(List<Map<String, Object>> rewards) {
        return newest(filter(st.table("reward_orders"), o -> hasId(rewards, o.get("reward_id"))), "finish_at");
    }

    Object rewardDetail(List<Map<String, Object>> orders, LedServer.Req r) {
        return ok(map("reward_total", TradeRoutes.money(sum(orders, "reward_price")), "order_total", TradeRoutes.money(sum(orders, "order_price")),
                "items", each(page(orders, r), o -> map("order_id", o.get("order_id"), "order_price", TradeRoutes.money(num(o.get("order_price"))),
                        "reward_price", TradeRoutes.money(num(o.get("reward_price"))), "finish_at", o.get("finish_at")))));
    }

    void wallet() {
        // Balance, earnings of the period (create_at: "" or yyyy-MM), the shops, screens and orders brought in.
        on("get", "member/{id}/account", (r, m) -> {
            String period = r.p("create_at");
            List<Map<String, Object>> logs = logs(m);
            List<Map<String, Object>> in = filter(logs, l -> eq(l.get("type"), "1") && in(l.get("create_at"), period));
            double price = sum(in, "price"), lower = sum(filter(in, l -> num(l.get("from_member_id")) > 0), "price");
            List<Map<String, Object>> shops = filter(st.table("shops"), x -> eq(detail(x.get("id")).get("salesman_id"), m.get("id"))
                    && in(detail(x.get("id")).get("create_at"), period));
            int screens = 0;
            for (Map<String, Object> x : shops) {
                screens += screens(x.get("id")).size();
            }
            List<Object> dates = new ArrayList<>();
            dates.add(map("create_at", "总计"));
            for (Object ym : new LinkedHashSet<>(each(logs, l -> fmt(l.get("create_at"), "yyyy-MM")))) {
                dates.add(map("create_at", ym));
            }
            LocalDateTime joined = dt(m.get("create_at"));
            return ok(map("balance", TradeRoutes.money(num(m.get("balance"))), "payment_password", m.get("payment_password") == null ? "0" : "1",
                    "id_card", or(m.get("examine_status"), "-1"), "memberName", s(m, "name"), "member_id", m.get("id"), "name", s(m, "name"),
                    "number", s(m, "number"), "avatar", cos(s(m, "avatar")),
                    "create_at", joined == null ? 0 : ChronoUnit.DAYS.between(joined.toLocalDate(), LocalDate.now()),
                    "price", TradeRoutes.money(price), "lower_price", TradeRoutes.money(lower), "count_price", TradeRoutes.money(price - lower),
                    "withdraw_price", TradeRoutes.money(sum(filter(logs, l -> eq(l.get("type"), "2") && in(l.get("create_at"), period)), "price")),
                    "shop_number", shops.size(), "screen_number", screens,
                    "order_number", filter(st.table("orders"), o -> eq(o.get("salesman_id"), m.get("id")) && in(o.get("create_at"), period)).size(),
                    "message", each(in, l -> map("title", l.get("title"), "create_at", l.get("create_at"))), "date_list", dates));
        });
        // Income (type 1) and withdrawals (2) by month (create_at yyyy-M), a page at a time.
        on("get", "member/{id}/account/list", (r, m) -> {
            List<Map<String, Object>> in = filter(logs(m), l -> in(l.get("create_at"), r.p("create_at")));
            List<Map<String, Object>> items = filter(in, l -> r.p("type").isEmpty() || eq(l.get("type"), r.p("type")));
            return ok(map("income", TradeRoutes.money(sum(filter(in, l -> eq(l.get("type"), "1")), "price")),
                    "pay", TradeRoutes.money(sum(filter(in, l -> eq(l.get("type"), "2")), "price")), "date_list", months(logs(m)),
                    "item", each(page(items, r), l -> map("type", l.get("type"), "title", l.get("title"),
                            "price", TradeRoutes.money(num(l.get("price"))), "desc", l.get("desc"), "create_at", l.get("create_at")))));
        });
        on("get", "member/{id}/withdraw", (r, m) -> {
            Map<String, Object> d = map("balance", TradeRoutes.money(num(m.get("balance"))));
            List<Map<String, Object>> cards = st.where("bank_cards", "member_id", m.get("id"));
            if (!cards.isEmpty()) {
                d.putAll(pick(cards.get(0), "id", "bank_name", "number"));
                d.put("bank_logo", cos(cards.get(0).get("bank_logo")));
            }
            return ok(d);
        });
        on("post", "member/{id}/withdraw", (r, m) -> {
            Map<String, Object> card = row("bank_cards", r.p("bank_id"));
            double price = num(r.p("price")), balance = num(m.get("balance"));
            if (card == null || !eq(card.get("member_id"), m.get("id"))) {
                return fail("请选择提现银行卡");
            }
            if (m.get("payment_password") == null) {
                return fail("请先设置提现密码");
            }
            if (!s(m, "payment_password").equals(r.p("payment_password"))) {
                return fail("提现密码错误");
            }
            if (price <= 0) {
                return fail("您的提现金额不能为0");
            }
            if (price > balance + 0.001) {
                return fail("您输入的金额大于您的余额");
            }
            m.put("balance", TradeRoutes.round(balance - price));
            String no = s(card, "number");
            st.insert("account_logs", map("member_id", m.get("id"), "type", "2", "title", "提现", "price", TradeRoutes.round(price),
                    "desc", s(card, "bank_name") + "(" + no.substring(Math.max(0, no.length() - 4)) + ")", "from_member_id", 0,
                    "create_at", TradeRoutes.now()));
            return done("提现申请已提交");
        });
        on("get", "bank", (r, m) -> ok(each(st.table("banks"), b -> map("id", b.get("id"), "name", b.get("name"), "logo", cos(b.get("logo"))))));
        on("get", "member/{id}/bank", (r, m) -> ok(orNull(each(st.where("bank_cards", "member_id", m.get("id")), c -> {
            Map<String, Object> v = pick(c, "id", "bank_name", "number", "type");
            v.put("bank_logo", cos(c.get("bank_logo")));
            return v;
        }))));
        // type 1: a personal card of a bank of the list (bank_id); 2: a company account (bank_name).
        on("post", "member/{id}/bank", (r, m) -> {
            boolean company = r.p("type").equals("2");
            Map<String, Object> bank = row("banks", r.p("bank_id"));
            String number = r.p("number").replace(" ", "");
            if (!company && bank == null) {
                return fail("请选择银行");
            }
            if (!number.matches("\\d{8,30}") || (company ? r.p("name") + r.p("bank_name") : r.p("name")).trim().isEmpty()) {
                return fail("请填写完整的银行卡信息");
            }
            if (!filter(st.where("bank_cards", "member_id", m.get("id")), c -> eq(c.get("number"), number)).isEmpty()) {
                return fail("该银行卡已绑定");
            }
            if (!TradeRoutes.codeOk(st, r.p("mobile").trim(), r.p("verify"))) {
                return fail("验证码错误");
            }
            st.insert("bank_cards", map("member_id", m.get("id"), "type", company ? "2" : "1", "name", r.p("name").trim(),
                    "bank_id", bank == null ? 0 : bank.get("id"), "bank_name", company ? r.p("bank_name").trim() : bank.get("name"),
                    "bank_logo", bank == null ? "" : bank.get("logo"), "number", number, "mobile", r.p("mobile").trim(), "create_at", TradeRoutes.now()));
            return done("绑定成功");
        });
        on("delete", "member/{id}/bank/{card}", (r, m) -> {
            Map<String, Object> card = row("bank_cards", r.p("card"));
            if (card == null || !eq(card.get("member_id"), m.get("id"))) {
                return fail("银行卡不存在");
            }
            st.table("bank_cards").remove(card);
            return done("删除成功");
        });
        // Scan-order rewards: customers who scanned a shop's screen, and the orders they paid.
        on("get", "reward/reward-list", (r, m) -> {
            List<Map<String, Object>> shops = rewardShops(r, m);
            List<Map<String, Object>> orders = rewardOrders(filter(st.table("rewards"), w -> hasId(shops, w.get("shop_id"))));
            String yesterday = LocalDate.now().minusDays(1).toString();
            List<Map<String, Object>> branches = r.p("head_id").isEmpty() ? new ArrayList<>()
                    : filter(st.table("shops"), x -> eq(detail(x.get("id")).get("headquarters_id"), num(r.p("head_id"))));
            return ok(map("total_reward", TradeRoutes.money(sum(orders, "reward_price")),
                    "yestoday_reward", TradeRoutes.money(sum(filter(orders, o -> fmt(o.get("finish_at"), "yyyy-MM-dd").equals(yesterday)), "reward_price")),
                    "branch_list", each(branches, x -> pick(x, "id", "name"))));
        });
        // mobile: the search text (phone or nickname); create_at: the sort (1/2 reward down/up, 3/4 time down/up).
        on("get", "reward/shop-search", (r, m) -> {
            List<Map<String, Object>> shops = rewardShops(r, m);
            List<Map<String, Object>> l = filter(st.table("rewards"), w -> hasId(shops, w.get("shop_id"))
                    && (s(w, "mobile").contains(r.p("mobile")) || s(w, "nickname").contains(r.p("mobile"))));
            Function<Map<String, Object>, Double> reward = w -> sum(rewardOrders(Collections.singletonList(w)), "reward_price");
            String sort = r.p("create_at");
            Comparator<Map<String, Object>> by = Comparator.comparing(w -> -num(w.get("id")));
            if (sort.equals("1") || sort.equals("2")) {
                by = Comparator.comparing(reward);
            } else if (sort.equals("3") || sort.equals("4")) {
                by = Comparator.comparing(w -> text(w.get("create_at")));
            }
            l.sort(by);
            if (sort.equals("1") || sort.equals("3")) {
                Collections.reverse(l);
            }
            return ok(orNull(each(page(l, r), w -> map("id", w.get("id"), "nickname", s(w, "nickname"), "reward_price", TradeRoutes.money(reward.apply(w)),
                    "software_number", w.get("software_number"), "create_at", w.get("create_at"), "shop_name", s(row("shops", w.get("shop_id")), "name"),
                    "b_member_id", w.get("b_member_id"), "mobile", s(w, "mobile")))));
        });
        on("get", "reward/all", (r, m) -> {
            List<Map<String, Object>> shops = rewardShops(r, m);
            return rewardDetail(rewardOrders(filter(st.table("rewards"), w -> hasId(shops, w.get("shop_id")))), r);
        });
        on("get", "reward/order-list", (r, m) -> {
            Map<String, Object> w = row("rewards", r.p("id"));
            return w == null ? fail("记录不存在") : rewardDetail(rewardOrders(Collections.singletonList(w)), r);
        });
    }

    // ---------------------------------------------------------------- installation

    Map<String, Object> installTeam(Map<String, Object> m) {
        Object id = num(m.get("install_team_id")) > 0 ? m.get("install_team_id") : m.get("join_team_id");
        return num(id) > 0 ? row("install_teams", id) : null;
    }

    /** A page of a shop list (see shopsFor) by status, screen_status, area, create_at (yyyy-M) and keyword. */
    Object shopList(LedServer.Req r, Map<String, Object> m, String type) {
        List<Map<String, Object>> all = shopsFor(type, m), details = new ArrayList<>();
        for (Map<String, Object> x : all) {
            details.add(detail(x.get("id")));
        }
        List<Map<String, Object>> l = filter(all, x -> (r.p("status").isEmpty() || eq(status(x), r.p("status")))
                && (r.p("screen_status").isEmpty() || screenStatus(screens(x.get("id"))).equals(r.p("screen_status")))
                && (r.p("area").isEmpty() || TradeRoutes.under(st, x.get("area"), r.p("area")))
                && in(detail(x.get("id")).get("create_at"), r.p("create_at")) && s(x, "name").contains(r.p("keyword")));
        l.sort((a, b) -> text(detail(b.get("id")).get("create_at")).compareTo(text(detail(a.get("id")).get("create_at"))));
        return ok(map("member_type", or(m.get("type"), "1"), "date_list", months(details), "shop_list", each(page(l, r),
                x -> pick(shopView(x), "id", "name", "shop_image", "member_name", "status", "screen_number", "admin_member_name",
                        "area_name", "screen_status", "create_at"))));
    }

    static final String[] CERT = {"electrician_certificate_number", "electrician_certificate_type", "electrician_certificate_front_image",
            "electrician_certificate_back_image", "professional_name", "live_area_id", "live_address", "electrician_certificate_area_name"};

    void installs() {
        // Areas (children of parent_id) holding shops of the list: type 0 install business, 1 all, 2 screen management.
        on("get", "member/{id}/shop/area", (r, m) -> {
            List<Map<String, Object>> shops = shopsFor(r.p("type"), m);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : st.where("areas", "parent_id", r.p("parent_id").isEmpty() ? "0" : r.p("parent_id"))) {
                if (!filter(shops, x -> TradeRoutes.under(st, x.get("area"), a.get("id"))).isEmpty()) {
                    out.add(pick(a, "id", "name", "parent_id"));
                }
            }
            return ok(orNull(out));
        });
        // shop_type 1: the member's installed shops (screen management), else the shops he signed up or installs.
        on("get", "member/{id}/shop", (r, m) -> shopList(r, m, r.p("shop_type").equals("1") ? "2" : "0"));
        on("get", "member/{id}/business", (r, m) -> shopList(r, m, "1"));
        // The installer's jobs (type 1 new shop, 2 screen change, 3 removal, 4 more screens); id is the shop's.
        on("get", "install-history/install", (r, m) -> {
            List<Map<String, Object>> l = newest(filter(st.where("installs", "member_id", m.get("id")), i -> {
                Map<String, Object> shop = row("shops", i.get("shop_id"));
                return in(i.get("create_at"), r.p("date")) && (s(shop, "name") + s(shop, "address")).contains(r.p("key_word"));
            }), "create_at");
            return ok(orNull(each(r.p("page").isEmpty() ? l : page(l, r), i -> {
                Map<String, Object> shop = row("shops", i.get("shop_id"));
                return map("id", i.get("shop_id"), "type", i.get("type"), "month", fmt(i.get("create_at"), "yyyy年MM月"),
                        "shop_name", s(shop, "name"), "create_at", i.get("create_at"), "area_name", shop == null ? "" : area(shop.get("area")),
                        "address", s(shop, "address"), "screen_number", i.get("screen_number"), "shop_image", shop == null ? "" : image(shop));
            })));
        });
        on("get", "install-history/shop-detail/{id}", (r, m) -> {
            Map<String, Object> shop = row("shops", r.p("id"));
            if (shop == null) {
                return fail("店铺不存在");
            }
            Map<String, Object> v = shopView(shop), d = detail(shop.get("id")), installer = member(d.get("installer_id"));
            Map<String, Object> out = pick(v, "apply_code", "contacts_name", "contacts_mobile", "company_name", "name", "area_name",
                    "address", "acreage", "screen_number", "mirror_account", "screen_start_at", "shop_image", "panorama_image");
            out.put("mirror_account", s(d, "mirror_account"));
            out.put("member_name", s(installer, "name"));
            out.put("member_mobile", s(installer, "mobile"));
            return ok(out);
        });
        // The installed screens of a shop as name/value rows (remark: string, image or text), and their removal.
        on("get", "install-history/screens/{id}", (r, m) -> {
            Map<String, Object> shop = row("shops", r.p("id"));
            if (shop == null) {
                return fail("店铺不存在");
            }
            Map<String, Object> v = shopView(shop);
            String[] kinds = {"", "新店安装", "屏幕更换", "屏幕拆除", "新增屏幕"};
            int kind = r.i("shop_type", 0);
            List<Object> out = new ArrayList<>(Arrays.asList(map("name", "店铺名称", "value", v.get("name"), "remark", "string"),
                    map("name", "店铺面积", "value", v.get("acreage") + "㎡", "remark", "string"),
                    map("name", "安装地址", "value", v.get("area_name") + "" + v.get("address"), "remark", "string"),
                    map("name", "安装类型", "value", kind > 0 && kind < kinds.length ? kinds[kind] : "", "remark", "string"),
                    map("name", "屏幕数量", "value", v.get("screen_number") + "台", "remark", "string")));
            for (Map<String, Object> sc : screens(shop.get("id"))) {
                out.add(map("name", sc.get("name"), "value", eq(sc.get("status"), "1") ? "正常" : "离线", "remark", "string"));
            }
            out.add(map("name", "店铺门脸照片", "value", v.get("shop_image"), "remark", "image"));
            out.add(map("name", "店铺室内照片", "value", v.get("panorama_image"), "remark", "image"));
            out.add(map("name", "安装说明", "value", "屏幕开关机时间 " + v.get("screen_start_at") + "-" + v.get("screen_end_at"), "remark", "text"));
            return ok(out);
        });
        // The installer certificate, and the installation team of the member.
        on("get", "member/{id}/cert", (r, m) -> {
            Map<String, Object> t = installTeam(m);
            Map<String, Object> v = pick(m, "id_number", "name", "sex", "electrician_certificate_number", "electrician_certificate_type",
                    "professional_name", "live_area_id", "live_address", "electrician_certificate_area_name");
            v.put("member_id", text(m.get("id")));
            v.put("live_area_name", area(m.get("live_area_id")));
            v.put("electrician_certificate_front_image", cos(m.get("electrician_certificate_front_image")));
            v.put("electrician_certificate_back_image", cos(m.get("electrician_certificate_back_image")));
            v.put("electrician_examine_status", or(m.get("electrician_examine_status"), "-1"));
            v.put("examine_desc", s(m, "electrician_examine_desc"));
            v.putAll(pick(t, "team_name", "team_member_id", "team_member_name", "team_member_mobile", "company_name"));
            v.put("team_id", s(t, "id"));
            v.put("wait_shop_number", String.valueOf(filter(st.table("shops"), x -> eq(detail(x.get("id")).get("installer_id"), m.get("id"))
                    && eq(status(x), "2")).size()));
            return ok(v);
        });
        on("put", "member/{id}/cert", (r, m) -> {
            if (eq(m.get("electrician_examine_status"), "1")) {
                return fail("您已通过安装认证");
            }
            for (String k : CERT) {
                if (r.p(k).trim().isEmpty()) {
                    return fail("信息不完整");
                }
            }
            if (row("areas", r.p("live_area_id")) == null) {
                return fail("请选择居住地区");
            }
            for (String k : CERT) {
                m.put(k, r.p(k).trim());
            }
            m.put("electrician_examine_status", "0");
            m.put("electrician_examine_desc", "");
            return done("提交成功，请等待审核");
        });
        // An approved installer founds a team (install_team_id) or joins one by its leader (join_team_id).
        on("post", "team", (r, m) -> {
            if (!eq(m.get("electrician_examine_status"), "1")) {
                return fail("请先通过安装认证");
            }
            if (installTeam(m) != null) {
                return fail("您已加入安装小组");
            }
            if (r.p("team_name").trim().isEmpty()) {
                return fail("请填写小组名称");
            }
            Map<String, Object> t = st.insert("install_teams", map("team_name", r.p("team_name").trim(), "team_member_id", m.get("id"),
                    "team_member_name", or(r.p("team_member_name"), s(m, "name")), "team_member_mobile", s(m, "mobile"),
                    "live_area_id", r.p("live_area_id"), "live_address", r.p("live_address"), "company_name", r.p("company_name").trim(),
                    "company_area_id", r.p("company_area_id"), "company_address", r.p("company_address"), "create_at", TradeRoutes.now()));
            m.put("install_team_id", t.get("id"));
            return LedServer.reply(200, "创建成功", map("team_id", t.get("id")));
        });
        on("post", "team/join", (r, m) -> {
            Map<String, Object> t = null;
            for (Map<String, Object> x : st.where("install_teams", "team_member_mobile", r.p("team_member_mobile").trim())) {
                t = eq(x.get("team_member_name"), r.p("team_member_name").trim()) ? x : t;
            }
            if (t == null) {
                return fail("未找到该组长的小组");
            }
            if (installTeam(m) != null) {
                return fail("您已加入安装小组");
            }
            if (!eq(m.get("electrician_examine_status"), "1")) {
                return fail("请先通过安装认证");
            }
            m.put("join_team_id", t.get("id"));
            return done("加入成功");
        });
        // A member leaves his team; its leader dissolves it.
        on("delete", "team/{id}", (r, m) -> {
            Map<String, Object> t = installTeam(m);
            if (t == null || !eq(t.get("id"), num(r.p("id")))) {
                return fail("您不在该小组");
            }
            return done(leave(m, t));
        });
    }

    /** The member leaves his install team; its leader dissolves it. */
    String leave(Map<String, Object> m, Map<String, Object> t) {
        if (eq(t.get("team_member_id"), m.get("id"))) {
            for (Map<String, Object> x : st.where("members", "join_team_id", t.get("id"))) {
                x.put("join_team_id", "0");
            }
            st.table("install_teams").remove(t);
            m.put("install_team_id", "0");
            return "小组已解散";
        }
        m.put("join_team_id", "0");
        return "已退出小组";
    }

    /**
     * The install team's pages that MyInstalTeamActivity opens (team_id, token): team/member, team/assigned and
     * team/unassigned (shops to install, status 2, with or without an installer of the team), team/installed
     * (titled 设备安装, which shows WebActivity's history icon) and team/setting, whose form dissolves the team and
     * sends the app "modifyteam".
     */
    String teamPage(LedServer.Req r, Map<String, Object> m, String path) {
        Map<String, Object> t = installTeam(m);
        if (t == null || !eq(t.get("id"), num(r.p("team_id")))) {
            return TradeRoutes.html("安装小组", "<p>您不在该小组</p>");
        }
        List<Map<String, Object>> people = new ArrayList<>(st.where("members", "join_team_id", t.get("id")));
        people.add(0, member(t.get("team_member_id")));
        StringBuilder b = new StringBuilder();
        if (path.equals("team/setting")) {
            if (r.verb.equals("post") && eq(t.get("team_member_id"), m.get("id"))) {
                return TradeRoutes.html("安装小组", "<p>" + leave(m, t) + "</p><script>act('modifyteam')</script>");
            }
            b.append("<p>").append(TradeRoutes.esc(t.get("team_name"))).append("</p><p>").append(TradeRoutes.esc(t.get("company_name")))
                    .append("</p><form method=\"post\"><button>解散小组</button></form>");
            return TradeRoutes.html("小组设置", b.toString());
        }
        if (path.equals("team/member")) {
            for (Map<String, Object> x : people) {
                b.append("<p>").append(TradeRoutes.esc(s(x, "name"))).append(" ").append(s(x, "mobile")).append("</p>");
            }
            return TradeRoutes.html("团队成员", b.toString());
        }
        String[] kind = path.equals("team/installed") ? new String[]{"5", "设备安装"} : path.equals("team/assigned")
                ? new String[]{"2", "已指派"} : path.equals("team/unassigned") ? new String[]{"2", "未指派"} : null;
        if (kind == null) {
            return null;
        }
        for (Map<String, Object> x : st.table("shops")) {
            Map<String, Object> d = detail(x.get("id"));
            boolean ours = filter(people, p -> eq(p.get("id"), d.get("installer_id"))).size() > 0;
            if (eq(d.get("status"), kind[0]) && (path.equals("team/unassigned") ? num(d.get("installer_id")) == 0 : ours)) {
                b.append("<p>").append(TradeRoutes.esc(x.get("name"))).append(" ").append(TradeRoutes.esc(area(x.get("area")))).append("</p>");
            }
        }
        return TradeRoutes.html(kind[1], b.length() == 0 ? "<p>暂无店铺</p>" : b.toString());
    }

    // ---------------------------------------------------------------- sign-in teams

    /** The member's sign-in team (sign_team_id); his role is sign_member_type: 1 member, 2 leader, 3 admin. */
    Map<String, Object> teamOf(Map<String, Object> m) {
        return num(m.get("sign_team_id")) > 0 ? row("sign_teams", m.get("sign_team_id")) : null;
    }

    static boolean admin(Map<String, Object> m) {
        return eq(m.get("sign_member_type"), "3");
    }

    /** The member's role towards a team: 3 admin, his own role in his team, 1 in another. */
    static String role(Map<String, Object> m, Map<String, Object> t) {
        return admin(m) ? "3" : t != null && eq(m.get("sign_team_id"), t.get("id")) ? or(m.get("sign_member_type"), "1") : "1";
    }

    List<Map<String, Object>> members(Map<String, Object> t) {
        return st.where("members", "sign_team_id", t.get("id"));
    }

    Map<String, Object> teamRow(Map<String, Object> t) {
        return map("id", t.get("id"), "team_name", t.get("team_name"), "team_member_number", members(t).size());
    }

    static String title(Map<String, Object> t) {
        return eq(t.get("team_type"), "2") ? "维护团队" : "业务团队";
    }

    /** The pinyin initial of a name's first character (GB2312 order), for the A-Z member index. */
    static String initial(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(c) : "#";
        }
        byte[] b = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("GBK"));
        int code = b.length < 2 ? 0 : ((b[0] & 0xff) << 8 | (b[1] & 0xff)) - 65536;
        int[] start = {-20319, -20283, -19775, -19218, -18710, -18526, -18239, -17922, -17417, -16474, -16212, -15640, -15165,
                -14922, -14914, -14630, -14149, -14090, -13318, -12838, -12556, -11847, -11055, -10247};
        String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
        for (int i = 0; i < letters.length(); i++) {
            if (code >= start[i] && code < start[i + 1]) {
                return String.valueOf(letters.charAt(i));
            }
        }
        return "#";
    }

    void join(Map<String, Object> m, Map<String, Object> t) {
        m.put("sign_team_id", t.get("id"));
        m.put("sign_team_type", s(t, "team_type"));
        if (!admin(m)) {
            m.put("sign_member_type", "1");
        }
    }

    void teams() {
        on("get", "sign/team", (r, m) -> {
            List<Object> items = new ArrayList<>();
            for (String type : new String[]{"1", "2"}) {
                List<Map<String, Object>> l = filter(st.table("sign_teams"), t -> eq(t.get("team_type"), type)
                        && (admin(m) || eq(t.get("id"), m.get("sign_team_id"))));
                items.add(map("title", type.equals("1") ? "业务团队" : "维护团队", "team_number", l.size(), "team", each(l, this::teamRow)));
            }
            return ok(map("member_type", admin(m) ? "3" : or(m.get("sign_member_type"), "0"), "items", items));
        });
        on("post", "sign/create", (r, m) -> {
            if (!admin(m)) {
                return fail("只有管理员可以创建团队");
            }
            if (r.p("team_name").trim().isEmpty() || !r.p("team_type").matches("[12]")) {
                return fail("请填写团队名称并选择团队类型");
            }
            Map<String, Object> t = st.insert("sign_teams", map("team_name", r.p("team_name").trim(), "team_type", r.p("team_type"),
                    "sign_data_permission", r.p("sign_data_permission").equals("0") ? "0" : "1", "sign_interval_time", "30",
                    "off_time", "18:00", "leave_time", "17:00", "daily_target", 3, "create_at", TradeRoutes.now()));
            return LedServer.reply(200, "创建成功", t.get("id"));
        });
        // The members of a team; an admin or the team's leader also gets the "添加" and "移除" tiles.
        on("get", "sign/detail/{id}", (r, m) -> {
            Map<String, Object> t = row("sign_teams", r.p("id"));
            if (t == null) {
                return fail("团队不存在");
            }
            List<Object> l = each(members(t), x -> map("member_id", x.get("id"), "name", s(x, "name"), "avatar", cos(s(x, "avatar")),
                    "member_type", admin(x) ? "3" : or(x.get("sign_member_type"), "1")));
            if (!role(m, t).equals("1")) {
                l.add(map("member_id", "", "name", "添加", "avatar", "", "member_type", ""));
                l.add(map("member_id", "", "name", "移除", "avatar", "", "member_type", ""));
            }
            return ok(map("id", t.get("id"), "team_name", t.get("team_name"), "title", title(t), "team_member_num", members(t).size(),
                    "member_type", role(m, t), "sign_data_permission", or(t.get("sign_data_permission"), "1"), "members", l));
        });
        on("post", "sign/on-off", (r, m) -> {
            Map<String, Object> t = row("sign_teams", r.p("id"));
            if (t == null || role(m, t).equals("1")) {
                return fail("您没有权限修改");
            }
            t.put("sign_data_permission", r.p("sign_data_permission").equals("0") ? "0" : "1");
            return done("设置成功");
        });
        // member_type 2 makes the member a leader, 1 a plain member again.
        on("post", "sign/set-principal", (r, m) -> {
            Map<String, Object> x = member(r.p("id")), t = row("sign_teams", r.p("team_id"));
            if (!admin(m)) {
                return fail("只有管理员可以设置负责人");
            }
            if (x == null || t == null || !eq(x.get("sign_team_id"), t.get("id")) || admin(x) || !r.p("member_type").matches("[12]")) {
                return fail("成员不存在");
            }
            x.put("sign_member_type", r.p("member_type"));
            return done(r.p("member_type").equals("2") ? "已设置为负责人" : "已取消负责人");
        });
        on("post", "sign/update-team-name", (r, m) -> {
            Map<String, Object> t = row("sign_teams", r.p("id"));
            if (t == null || !admin(m)) {
                return fail("只有管理员可以修改团队名称");
            }
            if (r.p("team_name").trim().isEmpty()) {
                return fail("请输入要修改的团队名字");
            }
            t.put("team_name", r.p("team_name").trim());
            return done("修改成功");
        });
        // The members in no team yet, grouped by initial.
        on("get", "sign/inside-members", (r, m) -> {
            Map<String, List<Object>> groups = new TreeMap<>();
            for (Map<String, Object> x : st.table("members")) {
                if (num(x.get("sign_team_id")) <= 0) {
                    groups.computeIfAbsent(initial(or(x.get("name"), s(x, "nickname"))), k -> new ArrayList<>())
                            .add(map("id", x.get("id"), "name", or(x.get("name"), s(x, "nickname")), "avatar", cos(s(x, "avatar"))));
                }
            }
            return ok(each(new ArrayList<>(groups.entrySet()), e -> map("title", e.getKey(), "items", e.getValue())));
        });
        on("post", "sign/add-members", (r, m) -> {
            Map<String, Object> t = row("sign_teams", r.p("team_id"));
            if (t == null || role(m, t).equals("1")) {
                return fail("只有管理员或负责人可以添加成员");
            }
            int n = 0;
            for (String id : TradeRoutes.ids(r.p("member_id"))) {
                Map<String, Object> x = member(id);
                if (x != null && num(x.get("sign_team_id")) <= 0) {
                    join(x, t);
                    n++;
                }
            }
            return n == 0 ? fail("请选择未加入团队的成员") : done("添加成功");
        });
        on("get", "sign/wait-delete-members/{id}", (r, m) -> {
            Map<String, Object> t = row("sign_teams", r.p("id"));
            if (t == null) {
                return fail("团队不存在");
            }
            return ok(map("member_type", role(m, t), "items", each(members(t), x -> map("id", x.get("id"), "member_id", x.get("id"),
                    "member_name", s(x, "name"), "member_mobile", s(x, "mobile"), "member_tx", cos(s(x, "avatar")), "team_id", t.get("id"),
                    "member_type", admin(x) ? "3" : or(x.get("sign_member_type"), "1")))));
        });
        on("delete", "sign/delete-members", (r, m) -> {
            Map<String, Object> t = row("sign_teams", r.p("team_id"));
            if (t == null || role(m, t).equals("1")) {
                return fail("只有管理员或负责人可以移除成员");
            }
            int n = 0;
            for (String id : TradeRoutes.ids(r.p("member_id"))) {
                Map<String, Object> x = member(id);
                if (x != null && eq(x.get("sign_team_id"), t.get("id")) && !admin(x) && (admin(m) || !eq(x.get("sign_member_type"), "2"))) {
                    x.remove("sign_team_id");
                    x.remove("sign_team_type");
                    x.remove("sign_member_type");
                    n++;
                }
            }
            return n == 0 ? fail("请选择要移除的成员") : done("移除成功");
        });
        // type business or maintain: the teams of that kind the member may look at.
        on("get", "sign/choose-team", (r, m) -> ok(each(filter(st.table("sign_teams"), t -> (admin(m) || eq(t.get("id"), m.get("sign_team_id")))
                && (r.p("type").equals("business") ? eq(t.get("team_type"), "1") : !r.p("type").equals("maintain") || eq(t.get("team_type"), "2"))),
                this::teamRow)));
    }

    // ---------------------------------------------------------------- signing in

    List<Map<String, Object>> signsOn(Map<String, Object> m, String day) {
        return filter(st.where("signs", "member_id", m.get("id")), x -> in(x.get("create_at"), day));
    }

    /** Whether the team's interval has not passed since the member's last sign-in. */
    boolean tooSoon(Map<String, Object> m, Map<String, Object> t) {
        List<Map<String, Object>> l = newest(st.where("signs", "member_id", m.get("id")), "create_at");
        LocalDateTime last = l.isEmpty() ? null : dt(l.get(0).get("create_at"));
        return last != null && last.plusMinutes((long) num(t.get("sign_interval_time"))).isAfter(LocalDateTime.now());
    }

    /** Signing in after the team's closing time is late. */
    static boolean late(Map<String, Object> t, LocalDateTime when) {
        String off = s(t, "off_time");
        return off.matches("\\d\\d:\\d\\d") && when.toLocalTime().isAfter(LocalTime.parse(off));
    }

    String content(Map<String, Object> sign) {
        StringBuilder b = new StringBuilder();
        for (String id : TradeRoutes.ids(s(sign, "maintain_content"))) {
            Map<String, Object> c = row("maintain_contents", id);
            if (c != null) {
                b.append(b.length() > 0 ? "、" : "").append(c.get("content"));
            }
        }
        return b.toString();
    }

    Map<String, Object> signRow(Map<String, Object> x) {
        Map<String, Object> who = member(x.get("member_id"));
        Map<String, Object> v = pick(x, "id", "member_id", "shop_name", "shop_address", "latitude", "longitude", "team_type", "first_sign", "evaluate");
        v.put("late_sign", or(x.get("late_sign"), "0"));
        v.put("member_name", s(who, "name"));
        v.put("member_avatar", cos(s(who, "avatar")));
        v.put("create_at", fmt(x.get("create_at"), "yyyy-MM-dd HH:mm"));
        v.put("rq", fmt(x.get("create_at"), "yyyy-MM-dd"));
        v.put("tm", fmt(x.get("create_at"), "HH:mm"));
        return v;
    }

    List<Object> nearShops(double lon, double lat, String word) {
        List<Map<String, Object>> l = filter(st.table("shops"), x -> status(x).equals("5") && (s(x, "name") + area(x.get("area")) + s(x, "address")).contains(word));
        l.sort(Comparator.comparingDouble((Map<String, Object> x) -> Math.pow(num(x.get("longitude")) - lon, 2) + Math.pow(num(x.get("latitude")) - lat, 2)));
        return each(l.subList(0, Math.min(20, l.size())), x -> map("id", x.get("id"), "name", x.get("name"),
                "address", area(x.get("area")) + s(x, "address"), "loc", map("coordinates", Arrays.asList(num(x.get("longitude")), num(x.get("latitude"))))));
    }

    static final String[] SIGN = {"shop_name", "shop_acreage", "shop_mirror_number", "shop_address", "longitude", "latitude",
            "minimum_charge", "contacts_name", "contacts_mobile", "shop_type", "screen_brand_name", "screen_number", "description",
            "image_url", "address_search", "maintain_content"};

    void signs() {
        on("get", "sign/sign", (r, m) -> {
            Map<String, Object> t = teamOf(m);
            LocalDateTime now = LocalDateTime.now();
            return ok(map("member_name", s(m, "name"), "interval", t != null && tooSoon(m, t) ? "1" : "0",
                    "sign_interval_time", s(t, "sign_interval_time"), "today", now.toLocalDate().toString(),
                    "team_id", t == null ? "0" : t.get("id"), "team_name", s(t, "team_name"), "team_type", t == null ? "0" : t.get("team_type"),
                    "now_time", now.format(DateTimeFormatter.ofPattern("HH:mm")), "over_time", t != null && late(t, now) ? s(t, "off_time") : "",
                    "sign_num", signsOn(m, now.toLocalDate().toString()).size()));
        });
        // A sign-in: a visit of a business team, or (team type 2) a maintenance at one of the shops.
        on("post", "sign", (r, m) -> {
            Map<String, Object> t = teamOf(m);
            if (t == null || !eq(t.get("id"), num(r.p("team_id")))) {
                return fail("您不在该团队，无法签到");
            }
            if (tooSoon(m, t)) {
                return fail("签到间隔不能少于" + s(t, "sign_interval_time") + "分钟");
            }
            Map<String, Object> shop = eq(t.get("team_type"), "2") ? row("shops", r.p("shop_id")) : null;
            if (eq(t.get("team_type"), "2") && shop == null) {
                return fail("请选择店铺");
            }
            if (r.p("shop_name").trim().isEmpty() && shop == null) {
                return fail("请填写店铺名称");
            }
            if (r.p("image_url").trim().isEmpty()) {
                return fail("请上传店铺图片");
            }
            LocalDateTime now = LocalDateTime.now();
            Map<String, Object> x = new LinkedHashMap<>();
            for (String k : SIGN) {
                x.put(k, r.p(k).trim());
            }
            x.put("shop_name", or(r.p("shop_name").trim(), s(shop, "name")));
            x.putAll(map("member_id", m.get("id"), "team_id", t.get("id"), "team_type", t.get("team_type"), "shop_id", shop == null ? 0 : shop.get("id"),
                    "late_sign", late(t, now) ? "1" : "0", "first_sign", signsOn(m, now.toLocalDate().toString()).isEmpty() ? "1" : "0",
                    "evaluate", "0", "evaluate_description", "", "create_at", now.format(TIME)));
            if (shop != null && !r.p("screen_start_at").isEmpty()) {
                detail(shop.get("id")).put("screen_start_at", r.p("screen_start_at"));
                detail(shop.get("id")).put("screen_end_at", r.p("screen_end_at"));
            }
            st.insert("signs", x);
            return done("签到成功");
        });
        // A shop's maintenance sign-ins, newest first.
        on("get", "sign/maintain-list/{id}", (r, m) -> ok(each(newest(filter(st.where("signs", "shop_id", num(r.p("id"))),
                x -> eq(x.get("team_type"), "2")), "create_at"), x -> map("member_name", s(member(x.get("member_id")), "name"),
                "rq", fmt(x.get("create_at"), "yyyy-MM-dd HH:mm"), "content", content(x), "evaluate", or(x.get("evaluate"), "0")))));
        on("get", "sign/maintain-content", (r, m) -> ok(each(st.table("maintain_contents"), c -> map("id", c.get("id"), "content", c.get("content"), "check", false))));
        on("get", "sign/maintain-sign/{team}/{shop}", (r, m) -> {
            Map<String, Object> t = row("sign_teams", r.p("team")), shop = row("shops", r.p("shop"));
            if (t == null || shop == null) {
                return fail("请选择店铺");
            }
            Map<String, Object> d = detail(shop.get("id"));
            return ok(map("now_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "team_name", t.get("team_name"),
                    "shopInfo", map("name", shop.get("name"), "contacts_name", s(shop, "contact_name"), "contacts_mobile", s(d, "contacts_mobile"),
                            "screen_start_at", s(d, "screen_start_at"), "screen_end_at", s(d, "screen_end_at"))));
        });
        // Installed shops nearest to the place first.
        on("get", "sign/shop-list/{lon}/{lat}", (r, m) -> ok(nearShops(num(r.p("lon")), num(r.p("lat")), "")));
        on("get", "sign/shop-search", (r, m) -> ok(orNull(nearShops(num(r.p("longitude")), num(r.p("latitude")), r.p("word").trim()))));
        // One member's sign-ins of a month (create_at yyyy-MM), grouped by day; data null past the last page (the app then stops paging).
        on("get", "sign/single-sign-view", (r, m) -> {
            Map<String, Object> who = r.p("member_id").isEmpty() ? m : member(r.p("member_id"));
            if (who == null) {
                return fail("成员不存在");
            }
            List<Map<String, Object>> l = newest(filter(st.where("signs", "member_id", who.get("id")),
                    x -> in(x.get("create_at"), or(r.p("create_at"), LocalDate.now().toString().substring(0, 7)))), "create_at");
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (Map<String, Object> x : page(l, r)) {
                days.computeIfAbsent(fmt(x.get("create_at"), "yyyy-MM-dd"), k -> new ArrayList<>()).add(signRow(x));
            }
            return ok(map("avatar", cos(s(who, "avatar")), "member_name", s(who, "name"), "total_num", l.size(),
                    "team_name", s(teamOf(who), "team_name"), "data", orNull(each(new ArrayList<>(days.entrySet()), e -> map("time", e.getKey(), "items", e.getValue())))));
        });
        on("get", "sign/single-detail", (r, m) -> {
            Map<String, Object> x = row("signs", r.p("id"));
            if (x == null) {
                return fail("签到记录不存在");
            }
            Map<String, Object> v = pick(x, "team_type", "late_sign", "shop_name", "shop_address", "shop_acreage", "shop_mirror_number",
                    "minimum_charge", "contacts_name", "contacts_mobile", "screen_brand_name", "screen_number", "description", "shop_type",
                    "evaluate", "evaluate_description", "latitude", "longitude");
            v.put("team_name", s(row("sign_teams", x.get("team_id")), "team_name"));
            v.put("member_name", s(member(x.get("member_id")), "name"));
            v.put("create_at", fmt(x.get("create_at"), "yyyy-MM-dd HH:mm"));
            v.put("content", content(x));
            v.put("image_url", each(TradeRoutes.ids(s(x, "image_url")), this::cos));
            return ok(v);
        });
        // The shop owner rates a maintenance (evaluate 1 good, 2 fair, 3 bad) or declines to.
        on("get", "sign/comment-detail", (r, m) -> {
            Map<String, Object> x = row("signs", r.p("id"));
            if (x == null) {
                return fail("维护记录不存在");
            }
            Map<String, Object> v = pick(x, "shop_name", "shop_address", "evaluate", "evaluate_description");
            v.put("member_name", s(member(x.get("member_id")), "name"));
            v.put("create_at", fmt(x.get("create_at"), "yyyy-MM-dd HH:mm"));
            v.put("content", content(x));
            return ok(v);
        });
        on("post", "sign/evaluate", (r, m) -> {
            Map<String, Object> x = row("signs", r.p("id"));
            Map<String, Object> shop = x == null ? null : row("shops", x.get("shop_id"));
            if (shop == null || !eq(shop.get("member_id"), m.get("id"))) {
                return fail("只有店主可以评价");
            }
            if (eq(x.get("evaluate_closed"), "1")) {
                return fail("该次维护的评价已关闭");
            }
            if (!r.p("evaluate").matches("[123]")) {
                return fail("请先对业务员进行评价");
            }
            x.put("evaluate", r.p("evaluate"));
            x.put("evaluate_description", r.p("evaluate_description"));
            return done("评价成功");
        });
        on("post", "sign/close-evaluate", (r, m) -> {
            Map<String, Object> x = row("signs", r.p("id"));
            Map<String, Object> shop = x == null ? null : row("shops", x.get("shop_id"));
            if (shop == null || !eq(shop.get("member_id"), m.get("id"))) {
                return fail("只有店主可以评价");
            }
            x.put("evaluate_closed", "1");
            return done("已关闭评价");
        });
        srv.route("get", "system/get-date-time/{a}/{b}", r -> ok(LocalDate.now().toString()));
    }

    // ---------------------------------------------------------------- sign-in statistics

    /** A member of a team with his sign-ins of one day, oldest first. */
    static class Day {
        Map<String, Object> member, team;
        List<Map<String, Object>> signs = new ArrayList<>();
    }

    List<Day> days(List<Map<String, Object>> teams, String date) {
        List<Day> out = new ArrayList<>();
        for (Map<String, Object> t : teams) {
            for (Map<String, Object> x : members(t)) {
                Day d = new Day();
                d.member = x;
                d.team = t;
                d.signs = filter(st.where("signs", "member_id", x.get("id")), g -> eq(g.get("team_id"), t.get("id")) && in(g.get("create_at"), date));
                d.signs.sort(Comparator.comparing(g -> text(g.get("create_at"))));
                out.add(d);
            }
        }
        return out;
    }

    /**
     * Whether a member's day is of a kind: 1 late, 2 below the team's daily target, 3 no sign-in,
     * 4 a fair rating, 5 a bad rating, 6 left before the team's leave time.
     */
    static boolean is(Day d, String kind) {
        switch (kind) {
            case "1":
                return count(d.signs, "late_sign", "1") > 0;
            case "2":
                return !d.signs.isEmpty() && d.signs.size() < num(d.team.get("daily_target"));
            case "3":
                return d.signs.isEmpty();
            case "4":
                return count(d.signs, "evaluate", "2") > 0;
            case "5":
                return count(d.signs, "evaluate", "3") > 0;
            case "6":
                return !d.signs.isEmpty() && fmt(d.signs.get(d.signs.size() - 1).get("create_at"), "HH:mm").compareTo(s(d.team, "leave_time")) < 0;
            default:
                return false;
        }
    }

    static long count(List<Day> days, String kind) {
        long n = 0;
        for (Day d : days) {
            n += is(d, kind) ? 1 : 0;
        }
        return n;
    }

    static List<Map<String, Object>> signsOf(List<Day> days) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Day d : days) {
            out.addAll(d.signs);
        }
        return out;
    }

    /** The teams a statistics request means: one by id, all of a kind (business, maintain), else the member's own. */
    List<Map<String, Object>> statTeams(String id, Map<String, Object> m) {
        if (id.equals("business") || id.equals("maintain")) {
            String type = id.equals("business") ? "1" : "2";
            return filter(st.table("sign_teams"), t -> eq(t.get("team_type"), type) && (admin(m) || eq(t.get("id"), m.get("sign_team_id"))));
        }
        Map<String, Object> t = num(id) > 0 ? row("sign_teams", id) : teamOf(m);
        return t != null ? new ArrayList<>(Collections.singletonList(t)) : admin(m) ? st.table("sign_teams") : new ArrayList<>();
    }

    static String teamName(List<Map<String, Object>> teams, String id) {
        return teams.size() == 1 ? s(teams.get(0), "team_name") : id.equals("business") ? "全部业务团队" : id.equals("maintain") ? "全部维护团队" : "全部团队";
    }

    void signData() {
        on("get", "sign/sign-datas", (r, m) -> {
            List<Map<String, Object>> teams = statTeams(r.p("team_id"), m);
            if (teams.isEmpty()) {
                return ok(map());
            }
            List<Day> ds = days(teams, or(r.p("create_at"), LocalDate.now().toString()));
            List<Map<String, Object>> signs = signsOf(ds);
            Map<String, Integer> shops = new LinkedHashMap<>();
            for (Map<String, Object> x : signs) {
                shops.merge(eq(x.get("team_type"), "2") ? "#" + text(x.get("shop_id")) : s(x, "shop_name"), 1, Integer::sum);
            }
            int repeatShops = 0, repeatSigns = 0;
            for (int n : shops.values()) {
                repeatShops += n > 1 ? 1 : 0;
                repeatSigns += n > 1 ? n : 0;
            }
            long good = count(signs, "evaluate", "1"), fair = count(signs, "evaluate", "2"), bad = count(signs, "evaluate", "3");
            return ok(map("team_name", teamName(teams, r.p("team_id")), "overtime_sign_member_number", count(ds, "1"),
                    "total_sign_member_number", ds.size() - count(ds, "3"), "no_sign_member_number", count(ds, "3"),
                    "unqualified_member_number", count(ds, "2"), "leave_early_number", count(ds, "6"),
                    "total_sign_shop_number", shops.size(), "repeat_shop_number", repeatShops, "repeat_sign_number", repeatSigns,
                    "repeat_sign_rate", pct(repeatSigns, signs.size()), "total_evaluate_number", good + fair + bad,
                    "good_evaluate_number", good, "middle_evaluate_number", fair, "bad_evaluate_number", bad,
                    "bad_evaluate_rate", pct(bad, good + fair + bad)));
        });
        // The members of one kind (see is()) by team.
        on("get", "sign/get-view", (r, m) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : statTeams(r.p("team_id"), m)) {
                List<Object> items = new ArrayList<>();
                for (Day d : days(Collections.singletonList(t), or(r.p("create_at"), LocalDate.now().toString()))) {
                    if (is(d, r.p("member_type"))) {
                        items.add(map("member_id", d.member.get("id"), "member_name", s(d.member, "name"), "member_avatar", cos(s(d.member, "avatar"))));
                    }
                }
                if (!items.isEmpty()) {
                    out.add(map("title", t.get("team_name"), "items", items));
                }
            }
            return ok(out);
        });
        // The shops visited more than once that day, with their sign-ins.
        on("get", "sign/repeat-shops", (r, m) -> {
            Map<String, List<Object>> shops = new LinkedHashMap<>();
            for (Map<String, Object> x : signsOf(days(statTeams(r.p("team_id"), m), or(r.p("create_at"), LocalDate.now().toString())))) {
                shops.computeIfAbsent(s(x, "shop_name"), k -> new ArrayList<>()).add(signRow(x));
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : shops.entrySet()) {
                if (e.getValue().size() > 1) {
                    out.add(map("shop_name", e.getKey(), "items", e.getValue()));
                }
            }
            return ok(map("item", out));
        });
        // A team's day (team_id: a team, "" the member's own, 0 all for an admin): its sign-ins a page at a time.
        on("get", "sign/team-footmark", (r, m) -> {
            Map<String, Object> t = num(r.p("team_id")) > 0 ? row("sign_teams", r.p("team_id")) : teamOf(m);
            String date = or(r.p("create_at"), LocalDate.now().toString()), role = t == null ? (admin(m) ? "3" : "0") : role(m, t);
            List<Day> ds = days(t != null ? Collections.singletonList(t) : admin(m) ? st.table("sign_teams") : new ArrayList<>(), date);
            List<Map<String, Object>> signs = new ArrayList<>();
            for (Day d : ds) {
                if (!role.equals("1") || !eq(d.team.get("sign_data_permission"), "0") || d.member == m) {
                    signs.addAll(d.signs);
                }
            }
            newest(signs, "create_at");
            return ok(map("team_id", t == null ? "0" : t.get("id"), "now_date", fmt(date, "yyyy年MM月dd日"), "not_sign", count(ds, "3"),
                    "member_type", role, "sign_data_permission", t == null ? "1" : or(t.get("sign_data_permission"), "1"),
                    "team_name", t == null ? (admin(m) ? "全部团队" : "") : t.get("team_name"), "total", signs.size(),
                    "sign_data", each(page(signs, r), this::signRow)));
        });
        // The members without a sign-in that day; null when there are none (the app then shows its empty view).
        on("get", "sign/not-sign", (r, m) -> {
            List<Object> out = new ArrayList<>();
            for (Day d : days(statTeams(or(r.p("team_id"), "0"), m), or(r.p("create_at"), LocalDate.now().toString()))) {
                if (d.signs.isEmpty()) {
                    out.add(map("member_id", d.member.get("id"), "memberName", map("id", d.member.get("id"), "name", s(d.member, "name"),
                            "avatar", cos(s(d.member, "avatar")))));
                }
            }
            return ok(orNull(out));
        });
        on("get", "sign/team-all-data", (r, m) -> ok(map("sign_data", each(newest(signsOf(days(statTeams(or(r.p("team_id"), "0"), m),
                or(r.p("create_at"), LocalDate.now().toString()))), "create_at"), this::signRow))));
    }
}
