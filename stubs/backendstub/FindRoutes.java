/*
 * Part of the stand-in for the app's own backend (see BackendServer): the routes of the find and rank
 * jobs -- the level table and a shop's level info (its level is the band of the level table that the
 * total amount of its paid trades falls in; its rank is its place among all shops by that amount).
 * Shops and trades are BackendState's; the level table is seeded from stubs/backendstub/find-seed.json
 * (system property wfx.backend.find-seed overrides the path). Every answer is computed from that state
 * and the request.
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FindRoutes {

    private final BackendState st;
    /** The level bands, lowest first: level, min_value, max_value. */
    private final List<JSONObject> levels = new ArrayList<>();

    private FindRoutes(BackendState st, JSONObject seed) {
        this.st = st;
        for (Object o : seed.getJSONArray("levels")) levels.add((JSONObject) o);
    }

    static void add(BackendServer s, BackendState st) {
        final FindRoutes f;
        try {
            String given = System.getProperty("wfx.backend.find-seed");
            File file = new File(given != null && !given.isEmpty() ? given : "stubs/backendstub/find-seed.json");
            f = new FindRoutes(st, JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("find-seed.json: " + e, e);
        }
        s.get("/api/fresh/api/rank/get_level", true, (r, m) -> json(f.levels()));
        s.get("/api/fresh/api/rank/get_level_info", true, (r, m) -> json(f.levelInfo(r.caller, r.p("shop_id"))));
    }

    private static BackendServer.Reply json(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    private JSONObject ownShop(String caller, String shopId) {
        JSONObject shop = st.shopOfPassport(caller);
        if (shop == null || !shop.getString("shop_id").equals(shopId)) {
            throw new BackendState.ApiError("10004", "不是自己的店铺");
        }
        return shop;
    }

    /** The total price of the shop's paid trades. */
    private BigDecimal paidAmount(String shopId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject t : st.tradeRecords()) {
            if (shopId.equals(t.getString("shop_id")) && "paid".equals(t.getString("financial_status"))) {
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
            ownShop(caller, shopId);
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
}
