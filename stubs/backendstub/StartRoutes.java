/*
 * Part of the stand-in for the app's own backend (see BackendServer): the routes of the start jobs --
 * binding a phone to a WeChat account, the enterprise build's supplier switch and its home dashboard
 * (pinned notices, sales analysis), and the main screens' location report and start-up ad close.
 * Accounts, shops, suppliers, teams, posts, trades and customers are BackendState's; the reported
 * locations and the closed ads are kept here. The suppliers' enterprise home pages and the accounts'
 * start-up ads are seeded from stubs/backendstub/start-seed.json (system property wfx.backend.start-seed
 * overrides the path).
 * Every answer is computed from that state and the request.
 */
package backendstub;

import static backendstub.BackendState.amountOf;
import static backendstub.BackendState.isEmpty;
import static backendstub.BackendState.money;
import static backendstub.BackendState.now;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StartRoutes {
    /** The routes of the server started last (tests read the state through it). */
    private static volatile StartRoutes current;

    private final BackendState st;
    /** Reported locations: passport_id, shop_id, latitude, longitude, created_at. */
    private final List<JSONObject> locations = new ArrayList<>();
    /** Closed start-up ads: ad_id, user_type, user_id, created_at. */
    private final List<JSONObject> closedAds = new ArrayList<>();

    private StartRoutes(BackendState st, JSONObject seed) {
        this.st = st;
        JSONObject homepages = seed.getJSONObject("ent_homepages");
        for (Map.Entry<String, Object> e : homepages.entrySet()) {
            st.supplierTable().get(e.getKey()).put("ent_homepage", e.getValue());
        }
        JSONObject ads = seed.getJSONObject("start_ads");
        for (Map.Entry<String, Object> e : ads.entrySet()) {
            offerAd(e.getKey(), (JSONObject) e.getValue());
        }
    }

    static void add(BackendServer s, BackendState st) {
        final StartRoutes t = new StartRoutes(st, st.seedFile("wfx.backend.start-seed", "start-seed.json"));
        current = t;
        s.post("/api/nova-passport/passport/tp-bind-mobile", true, (r, x) -> json(t.bindMobile(r.caller, r.p("data"))));
        s.post("/api/wfx/wfx/follow/switchable-supplier", true,
                (r, x) -> json(t.switchableSuppliers(r.caller, r.p("passport_id"))));
        s.get("/api/team_posts/club/team_posts/notice", true, (r, x) -> json(t.notices(r.caller, r.p("b_id"), r.p("supplier_id"))));
        s.get("/api/manager/distribution/company_app_analysis", true, (r, x) -> json(t.companyAnalysis(r.caller,
                r.p("shop_id"), r.p("team_id"), r.p("supplier_id"), r.p("fields"), r.p("search_day"))));
        s.post("/api/fresh/api/lbs/add_location", true, (r, x) -> json(t.addLocation(r.caller, r.p("passport_id"),
                r.p("shop_id"), r.p("latitude"), r.p("longitude"))));
        s.post("/api/serv/serv/start-ads/vis", true,
                (r, x) -> json(t.closeAd(r.caller, r.p("ad_id"), r.p("user_type"), r.p("user_id"))));
    }

    public static StartRoutes current() {
        return current;
    }

    private static BackendServer.Reply json(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    /**
     * POST passport/tp-bind-mobile: binds a phone, checked with its "bind" verify code, to the caller's
     * WeChat account (the openid/unionid sent must be the caller's). Refused when the account has a phone
     * already, when the phone has an account of its own, or for an unknown spreader. Answers the account
     * and its shops.
     */
    JSONObject bindMobile(String caller, String data) {
        synchronized (st) {
            if (isEmpty(data)) throw new BackendState.ApiError("10002", "缺少参数 data");
            JSONObject d = JSON.parseObject(data);
            String mobile = d.getString("mobile");
            JSONObject p = st.passportRecord(caller);
            JSONObject wechat = p.getJSONObject("wechat");
            if (wechat == null || !(wechat.getString("openid").equals(d.getString("openid"))
                    || !isEmpty(d.getString("unionid")) && d.getString("unionid").equals(wechat.getString("unionid")))) {
                throw new BackendState.ApiError("10004", "不是自己的第三方账号");
            }
            if (p.getIntValue("has_bind") == 1) throw new BackendState.ApiError("19006", "第三方账号已经绑定了手机");
            JSONObject ask = new JSONObject();
            ask.put("mobile", mobile);
            if (st.isRegister(ask.toJSONString()).getIntValue("is_register") == 1) {
                throw new BackendState.ApiError("19002", "会员已经存在");
            }
            ask.put("action", "bind");
            ask.put("verify_code", d.getString("verify_code"));
            st.checkVerifyCode(ask.toJSONString());
            String spreader = d.getString("spreader_passport_id");
            if (!isEmpty(spreader)) {
                try {
                    st.passportRecord(spreader);
                } catch (BackendState.ApiError e) {
                    throw new BackendState.ApiError("19001", "推广者不存在");
                }
                p.put("spreader_passport_id", spreader);
            }
            p.put("loginname", mobile);
            p.getJSONObject("userinfo").put("mobile", mobile);
            p.put("has_bind", 1);
            p.put("updated_at", now());
            JSONObject passport = new JSONObject(true);
            passport.put("passport_id", caller);
            passport.put("loginname", mobile);
            passport.put("has_bind", 1);
            JSONArray shops = new JSONArray();
            JSONObject shop = st.shopOfPassport(caller);
            if (shop != null) {
                JSONObject o = new JSONObject(true);
                o.put("shop_id", shop.getString("shop_id"));
                o.put("shop_title", shop.getString("shop_title"));
                o.put("is_wfx", shop.getIntValue("is_wfx"));
                shops.add(o);
            }
            JSONObject out = new JSONObject(true);
            out.put("passport", passport);
            out.put("shop_arr", shops);
            return out;
        }
    }

    /** POST follow/switchable-supplier: the suppliers the shop of the caller (or of passport_id, the caller's own) follows. */
    JSONObject switchableSuppliers(String caller, String passportId) {
        synchronized (st) {
            if (!isEmpty(passportId) && !passportId.equals(caller)) throw new BackendState.ApiError("10004", "只能查看自己的供应商");
            JSONObject shop = st.shopOfPassport(caller);
            JSONArray list = new JSONArray();
            JSONArray follows = shop == null ? new JSONArray() : shop.getJSONArray("follows");
            for (int i = 0; i < follows.size(); i++) {
                JSONObject supplier = st.supplierTable().get(follows.getJSONObject(i).getString("supplier_id"));
                if (supplier == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("supplier_id", supplier.getString("supplier_id"));
                o.put("supplier_title", supplier.getString("title"));
                o.put("supplier_logo", supplier.getString("logo"));
                o.put("credit_level", supplier.getIntValue("credit_level"));
                list.add(o);
            }
            JSONObject out = new JSONObject(true);
            out.put("supplier_arr", list);
            return out;
        }
    }

    /** The ids of the teams the shop is a member of (of the supplier, for a team that names one). */
    private List<String> teamsOf(String shopId, String supplierId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject team : st.teamTable().values()) {
            JSONArray members = team.getJSONArray("members");
            String teamSupplier = team.getString("supplier_id");
            if (members != null && members.contains(shopId)
                    && (isEmpty(supplierId) || isEmpty(teamSupplier) || supplierId.equals(teamSupplier))) {
                ids.add(team.getString("team_id"));
            }
        }
        return ids;
    }

    /** GET team_posts/notice: the pinned posts of the teams the shop (b_id, the caller's) is in, newest first. */
    JSONArray notices(String caller, String shopId, String supplierId) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            List<String> teams = teamsOf(shopId, supplierId);
            List<JSONObject> pinned = new ArrayList<>();
            for (JSONObject post : st.postTable()) {
                if (post.getIntValue("is_top") == 1 && teams.contains(post.getString("team_id"))) pinned.add(post);
            }
            pinned.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("created_at")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject post : pinned) {
                JSONObject o = new JSONObject(true);
                o.put("posts_id", post.getString("id"));
                o.put("title", post.getString("title"));
                o.put("content", post.getString("content"));
                o.put("b_id", post.getString("b_id"));
                o.put("passport_id", post.getString("passport_id"));
                out.add(o);
            }
            return out;
        }
    }

    /** The paid trades of the shops made at from (unix seconds) or later. */
    private List<JSONObject> paidTrades(List<String> shops, long from) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : st.tradeRecords()) {
            if (shops.contains(t.getString("shop_id")) && "paid".equals(t.getString("financial_status"))
                    && t.getLongValue("created_at") >= from) out.add(t);
        }
        return out;
    }

    /** What the trades were paid (performance, 业绩). */
    private static String paidTotal(List<JSONObject> trades) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject t : trades) sum = sum.add(amountOf(t, "total_price"));
        return money(sum);
    }

    /**
     * What the trades earned (income, 收入). The stand-in records no commissions (MineRoutes' fund entries
     * are a shop's seeded order income), so a trade earns what its items' price (the retail price the
     * order routes put on an item) is above what the supplier is paid for them (settle_price, else
     * sale_price), times the quantity.
     */
    private static String income(List<JSONObject> trades) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject t : trades) {
            JSONArray subs = t.getJSONArray("trade_arr");
            for (int i = 0; subs != null && i < subs.size(); i++) {
                JSONArray items = subs.getJSONObject(i).getJSONArray("trade_item_arr");
                for (int j = 0; items != null && j < items.size(); j++) {
                    JSONObject it = items.getJSONObject(j);
                    BigDecimal settle = amountOf(it, isEmpty(it.getString("settle_price")) ? "sale_price" : "settle_price");
                    sum = sum.add(amountOf(it, "price").subtract(settle).multiply(BigDecimal.valueOf(it.getLongValue("quantity"))));
                }
            }
        }
        return money(sum);
    }

    /** What the trade holds of the supplier's goods (the total of its sub-trades of that supplier), null if none. */
    private static BigDecimal supplierPart(JSONObject t, String supplierId) {
        BigDecimal sum = null;
        JSONArray subs = t.getJSONArray("trade_arr");
        for (int i = 0; subs != null && i < subs.size(); i++) {
            if (!supplierId.equals(subs.getJSONObject(i).getString("supplier_id"))) continue;
            sum = (sum == null ? BigDecimal.ZERO : sum).add(amountOf(subs.getJSONObject(i), "total_price"));
        }
        return sum;
    }

    /** The shop and the members of the teams it owns. */
    private List<String> ledBy(String shopId) {
        List<String> shops = new ArrayList<>();
        shops.add(shopId);
        for (JSONObject team : st.teamTable().values()) {
            if (!shopId.equals(team.getString("owner_b_id"))) continue;
            for (Object member : team.getJSONArray("members")) {
                if (!shops.contains(member)) shops.add((String) member);
            }
        }
        return shops;
    }

    /**
     * GET distribution/company_app_analysis: for the caller's shop (or the member shops of team_id, a team
     * of the caller's), over the last search_day days (all time without it), the fields asked for that it
     * knows: order_num (trades), sale_amount (paid total), customer_num (customers) and the team's figures;
     * with supplier_id, order_num and sale_amount count only that supplier's goods (its sub-trades);
     * keyed by field name. The team is team_id's members, else the shop and the members of the teams it
     * owns: its paid trades of today make teamTodayTurnover (their total), teamTodayOrder (their number)
     * and teamTodayPaidPeople (their receivers); ylappv3_statictis holds the team's income and performance and the shop's own
     * performance of today (_day) and of this month (_month); team_performance_statistics the team's
     * paid total (total_trade_amount) and income (teamOwnerIncome, what the team earns its owner) over
     * the days asked for, and its number of shops (shop_num).
     */
    JSONObject companyAnalysis(String caller, String shopId, String teamId, String supplierId, String fields, String searchDay) {
        synchronized (st) {
            st.checkOwnShop(caller, shopId);
            List<String> shops = new ArrayList<>();
            if (isEmpty(teamId)) {
                shops.add(shopId);
            } else {
                JSONObject team = st.teamTable().get(teamId);
                if (team == null || !team.getJSONArray("members").contains(shopId)) {
                    throw new BackendState.ApiError("10004", "不是自己的团队");
                }
                for (Object member : team.getJSONArray("members")) shops.add((String) member);
            }
            long since;
            try {
                since = isEmpty(searchDay) ? 0 : now() - Long.parseLong(searchDay.trim()) * 86400L;
            } catch (NumberFormatException e) {
                throw new BackendState.ApiError("10003", "search_day 不是天数: " + searchDay);
            }
            int orders = 0;
            BigDecimal amount = BigDecimal.ZERO;
            for (JSONObject t : st.tradeRecords()) {
                if (!shops.contains(t.getString("shop_id")) || t.getLongValue("created_at") < since) continue;
                BigDecimal part = isEmpty(supplierId) ? new BigDecimal(t.getString("total_price")) : supplierPart(t, supplierId);
                if (part == null) continue;
                orders++;
                if ("paid".equals(t.getString("financial_status"))) amount = amount.add(part);
            }
            int customers = 0;
            for (JSONObject c : st.customerRecords()) {
                if (shops.contains(c.getString("shop_id")) && c.getIntValue("deleted") != 1 && c.getLongValue("created_at") >= since) {
                    customers++;
                }
            }
            List<String> team = isEmpty(teamId) ? ledBy(shopId) : shops;
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(now() * 1000L);
            for (int f : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) today.set(f, 0);
            long day = today.getTimeInMillis() / 1000L;
            today.set(Calendar.DAY_OF_MONTH, 1);
            long month = today.getTimeInMillis() / 1000L;
            List<JSONObject> teamToday = paidTrades(team, day);
            JSONArray asked = isEmpty(fields) ? new JSONArray() : JSON.parseArray(fields);
            JSONObject out = new JSONObject(true);
            for (Object field : asked) {
                if ("order_num".equals(field)) out.put("order_num", String.valueOf(orders));
                if ("sale_amount".equals(field)) out.put("sale_amount", amount.setScale(2).toPlainString());
                if ("customer_num".equals(field)) out.put("customer_num", String.valueOf(customers));
                if ("teamTodayTurnover".equals(field)) out.put("teamTodayTurnover", paidTotal(teamToday));
                if ("teamTodayOrder".equals(field)) out.put("teamTodayOrder", String.valueOf(teamToday.size()));
                if ("teamTodayPaidPeople".equals(field)) {
                    Set<String> people = new HashSet<>();
                    for (JSONObject t : teamToday) people.add(t.getString("recv_mobile"));
                    out.put("teamTodayPaidPeople", String.valueOf(people.size()));
                }
                if ("ylappv3_statictis".equals(field)) {
                    List<JSONObject> teamMonth = paidTrades(team, month);
                    List<String> mine = Collections.singletonList(shopId);
                    JSONObject o = new JSONObject(true);
                    o.put("teamIncome_day", income(teamToday));
                    o.put("teamIncome_month", income(teamMonth));
                    o.put("teamPerformance_day", paidTotal(teamToday));
                    o.put("teamPerformance_month", paidTotal(teamMonth));
                    o.put("performance_day", paidTotal(paidTrades(mine, day)));
                    o.put("performance_month", paidTotal(paidTrades(mine, month)));
                    out.put("ylappv3_statictis", o);
                }
                if ("team_performance_statistics".equals(field)) {
                    List<JSONObject> paid = paidTrades(team, since);
                    JSONObject o = new JSONObject(true);
                    o.put("total_trade_amount", paidTotal(paid));
                    o.put("shop_num", String.valueOf(team.size()));
                    o.put("teamOwnerIncome", income(paid));
                    out.put("team_performance_statistics", o);
                }
            }
            return out;
        }
    }

    /** POST lbs/add_location: stores where the caller's shop is (latitude -90..90, longitude -180..180). */
    JSONObject addLocation(String caller, String passportId, String shopId, String latitude, String longitude) {
        synchronized (st) {
            if (!caller.equals(passportId)) throw new BackendState.ApiError("10004", "只能上报自己的位置");
            st.checkOwnShop(caller, shopId);
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(latitude);
                lng = Double.parseDouble(longitude);
            } catch (NullPointerException | NumberFormatException e) {
                throw new BackendState.ApiError("10003", "经纬度不对: " + latitude + "," + longitude);
            }
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new BackendState.ApiError("10003", "经纬度不对: " + lat + "," + lng);
            JSONObject o = new JSONObject(true);
            o.put("passport_id", passportId);
            o.put("shop_id", shopId);
            o.put("latitude", latitude);
            o.put("longitude", longitude);
            o.put("created_at", now());
            locations.add(o);
            return o;
        }
    }

    /**
     * POST start-ads/vis: the shop (user_id, the caller's) closed the start-up ad ad_id; the account's
     * login info no longer carries it. Closing it again is answered the same.
     */
    JSONObject closeAd(String caller, String adId, String userType, String userId) {
        synchronized (st) {
            if (!"bshop".equals(userType)) throw new BackendState.ApiError("10003", "user_type 不对: " + userType);
            st.checkOwnShop(caller, userId);
            JSONObject p = st.passportRecord(caller);
            JSONObject ad = p.getJSONObject("start_ads");
            if (ad != null && ad.getString("ad_id").equals(adId)) {
                p.remove("start_ads");
                JSONObject o = new JSONObject(true);
                o.put("ad_id", adId);
                o.put("user_type", userType);
                o.put("user_id", userId);
                o.put("created_at", now());
                closedAds.add(o);
            }
            for (JSONObject closed : closedAds) {
                if (closed.getString("ad_id").equals(adId) && closed.getString("user_id").equals(userId)) return closed;
            }
            throw new BackendState.ApiError("30004", "广告不存在: " + adId);
        }
    }

    /** Gives the account a start-up ad, which its login info carries until its shop closes it, as the backend's operators do. */
    public void offerAd(String passportId, JSONObject ad) {
        synchronized (st) {
            st.passportRecord(passportId).put("start_ads", ad);
        }
    }

    /** The locations the shop reported, oldest first. */
    public List<JSONObject> locationsOf(String shopId) {
        synchronized (st) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : locations) {
                if (o.getString("shop_id").equals(shopId)) out.add(o);
            }
            return out;
        }
    }

    /** The ids of the start-up ads the shop closed. */
    public List<String> closedAdsOf(String shopId) {
        synchronized (st) {
            List<String> out = new ArrayList<>();
            for (JSONObject o : closedAds) {
                if (o.getString("user_id").equals(shopId)) out.add(o.getString("ad_id"));
            }
            return out;
        }
    }
}
