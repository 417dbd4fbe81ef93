/*
 * Part of the stand-in for the app's own backend (see BackendServer): the routes of the find and rank
 * jobs -- the level table, a shop's level info, its level and whether a payment raised it (its level is the
 * band of the level table that the total amount of its paid trades falls in; its rank is its place among all shops
 * by that amount), the rank tops (the shops' paid trades of the last 90 days: amount, items sold, distinct
 * buyers), the hot keywords (how often each keyword was searched), the global search (suppliers, products, teams), the
 * product search of the market, the on-sale search (goods sold in the shop's trades and goods of its
 * suppliers; the search-like groups the latter by supplier) and the goods of a pre-store (deposit) that the
 * product list is limited to.
 * Shops, trades, suppliers, products and teams are BackendState's; the level table, the keyword counts,
 * the products' market data (delivery period, origin, unit), the pre-stores and extra shops with their
 * trades (days_ago: counted back from the stand-in's start) are seeded from
 * stubs/backendstub/find-seed.json (system property wfx.backend.find-seed overrides the path). Every
 * answer is computed from that state and the request.
 */
package backendstub;

import static backendstub.BackendState.isEmpty;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class FindRoutes {

    private static final Map<BackendState, FindRoutes> BY_STATE = new WeakHashMap<>();
    private static final long NINETY_DAYS = 90L * 86400L;

    private final BackendState st;
    /** The level bands, lowest first: level, min_value, max_value. */
    private final List<JSONObject> levels = new ArrayList<>();
    /** keyword -> times searched. */
    private final Map<String, Integer> keywords = new LinkedHashMap<>();
    /** product_id -> delivery_period, origin_place, unit. */
    private final Map<String, JSONObject> market = new LinkedHashMap<>();
    /** The pre-stores: prestore_id, shop_id, supplier_id, product_ids. */
    private final List<JSONObject> preStores = new ArrayList<>();

    private FindRoutes(BackendState st, JSONObject seed) {
        this.st = st;
        for (Object o : seed.getJSONArray("levels")) levels.add((JSONObject) o);
        JSONObject k = seed.getJSONObject("hot_keywords");
        for (String name : k.keySet()) keywords.put(name, k.getIntValue(name));
        JSONObject md = seed.getJSONObject("market");
        for (String id : md.keySet()) market.put(id, md.getJSONObject(id));
        for (Object o : seed.getJSONArray("prestores")) preStores.add((JSONObject) o);
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            st.addAccount(a.getJSONObject("passport"), a.getJSONObject("shop"));
        }
        long now = System.currentTimeMillis() / 1000L;
        synchronized (st) {
            for (Object o : seed.getJSONArray("trades")) {
                JSONObject t = (JSONObject) o;
                t.put("created_at", now - t.getLongValue("days_ago") * 86400L);
                t.remove("days_ago");
                st.tradeRecords().add(t);
            }
        }
    }

    static void add(BackendServer s, BackendState st) {
        final FindRoutes f = new FindRoutes(st, st.seedFile("wfx.backend.find-seed", "find-seed.json"));
        synchronized (BY_STATE) {
            BY_STATE.put(st, f);
        }
        s.get("/api/fresh/api/rank/get_level", true, (r, m) -> json(f.levels()));
        s.get("/api/fresh/api/rank/get_level_info", true, (r, m) -> json(f.levelInfo(r.caller, r.p("shop_id"))));
        s.post("/api/ft/v0/shop/get_shop_level_info", true, (r, m) -> json(f.shopLevel(r.caller, r.p("shop_id"))));
        s.post("/api/ft/v0/shop/check_level_notify", true, (r, m) -> json(f.levelNotify(r.caller, r.p("shop_id"), r.p("level_id"))));
        s.get("/api/fresh/api/rank/get_trade_top", true, (r, m) -> json(f.top(r.caller, r.p("shop_id"), "ninety_trade")));
        s.get("/api/fresh/api/rank/get_product_top", true, (r, m) -> json(f.top(r.caller, r.p("shop_id"), "ninety_sell_product")));
        s.get("/api/fresh/api/rank/get_custom_top", true, (r, m) -> json(f.top(r.caller, r.p("shop_id"), "ninety_custom")));
        s.get("/api/fresh/api/good/get_hotkeyword", true, (r, m) -> json(f.hotKeywords()));
        s.get("/api/serv/serv/global/search", true, (r, m) -> json(f.globalSearch(r.caller, r)));
        s.get("/api/fresh/api/good/search", true, (r, m) -> json(f.goodSearch(r.caller, r)));
        s.get("/api/wfx/wfx/follow/goods/search-like", true, (r, m) -> json(f.searchLike(r.caller, r)));
    }

    /** The routes' state of a running stand-in (the shared routes and the tests read it). */
    public static FindRoutes of(BackendServer server) {
        return of(server.state());
    }

    static FindRoutes of(BackendState st) {
        synchronized (BY_STATE) {
            return BY_STATE.get(st);
        }
    }

    private static BackendServer.Reply json(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    /** A {"offset","limit"} param (absent: offset 0 and the given limit). */
    private static int[] limitOf(String json, int defLimit) {
        JSONObject l = isEmpty(json) ? new JSONObject() : JSON.parseObject(json);
        return new int[]{l.getIntValue("offset"), l.containsKey("limit") ? l.getIntValue("limit") : defLimit};
    }

    private static <T> List<T> page(List<T> all, int[] limit) {
        List<T> out = new ArrayList<>();
        for (int i = Math.max(0, limit[0]); i < all.size() && i < limit[0] + limit[1]; i++) out.add(all.get(i));
        return out;
    }

    private static boolean paid(JSONObject t) {
        return "paid".equals(t.getString("financial_status"));
    }

    /** The total price of the shop's paid trades. */
    private BigDecimal paidAmount(String shopId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject t : st.tradeRecords()) {
            if (shopId.equals(t.getString("shop_id")) && paid(t)) {
                sum = sum.add(new BigDecimal(t.getString("total_price")));
            }
        }
        return sum;
    }

    /** The band of the level table the amount falls in (the top band above its max_value too). */
    private JSONObject levelOf(BigDecimal amount) {
        for (JSONObject l : levels) {
            if (amount.compareTo(BigDecimal.valueOf(l.getLongValue("max_value"))) < 0) return l;
        }
        return levels.get(levels.size() - 1);
    }

    /** GET rank/get_level: the level table. */
    JSONArray levels() {
        synchronized (st) {
            JSONArray out = new JSONArray();
            for (JSONObject l : levels) {
                JSONObject o = new JSONObject(true);
                o.put("level", l.getIntValue("level"));
                o.put("min_value", l.getIntValue("min_value"));
                o.put("max_value", l.getIntValue("max_value"));
                out.add(o);
            }
            return out;
        }
    }

    /**
     * GET rank/get_level_info: the shop's paid amount, its level and the next one with the amount still
     * missing (add_exp, 0 at the top), its honor (one point a yuan paid) and its rank among all shops by
     * that amount (level_char, honor_rank).
     */
    JSONObject levelInfo(String caller, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            BigDecimal amount = paidAmount(shopId);
            // A shop without trades can't be ahead of any, so the shops of the trades are all to compare with.
            Set<String> ahead = new HashSet<>();
            for (JSONObject t : st.tradeRecords()) {
                if (paidAmount(t.getString("shop_id")).compareTo(amount) > 0) ahead.add(t.getString("shop_id"));
            }
            int rank = ahead.size() + 1;
            JSONObject level = levelOf(amount);
            int index = levels.indexOf(level);
            JSONObject next = index + 1 < levels.size() ? levels.get(index + 1) : level;
            BigDecimal missing = BigDecimal.valueOf(next.getLongValue("min_value")).subtract(amount).max(BigDecimal.ZERO);
            JSONObject o = new JSONObject(true);
            o.put("total_amount", amount);
            o.put("level", level.getIntValue("level"));
            o.put("level_char", String.valueOf(rank));
            o.put("next_level", next.getIntValue("level"));
            o.put("honor", String.valueOf(amount.setScale(0, RoundingMode.DOWN)));
            o.put("honor_rank", rank);
            o.put("add_exp", missing.setScale(0, RoundingMode.UP).intValue());
            return o;
        }
    }

    /** POST ft/v0/shop/get_shop_level_info: the shop's level, the band of the level table its paid trades fall in. */
    JSONObject shopLevel(String caller, String shopId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            int level = levelOf(paidAmount(shopId)).getIntValue("level");
            JSONObject info = new JSONObject(true);
            info.put("level_id", String.valueOf(level));
            info.put("level_name", "LV" + level);
            info.put("level_img", "");
            return info;
        }
    }

    /**
     * POST ft/v0/shop/check_level_notify (after a payment): whether the shop's level, from its paid trades, is
     * above the level the app holds (level_id; none held yet counts as the lowest), with that level to show.
     */
    JSONObject levelNotify(String caller, String shopId, String levelId) {
        synchronized (st) {
            JSONObject info = shopLevel(caller, shopId);
            int level = info.getIntValue("level_id");
            int held = isEmpty(levelId) ? levels.get(0).getIntValue("level") : Integer.parseInt(levelId);
            int up = level > held ? 1 : 0;
            JSONObject o = new JSONObject(true);
            o.put("is_notify", up);
            o.put("is_upgrade_notify", up);
            o.put("notify_level_info", info);
            return o;
        }
    }

    /** The items sold in a trade (its sub-trades' item quantities). */
    private static long items(JSONObject t) {
        long n = 0;
        JSONArray subs = t.getJSONArray("trade_arr");
        for (int i = 0; subs != null && i < subs.size(); i++) {
            JSONArray its = subs.getJSONObject(i).getJSONArray("trade_item_arr");
            for (int j = 0; its != null && j < its.size(); j++) n += its.getJSONObject(j).getLongValue("quantity");
        }
        return n;
    }

    /** Each shop's figure of the paid trades of the last 90 days: yuan, items sold or distinct buyers. */
    private Map<String, Long> ninetyDayFigures(String field) {
        long since = System.currentTimeMillis() / 1000L - NINETY_DAYS;
        Map<String, BigDecimal> amounts = new LinkedHashMap<>();
        Map<String, Set<String>> buyers = new LinkedHashMap<>();
        Map<String, Long> out = new LinkedHashMap<>();
        for (JSONObject t : st.tradeRecords()) {
            if (!paid(t) || t.getLongValue("created_at") < since) continue;
            String shop = t.getString("shop_id");
            if (!out.containsKey(shop)) {
                out.put(shop, 0L);
                amounts.put(shop, BigDecimal.ZERO);
                buyers.put(shop, new HashSet<String>());
            }
            amounts.put(shop, amounts.get(shop).add(new BigDecimal(t.getString("total_price"))));
            buyers.get(shop).add(t.getString("recv_mobile"));
            out.put(shop, out.get(shop) + items(t));
        }
        for (String shop : out.keySet()) {
            if ("ninety_trade".equals(field)) out.put(shop, amounts.get(shop).longValue());
            if ("ninety_custom".equals(field)) out.put(shop, (long) buyers.get(shop).size());
        }
        return out;
    }

    /**
     * GET rank/get_trade_top|get_product_top|get_custom_top: the top 50 shops by the figure (field) of
     * their paid trades of the last 90 days, and the caller's shop: its figure, its rank and how much it
     * lacks to the shop above (0 at the top).
     */
    JSONObject top(String caller, String shopId, String field) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            final Map<String, Long> figures = ninetyDayFigures(field);
            List<String> shops = new ArrayList<>();
            for (Map.Entry<String, Long> e : figures.entrySet()) {
                if (e.getValue() > 0) shops.add(e.getKey());
            }
            Collections.sort(shops, (a, b) -> Long.compare(figures.get(b), figures.get(a)));
            long mine = figures.containsKey(shopId) ? figures.get(shopId) : 0L;
            int rank = 1;
            long above = mine;
            for (String s : shops) {
                if (figures.get(s) > mine) {
                    rank++;
                    above = figures.get(s);
                }
            }
            JSONObject myRank = new JSONObject(true);
            myRank.put(field, mine);
            myRank.put("up_value", above - mine);
            myRank.put("rank", rank);
            JSONArray list = new JSONArray();
            for (String s : page(shops, new int[]{0, 50})) {
                JSONObject person = st.personOfShop(s);
                JSONObject row = new JSONObject(true);
                int place = 1;
                for (String other : shops) {
                    if (figures.get(other) > figures.get(s)) place++;
                }
                row.put("rank", place);
                row.put("shop_id", s);
                row.put("passport_id", st.userInfoOf(s).getString("passport_id"));
                row.put("nickname", person.getString("name"));
                row.put("avatar", person.getString("avatar"));
                row.put("level", levelOf(paidAmount(s)).getIntValue("level"));
                row.put(field, figures.get(s));
                list.add(row);
            }
            JSONObject o = new JSONObject(true);
            o.put("my_rank", myRank);
            o.put("list", list);
            return o;
        }
    }

    /** Counts a search for the keyword (the hot keywords are the most searched). */
    private void searched(String keyword) {
        String k = keyword.trim();
        keywords.put(k, keywords.containsKey(k) ? keywords.get(k) + 1 : 1);
    }

    /** GET good/get_hotkeyword: the ten most searched keywords, most searched first. */
    JSONObject hotKeywords() {
        synchronized (st) {
            List<String> names = new ArrayList<>(keywords.keySet());
            Collections.sort(names, (a, b) -> keywords.get(b) - keywords.get(a));
            JSONArray list = new JSONArray();
            for (String n : page(names, new int[]{0, 10})) {
                JSONObject o = new JSONObject(true);
                o.put("name", n);
                list.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("count", list.size());
            o.put("list", list);
            return o;
        }
    }

    /** Times the keyword was searched (the tests read it). */
    public int searchCount(String keyword) {
        synchronized (st) {
            return keywords.containsKey(keyword) ? keywords.get(keyword) : 0;
        }
    }

    /** A published product as the market lists it: with its supplier and its delivery data. */
    private JSONObject marketRow(JSONObject p) {
        JSONObject row = new JSONObject(true);
        row.putAll(p);
        JSONObject supplier = st.supplierTable().get(p.getString("supplier_id"));
        row.put("supplier_title", supplier == null ? "" : supplier.getString("title"));
        JSONObject md = market.get(p.getString("product_id"));
        row.put("delivery_period", md == null ? "" : md.getString("delivery_period"));
        row.put("origin_place", md == null ? "" : md.getString("origin_place"));
        row.put("unit", md == null ? "" : md.getString("unit"));
        row.put("has_delivery_time", md == null || isEmpty(md.getString("delivery_period")) ? 0 : 1);
        row.put("quantity_setting", 1);
        row.put("is_promotion", 0);
        return row;
    }

    /** The published products whose title holds the keyword, newest first. */
    private List<JSONObject> marketProducts(String keyword) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.productTable().values()) {
            if (p.getIntValue("published") == 1 && p.getString("title").contains(keyword.trim())) out.add(marketRow(p));
        }
        Collections.sort(out, BackendState.byDesc("created_at"));
        return out;
    }

    private static JSONObject section(String arrName, List<JSONObject> all, String limit) {
        JSONObject o = new JSONObject(true);
        o.put("count", all.size());
        o.put(arrName, page(all, limitOf(limit, 10)));
        return o;
    }

    /**
     * GET serv/global/search: the suppliers, published products and teams whose title (name) holds the
     * title, each paged by its own limit (su_limit, sp_limit, team_limit); the search is counted.
     */
    JSONObject globalSearch(String caller, BackendServer.Req r) {
        synchronized (st) {
            if (!caller.equals(r.p("passport_id"))) throw new BackendState.ApiError("10004", "只能用自己的账号搜索");
            String title = r.p("title");
            if (isEmpty(title)) throw new BackendState.ApiError("10002", "缺少参数 title");
            searched(title);
            List<JSONObject> suppliers = new ArrayList<>();
            for (JSONObject s : st.supplierTable().values()) {
                if (!s.getString("title").contains(title.trim())) continue;
                JSONObject o = new JSONObject(true);
                o.put("supplier_id", s.getString("supplier_id"));
                o.put("supplier_title", s.getString("title"));
                o.put("pic_path", s.getString("logo"));
                o.put("auth_type", s.getString("auth_type"));
                o.put("credit_level", s.getIntValue("credit_level"));
                suppliers.add(o);
            }
            List<JSONObject> teams = new ArrayList<>();
            for (JSONObject t : st.teamTable().values()) {
                if (!t.getString("team_name").contains(title.trim())) continue;
                JSONObject o = new JSONObject(true);
                o.put("team_id", t.getString("team_id"));
                o.put("team_name", t.getString("team_name"));
                o.put("team_avatar", t.getString("team_avatar"));
                o.put("team_description", t.getString("team_description") == null ? "" : t.getString("team_description"));
                o.put("created_at", t.getLongValue("created_at"));
                teams.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("supplier", section("su_arr", suppliers, r.p("su_limit")));
            o.put("supplier_product", section("sp_arr", marketProducts(title), r.p("sp_limit")));
            o.put("team", section("team_arr", teams, r.p("team_limit")));
            return o;
        }
    }

    /**
     * GET good/search: the market's published products whose title holds the keyword, sorted by fit_type
     * (saled: items sold, price: retail price, else newest) in order_type (asc|desc), page (from 1) of
     * limit; the search is counted.
     */
    JSONObject goodSearch(String caller, BackendServer.Req r) {
        synchronized (st) {
            st.checkOwnShop(caller, r.p("shop_id"));
            String keyword = r.p("keyword");
            if (isEmpty(keyword)) throw new BackendState.ApiError("10002", "缺少参数 keyword");
            searched(keyword);
            List<JSONObject> all = marketProducts(keyword);
            final String item = "saled".equals(r.p("fit_type")) ? "sell_count" : "price".equals(r.p("fit_type")) ? "retail_price" : null;
            if (item != null) {
                Comparator<JSONObject> c = (a, b) -> new BigDecimal(a.getString(item)).compareTo(new BigDecimal(b.getString(item)));
                Collections.sort(all, "asc".equals(r.p("order_type")) ? c : Collections.reverseOrder(c));
            }
            int limit = isEmpty(r.p("limit")) ? 10 : Integer.parseInt(r.p("limit"));
            int pageNo = isEmpty(r.p("page")) ? 1 : Integer.parseInt(r.p("page"));
            List<JSONObject> rows = page(all, new int[]{(pageNo - 1) * limit, limit});
            JSONObject o = new JSONObject(true);
            o.put("product_arr", rows);
            o.put("count", all.size());
            o.put("has_next", pageNo * limit < all.size() ? 1 : 0);
            return o;
        }
    }

    /**
     * GET wfx/follow/onsale with a title (the on-sale search): "sale", the goods of the shop's paid trades
     * whose title holds it, newest trade first (paged by limit), and "goods_source", the on-sale goods of
     * the suppliers it follows that match (paged by goods_limit).
     */
    JSONObject onSaleSearch(String caller, String shopId, String title, String limit, String goodsLimit) {
        synchronized (st) {
            JSONObject goodsSource = st.onSale(caller, shopId, goodsLimit, null, title);
            List<JSONObject> trades = new ArrayList<>(st.tradeRecords());
            Collections.sort(trades, BackendState.byDesc("created_at"));
            List<String> ids = new ArrayList<>();
            for (JSONObject t : trades) {
                JSONArray subs = t.getJSONArray("trade_arr");
                for (int i = 0; shopId.equals(t.getString("shop_id")) && paid(t) && subs != null && i < subs.size(); i++) {
                    JSONArray its = subs.getJSONObject(i).getJSONArray("trade_item_arr");
                    for (int j = 0; its != null && j < its.size(); j++) {
                        String id = its.getJSONObject(j).getString("product_id");
                        if (!ids.contains(id)) ids.add(id);
                    }
                }
            }
            List<JSONObject> sold = new ArrayList<>();
            for (String id : ids) {
                JSONObject p = st.productTable().get(id);
                if (p != null && p.getString("title").contains(title.trim())) sold.add(marketRow(p));
            }
            int[] l = limitOf(limit, 10);
            JSONObject sale = new JSONObject(true);
            sale.put("product_arr", page(sold, l));
            sale.put("count", sold.size());
            sale.put("has_next", l[0] + l[1] < sold.size() ? 1 : 0);
            JSONObject o = new JSONObject(true);
            o.put("sale", sale);
            o.put("goods_source", goodsSource);
            return o;
        }
    }

    /**
     * GET wfx/follow/goods/search-like: the on-sale search by title, paged by sale_limit and goods_limit, with the
     * goods of the suppliers the shop follows under each supplier (goods_source.supplier_arr).
     */
    JSONObject searchLike(String caller, BackendServer.Req r) {
        synchronized (st) {
            JSONObject o = onSaleSearch(caller, r.p("shop_id"), r.p("title"), r.p("sale_limit"), r.p("goods_limit"));
            JSONObject goods = o.getJSONObject("goods_source");
            Map<String, JSONObject> bySupplier = new LinkedHashMap<>();
            for (Object x : goods.getJSONArray("product_arr")) {
                JSONObject p = (JSONObject) x;
                if (!bySupplier.containsKey(p.getString("supplier_id"))) {
                    JSONObject su = new JSONObject(true);
                    su.put("supplier_id", p.getString("supplier_id"));
                    su.put("supplier_title", p.getString("supplier_title"));
                    su.put("product_arr", new JSONArray());
                    bySupplier.put(p.getString("supplier_id"), su);
                }
                bySupplier.get(p.getString("supplier_id")).getJSONArray("product_arr").add(p);
            }
            JSONObject source = new JSONObject(true);
            source.put("count", goods.getIntValue("count"));
            source.put("supplier_arr", new ArrayList<>(bySupplier.values()));
            o.put("goods_source", source);
            return o;
        }
    }

    /**
     * The goods a product list request may list from a pre-store (fromsource=prestore with prestore_id,
     * one of the caller's shop), or null for a request that is not about a pre-store.
     */
    static List<String> preStoreProducts(BackendState st, String caller, String fromSource, String preStoreId) {
        if (!"prestore".equals(fromSource)) return null;
        if (isEmpty(preStoreId)) throw new BackendState.ApiError("10002", "缺少参数 prestore_id");
        JSONObject shop = st.shopOfPassport(caller);
        for (JSONObject p : of(st).preStores) {
            if (!p.getString("prestore_id").equals(preStoreId)) continue;
            if (shop == null || !shop.getString("shop_id").equals(p.getString("shop_id"))) {
                throw new BackendState.ApiError("10004", "不是自己店铺的预存");
            }
            return p.getJSONArray("product_ids").toJavaList(String.class);
        }
        throw new BackendState.ApiError("30004", "预存不存在: " + preStoreId);
    }
}
