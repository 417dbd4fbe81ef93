/*
 * Part of the backend stand-in (see BackendServer): the routes of the "mine" jobs -- password change,
 * notification settings, feedback, my coupons, the capital account (income overview), withdrawals and
 * fund details, the identity certification with its ID pictures and the payout account. Their state is
 * kept here, seeded from stubs/backendstub/mine-seed.json (system property
 * wfx.backend.mine-seed overrides the path); accounts and passwords come from BackendState.
 * Every list pages and filters by the request; a change is stored and shows in the next answer.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MineRoutes {
    /** The routes of the server started last (tests read the state through it). */
    private static volatile MineRoutes current;

    private final BackendState st;
    /** shop_id -> capital account (balances, auth status, cash account). */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final List<JSONObject> withdrawals = new ArrayList<>();
    private final List<JSONObject> fundEntries = new ArrayList<>();
    private final List<String> notifyEvents = new ArrayList<>();
    /** shop_id -> one setting per notify event. */
    private final Map<String, List<JSONObject>> notifySettings = new LinkedHashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<JSONObject> coupons = new ArrayList<>();
    private long nextId = 95000;

    private MineRoutes(BackendState st, JSONObject seed) {
        this.st = st;
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            accounts.put(a.getString("shop_id"), a);
        }
        for (Object o : seed.getJSONArray("withdrawals")) withdrawals.add((JSONObject) o);
        for (Object o : seed.getJSONArray("fund_entries")) fundEntries.add((JSONObject) o);
        for (Object o : seed.getJSONArray("notify_events")) notifyEvents.add((String) o);
        for (Object o : seed.getJSONArray("coupons")) coupons.add((JSONObject) o);
    }

    static void add(BackendServer s, BackendState st) {
        final MineRoutes m = new MineRoutes(st, st.seedFile("wfx.backend.mine-seed", "mine-seed.json"));
        current = m;
        s.post("/api/nova-passport/passport/set-pwd", true, (r, x) -> json(m.setPassword(r.caller, r.p("data"))));
        s.get("/api/nova-notify/notify/wfx-shop/setting", true, (r, x) -> json(m.notifySettings(r.caller, r.p("shop_id"))));
        s.post("/api/nova-notify/notify/wfx-shop/setting", true, (r, x) -> json(m.saveNotifySetting(r.caller, r.p("data"))));
        s.post("/api/manager/feedback/add", true, (r, x) -> json(m.addFeedback(r.caller, r.p("shop_id"), r.p("feedback"),
                r.p("type"), r.p("screenshot"))));
        s.get("/api/fresh/api/coupon/my_coupon", true, (r, x) -> json(m.myCoupons(r.caller, r.p("shop_id"), r.p("type"),
                r.p("page"), r.p("limit"))));
        s.post("/api/manager/capital/amount", true, (r, x) -> json(m.amount(r.caller, r.p("thirdpart_id"))));
        s.post("/api/manager/capitalwithdraw/lists", true, (r, x) -> json(m.withdrawList(r.caller, r.p("thirdpart_id"),
                r.p("start"), r.p("end"), r.p("page"), r.p("limit"))));
        s.post("/api/manager/capitalwithdraw/create", true, (r, x) -> json(m.withdraw(r.caller, r.p("thirdpart_id"),
                r.p("amount"), r.p("cash_account_type"), r.p("cash_account_name"), r.p("cash_account_num"))));
        s.post("/api/manager/capital/account_list", true, (r, x) -> json(m.fundList(r.caller, r.p("thirdpart_id"), true,
                r.p("start"), r.p("end"), r.p("page"), r.p("limit"))));
        s.post("/api/manager/capital/account_unstlist", true, (r, x) -> json(m.fundList(r.caller, r.p("thirdpart_id"), false,
                r.p("start"), r.p("end"), r.p("page"), r.p("limit"))));
        s.post("/api/privacy/upload-img", true, (r, x) -> json(m.uploadImage(r.caller, r.p("shop_id"), r.p("type"),
                r.files.get("file"))));
        s.post("/api/manager/shop/auth_info", true, (r, x) -> json(m.authInfo(r.caller, r.p("shop_id"))));
        s.post("/api/manager/shop/apply_auth", true, (r, x) -> json(m.applyAuth(r.caller, r.p("shop_id"), r.p("data"))));
        s.post("/api/manager/capital/create_cash_account", true, (r, x) -> json(m.createCashAccount(r.caller,
                r.p("thirdpart_id"), r.p("cash_account_type"), r.p("cash_account_name"), r.p("cash_account_num"))));
    }

    /** The 'mine' state of the stand-in started last. */
    public static MineRoutes current() {
        return current;
    }

    private static BackendServer.Reply json(Object data) {
        return BackendServer.Reply.json(BackendServer.ok(data));
    }

    private static int intOr(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private JSONObject account(String shopId) {
        JSONObject a = accounts.get(shopId);
        if (a == null) {
            a = new JSONObject(true);
            a.put("shop_id", shopId);
            a.put("account_id", String.valueOf(++nextId));
            a.put("deposit", "0.00");
            a.put("deposit_freeze", "0.00");
            a.put("withdraw", "0.00");
            a.put("withdraw_freeze", "0.00");
            a.put("authenticated", "0");
            accounts.put(shopId, a);
        }
        return a;
    }

    /** Lower/upper bound (unix seconds) of a "yyyy-MM-dd[ HH:mm[:ss]]" time; a bare date counts whole. */
    private static long timeBound(String text, boolean upper, long def) {
        if (isEmpty(text)) return def;
        String t = text.trim();
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                long s = f.parse(t).getTime() / 1000L;
                if (p.equals("yyyy-MM-dd") && upper) s += 24 * 3600 - 1;
                return s;
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new BackendState.ApiError("10001", "时间格式有误: " + text);
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** The rows newest first (by the time field), as a list answer: count, page, limit and that page's lists. */
    private static JSONObject newestFirst(List<JSONObject> rows, String timeKey, String page, String limit) {
        rows.sort(Comparator.comparingLong((JSONObject w) -> w.getLongValue(timeKey)).reversed());
        int l = Math.max(1, intOr(limit, 10));
        int p = Math.max(1, intOr(page, 1));
        JSONObject o = new JSONObject(true);
        o.put("count", rows.size());
        o.put("page", p);
        o.put("limit", l);
        o.put("lists", page(rows, p, l));
        return o;
    }

    // ---- password ----------------------------------------------------------------------------------

    synchronized JSONObject setPassword(String caller, String data) {
        JSONObject d = data == null ? null : JSON.parseObject(data);
        if (d == null) throw new BackendState.ApiError("10002", "缺少参数 data");
        String pid = d.getString("passport_id");
        if (!caller.equals(pid)) throw new BackendState.ApiError("10004", "只能修改自己的密码");
        String newPassword = d.getString("new_password");
        if (isEmpty(newPassword)) throw new BackendState.ApiError("19003", "密码为空");
        if (newPassword.length() < 6 || newPassword.length() > 20) throw new BackendState.ApiError("10008", "密码长度应为6-20位");
        synchronized (st) {
            JSONObject p = st.passportRecord(pid);
            if (!p.getString("password").equals(d.getString("password"))) {
                throw new BackendState.ApiError("18001", "原密码错误");
            }
            p.put("password", newPassword);
            p.put("updated_at", now());
        }
        JSONObject o = new JSONObject(true);
        o.put("passport_id", pid);
        return o;
    }

    /** Puts the account on the new menu (init-info's is_new_menu), as the backend does for chosen seed accounts. */
    public void useNewMenu(String passportId) {
        synchronized (st) {
            st.passportRecord(passportId).put("is_new_menu", "1");
        }
    }

    // ---- notification settings ---------------------------------------------------------------------

    private List<JSONObject> settingsOf(String shopId) {
        List<JSONObject> list = notifySettings.get(shopId);
        if (list == null) {
            list = new ArrayList<>();
            for (String event : notifyEvents) {
                JSONObject e = new JSONObject(true);
                e.put("id", String.valueOf(++nextId));
                e.put("shop_id", shopId);
                e.put("event_type", event);
                e.put("notify_push", 1);
                e.put("notify_sms", 2);
                e.put("shop_notify_push", 1);
                e.put("shop_notify_sms", 2);
                e.put("created_at", now());
                e.put("updated_at", now());
                list.add(e);
            }
            notifySettings.put(shopId, list);
        }
        return list;
    }

    private JSONObject settingsView(String shopId) {
        JSONObject o = new JSONObject(true);
        o.put("notify_setting_arr", settingsOf(shopId));
        return o;
    }

    synchronized JSONObject notifySettings(String caller, String shopId) {
        return settingsView(st.checkOwnShop(caller, shopId).getString("shop_id"));
    }

    /**
     * One save: notify_type push|sms with send_notify 1 (on) / 2 (off) for one event, or for the whole
     * shop when event_type is empty; an empty notify_type closes both channels of the event.
     */
    synchronized JSONObject saveNotifySetting(String caller, String data) {
        JSONObject d = data == null ? null : JSON.parseObject(data);
        if (d == null) throw new BackendState.ApiError("10002", "缺少参数 data");
        String shopId = st.checkOwnShop(caller, d.getString("shop_id")).getString("shop_id");
        String type = d.getString("notify_type") == null ? "" : d.getString("notify_type");
        String event = d.getString("event_type") == null ? "" : d.getString("event_type");
        int value = d.getIntValue("send_notify");
        if (!type.isEmpty() && !"push".equals(type) && !"sms".equals(type)) {
            throw new BackendState.ApiError("10001", "notify_type 有误: " + type);
        }
        if (!type.isEmpty() && value != 1 && value != 2) throw new BackendState.ApiError("10001", "send_notify 有误");
        if (type.isEmpty() && event.isEmpty()) throw new BackendState.ApiError("10002", "缺少参数 notify_type");
        boolean found = event.isEmpty();
        for (JSONObject e : settingsOf(shopId)) {
            if (event.isEmpty()) {
                e.put("push".equals(type) ? "shop_notify_push" : "shop_notify_sms", value);
            } else if (event.equals(e.getString("event_type"))) {
                found = true;
                if (type.isEmpty()) {
                    e.put("notify_push", 2);
                    e.put("notify_sms", 2);
                } else {
                    e.put("push".equals(type) ? "notify_push" : "notify_sms", value);
                }
            } else {
                continue;
            }
            e.put("updated_at", now());
        }
        if (!found) throw new BackendState.ApiError("10001", "event_type 有误: " + event);
        return settingsView(shopId);
    }

    /** The setting of one event of a shop (for tests), or null. */
    public synchronized JSONObject notifySetting(String shopId, String event) {
        for (JSONObject e : settingsOf(shopId)) {
            if (event.equals(e.getString("event_type"))) return e.clone();
        }
        return null;
    }

    // ---- feedback ----------------------------------------------------------------------------------

    synchronized JSONObject addFeedback(String caller, String shopId, String text, String type, String screenshot) {
        String own = st.checkOwnShop(caller, shopId).getString("shop_id");
        if (isEmpty(text)) throw new BackendState.ApiError("10002", "反馈内容为空");
        JSONArray shots = isEmpty(screenshot) ? new JSONArray() : JSON.parseArray(screenshot);
        if (shots.size() > 4) throw new BackendState.ApiError("10001", "最多4张截图");
        JSONObject f = new JSONObject(true);
        f.put("id", String.valueOf(++nextId));
        f.put("shop_id", own);
        f.put("passport_id", caller);
        f.put("type", type);
        f.put("feedback", text);
        f.put("screenshot", shots);
        f.put("created_at", now());
        feedbacks.add(f);
        JSONObject o = new JSONObject(true);
        o.put("id", f.getString("id"));
        return o;
    }

    /** Every feedback stored so far (for tests). */
    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    // ---- coupons -----------------------------------------------------------------------------------

    synchronized JSONObject myCoupons(String caller, String shopId, String type, String page, String limit) {
        String own = st.checkOwnShop(caller, shopId).getString("shop_id");
        boolean usable;
        if ("usable".equals(type)) {
            usable = true;
        } else if ("overdue".equals(type)) {
            usable = false;
        } else {
            throw new BackendState.ApiError("10001", "type 有误: " + type);
        }
        long now = now();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : coupons) {
            if (own.equals(c.getString("shop_id")) && (c.getLongValue("end_time") >= now) == usable) {
                JSONObject v = c.clone();
                v.remove("shop_id");
                mine.add(v);
            }
        }
        mine.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("end_time")));
        JSONObject o = new JSONObject(true);
        o.put("count", mine.size());
        o.put("list", page(mine, Math.max(1, intOr(page, 1)), Math.max(1, intOr(limit, 10))));
        return o;
    }

    // ---- capital account, withdrawals, fund details ------------------------------------------------

    synchronized JSONObject amount(String caller, String thirdpartId) {
        String shopId = st.checkOwnShop(caller, thirdpartId).getString("shop_id");
        JSONObject a = account(shopId);
        JSONObject capital = new JSONObject(true);
        capital.put("id", a.getString("account_id"));
        capital.put("account_amount", money(amountOf(a, "deposit").add(amountOf(a, "deposit_freeze"))
                .add(amountOf(a, "withdraw_freeze"))));
        for (String k : new String[]{"deposit", "deposit_freeze", "withdraw", "withdraw_freeze"}) {
            capital.put(k, money(amountOf(a, k)));
        }
        capital.put("score", "0");
        capital.put("type", "shop");
        capital.put("thirdpart_id", shopId);
        JSONObject o = new JSONObject(true);
        o.put("capital_info", capital);
        JSONObject cash = a.getJSONObject("cash_account");
        if (cash != null) {
            JSONObject info = new JSONObject(true);
            info.putAll(cash);
            info.put("account_id", a.getString("account_id"));
            o.put("account_info", info);
        }
        JSONObject auth = new JSONObject(true);
        auth.put("authenticated", a.getString("authenticated"));
        auth.put("mobile", a.getString("mobile"));
        o.put("auth_info", auth);
        return o;
    }

    synchronized JSONObject withdrawList(String caller, String thirdpartId, String start, String end, String page,
                                         String limit) {
        String shopId = st.checkOwnShop(caller, thirdpartId).getString("shop_id");
        long from = timeBound(start, false, 0);
        long to = timeBound(end, true, Long.MAX_VALUE);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject w : withdrawals) {
            long t = w.getLongValue("apply_time");
            if (shopId.equals(w.getString("shop_id")) && t >= from && t <= to) {
                JSONObject v = w.clone();
                v.remove("shop_id");
                mine.add(v);
            }
        }
        return newestFirst(mine, "apply_time", page, limit);
    }

    /** A withdrawal of part of the settled balance to the given cash account: pending until paid out. */
    synchronized JSONObject withdraw(String caller, String thirdpartId, String amountText, String cashType,
                                     String cashName, String cashNum) {
        String shopId = st.checkOwnShop(caller, thirdpartId).getString("shop_id");
        JSONObject a = account(shopId);
        if (!"2".equals(a.getString("authenticated"))) throw new BackendState.ApiError("36969", "实名认证通过后才能提现");
        if (isEmpty(cashType) || isEmpty(cashName) || isEmpty(cashNum)) {
            throw new BackendState.ApiError("10002", "缺少收款账户");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (RuntimeException e) {
            throw new BackendState.ApiError("10001", "提现金额有误");
        }
        if (amount.signum() <= 0) throw new BackendState.ApiError("10001", "提现金额有误");
        if (amount.compareTo(amountOf(a, "deposit")) > 0) throw new BackendState.ApiError("36969", "提现金额超过可提现余额");
        a.put("deposit", money(amountOf(a, "deposit").subtract(amount)));
        a.put("withdraw_freeze", money(amountOf(a, "withdraw_freeze").add(amount)));
        JSONObject w = new JSONObject(true);
        w.put("id", String.valueOf(++nextId));
        w.put("shop_id", shopId);
        w.put("type", cashType);
        w.put("bank", "personal_bank".equals(cashType) ? "银行卡" : "");
        w.put("name", cashName);
        w.put("num", cashNum);
        w.put("amount", money(amount));
        w.put("apply_time", now());
        w.put("status", "pending");
        withdrawals.add(w);
        JSONObject entry = new JSONObject(true);
        entry.put("shop_id", shopId);
        entry.put("amount", money(amount));
        entry.put("type", "out");
        entry.put("business_type", "withdraw");
        entry.put("related_no", "W" + w.getString("id"));
        entry.put("remark", "提现");
        entry.put("settled", true);
        entry.put("created_at", now());
        fundEntries.add(entry);
        JSONObject o = new JSONObject(true);
        o.put("id", w.getString("id"));
        return o;
    }

    /** A payment from the shop's settled balance (the order routes' balance pay); refused when it is too small. */
    synchronized void payFromDeposit(String shopId, BigDecimal amount, String tradeId) {
        JSONObject a = account(shopId);
        if (amount.compareTo(amountOf(a, "deposit")) > 0) throw new BackendState.ApiError("36969", "余额不足");
        a.put("deposit", money(amountOf(a, "deposit").subtract(amount)));
        JSONObject entry = new JSONObject(true);
        entry.put("shop_id", shopId);
        entry.put("amount", money(amount));
        entry.put("type", "out");
        entry.put("business_type", "trade");
        entry.put("related_no", tradeId);
        entry.put("remark", "余额支付");
        entry.put("settled", true);
        entry.put("created_at", now());
        fundEntries.add(entry);
    }

    synchronized JSONObject fundList(String caller, String thirdpartId, boolean settled, String start, String end,
                                     String page, String limit) {
        String shopId = st.checkOwnShop(caller, thirdpartId).getString("shop_id");
        JSONObject a = account(shopId);
        long from = timeBound(start, false, 0);
        long to = timeBound(end, true, Long.MAX_VALUE);
        List<JSONObject> mine = new ArrayList<>();
        int n = 0;
        for (JSONObject e : fundEntries) {
            n++;
            long t = e.getLongValue("created_at");
            if (shopId.equals(e.getString("shop_id")) && e.getBooleanValue("settled") == settled && t >= from && t <= to) {
                JSONObject v = new JSONObject(true);
                v.put("id", String.valueOf(n));
                v.put("account_id", a.getString("account_id"));
                v.put("serial_num", String.format("S%08d", n));
                for (String k : new String[]{"amount", "type", "business_type", "related_no", "remark"}) {
                    v.put(k, e.get(k));
                }
                v.put("created_at", t);
                mine.add(v);
            }
        }
        JSONObject o = newestFirst(mine, "created_at", page, limit);
        o.put("start", start);
        o.put("end", end);
        return o;
    }

    // ---- certification: ID pictures, auth info, payout account --------------------------------------

    /** Stored path -> the picture uploaded under it (privacy uploads are kept here, not on the public file host). */
    private final Map<String, BackendServer.Part> privateImages = new LinkedHashMap<>();

    /** POST privacy/upload-img: keeps the picture sent as the part "file" and answers the path it is stored under. */
    synchronized String uploadImage(String caller, String shopId, String type, BackendServer.Part file) {
        String own = st.checkOwnShop(caller, shopId).getString("shop_id");
        if (file == null || file.bytes.length == 0) throw new BackendState.ApiError("10002", "缺少上传的图片");
        String path = "/privacy/" + (isEmpty(type) ? "img" : type) + "/" + own + "/" + (++nextId) + ".jpg";
        privateImages.put(path, file);
        return path;
    }

    /** The picture stored under the path (for tests), or null. */
    public synchronized byte[] privateImage(String path) {
        BackendServer.Part p = privateImages.get(path);
        return p == null ? null : p.bytes;
    }

    /** POST shop/auth_info: the shop's certification as last applied for (none: no data). */
    synchronized JSONObject authInfo(String caller, String shopId) {
        JSONObject auth = account(st.checkOwnShop(caller, shopId).getString("shop_id")).getJSONObject("auth");
        return auth == null ? null : auth.clone();
    }

    /**
     * POST shop/apply_auth: the name, ID number and the two ID pictures (urls of pictures this shop
     * uploaded) go under review; a shop under review or certified cannot apply again.
     */
    synchronized JSONObject applyAuth(String caller, String shopId, String data) {
        JSONObject a = account(st.checkOwnShop(caller, shopId).getString("shop_id"));
        JSONObject d = isEmpty(data) ? null : JSON.parseObject(data);
        if (d == null) throw new BackendState.ApiError("10002", "缺少参数 data");
        if ("1".equals(a.getString("authenticated")) || "2".equals(a.getString("authenticated"))) {
            throw new BackendState.ApiError("36970", "认证已提交, 请勿重复提交");
        }
        if (isEmpty(d.getString("contact_name"))) throw new BackendState.ApiError("10002", "缺少参数 contact_name");
        String idNo = d.getString("id_card_num");
        if (isEmpty(idNo) || !idNo.matches("\\d{15}|\\d{17}[0-9Xx]")) throw new BackendState.ApiError("10003", "身份证号码有误");
        for (String k : new String[]{"id_card_front", "id_card_back"}) {
            if (!uploadedBy(a.getString("shop_id"), d.getString(k))) throw new BackendState.ApiError("10003", "认证图片无效: " + k);
        }
        JSONObject auth = new JSONObject(true);
        auth.put("status", "apply");
        for (String k : new String[]{"contact_name", "id_card_num", "id_card_front", "id_card_back"}) auth.put(k, d.getString(k));
        auth.put("created_at", now());
        a.put("auth", auth);
        a.put("authenticated", "1");
        JSONObject o = new JSONObject(true);
        o.put("shop_id", a.getString("shop_id"));
        o.put("status", "apply");
        return o;
    }

    /** Whether the url ends on the path of a picture the shop uploaded (the app puts the file host before it). */
    private boolean uploadedBy(String shopId, String url) {
        for (String path : privateImages.keySet()) {
            if (url != null && url.endsWith(path) && path.contains("/" + shopId + "/")) return true;
        }
        return false;
    }

    /** POST capital/create_cash_account: the shop's payout account (one; a new one replaces it). */
    synchronized JSONObject createCashAccount(String caller, String thirdpartId, String type, String name, String num) {
        JSONObject a = account(st.checkOwnShop(caller, thirdpartId).getString("shop_id"));
        if (isEmpty(type) || isEmpty(name) || isEmpty(num)) throw new BackendState.ApiError("10002", "缺少收款账户");
        JSONObject cash = new JSONObject(true);
        cash.put("id", String.valueOf(++nextId));
        cash.put("type", type);
        cash.put("name", name);
        cash.put("num", num);
        cash.put("bank", "");
        a.put("cash_account", cash);
        JSONObject o = new JSONObject(true);
        o.put("id", cash.getString("id"));
        return o;
    }

    /** A shop's capital account as stored (for tests): authenticated, auth, cash_account. */
    public synchronized JSONObject accountOf(String shopId) {
        return account(shopId).clone();
    }
}
