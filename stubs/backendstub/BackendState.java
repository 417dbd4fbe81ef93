/*
 * Part of the stand-in for the app's own backend (its servers cannot be had; see BackendServer):
 * the in-memory state (accounts, shops, suppliers, products, teams, posts, trades, zones, issued
 * tokens, verify codes, uploads), seeded from stubs/backendstub/seed.json, and the operations the
 * request handlers run on it. Every answer is computed from this state and the request. A refused
 * operation throws ApiError with the error code the app knows (BaseHttpRequest.dealWithCommErrorCode).
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendState {

    /** A refusal: the code and message the reply carries. */
    public static class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One issued access token. */
    private static class Session {
        final String passportId;
        final String refreshToken;
        final long expiresAtMillis;

        Session(String passportId, String refreshToken, long expiresAtMillis) {
            this.passportId = passportId;
            this.refreshToken = refreshToken;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    /** One sent verify code. */
    private static class VerifyCode {
        final String code;
        final long expiresAtMillis;
        boolean checked;

        VerifyCode(String code, long expiresAtMillis) {
            this.code = code;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    /** One uploaded file. */
    public static class Upload {
        public final byte[] bytes;
        public final String contentType;
        public final String hash;

        Upload(byte[] bytes, String contentType, String hash) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.hash = hash;
        }
    }

    private final String host;
    private final JSONObject seed;
    private final long tokenTtlMillis;
    private final long codeTtlMillis;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 90000;

    private final Map<String, JSONObject> passports = new LinkedHashMap<>();
    private final Map<String, JSONObject> shops = new LinkedHashMap<>();
    private final Map<String, JSONObject> suppliers = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> teams = new LinkedHashMap<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> trades = new ArrayList<>();
    private final List<JSONObject> zones = new ArrayList<>();
    private final List<JSONObject> teamGroups = new ArrayList<>();
    private final List<JSONObject> officialAccounts = new ArrayList<>();
    private final List<JSONObject> friends = new ArrayList<>();
    private final List<JSONObject> customers = new ArrayList<>();

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> imTokens = new HashMap<>();
    private final Map<String, String> imTokenOfUser = new HashMap<>();
    private final Map<String, VerifyCode> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();

    /**
     * @param seedText the seed file's text
     * @param host     host[:port] this backend answers as ({host} in the seed is replaced by it)
     */
    public BackendState(String seedText, String host) {
        this.host = host;
        this.seed = JSON.parseObject(seedText.replace("{host}", host));
        this.tokenTtlMillis = seed.getLongValue("token_ttl_seconds") * 1000L;
        this.codeTtlMillis = seed.getLongValue("verify_code_ttl_seconds") * 1000L;
        index(seed.getJSONArray("passports"), "passport_id", passports);
        index(seed.getJSONArray("shops"), "shop_id", shops);
        index(seed.getJSONArray("suppliers"), "supplier_id", suppliers);
        index(seed.getJSONArray("products"), "product_id", products);
        index(seed.getJSONArray("teams"), "team_id", teams);
        addAll(seed.getJSONArray("posts"), posts);
        addAll(seed.getJSONArray("trades"), trades);
        addAll(seed.getJSONArray("zones"), zones);
        addAll(seed.getJSONArray("team_groups"), teamGroups);
        addAll(seed.getJSONArray("official_accounts"), officialAccounts);
        addAll(seed.getJSONArray("friends"), friends);
        addAll(seed.getJSONArray("customers"), customers);
    }

    private static void index(JSONArray arr, String key, Map<String, JSONObject> into) {
        if (arr == null) return;
        for (int i = 0; i < arr.size(); i++) {
            JSONObject o = arr.getJSONObject(i);
            into.put(o.getString(key), o);
        }
    }

    private static void addAll(JSONArray arr, List<JSONObject> into) {
        if (arr == null) return;
        for (int i = 0; i < arr.size(); i++) {
            into.add(arr.getJSONObject(i));
        }
    }

    public String host() {
        return host;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String sha1(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String money(BigDecimal d) {
        return d.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static BigDecimal amountOf(JSONObject o, String key) {
        String v = o.getString(key);
        return isEmpty(v) ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /**
     * A seed file of the routes: the file the system property names, else stubs/backendstub/&lt;name&gt;;
     * {host} in it is replaced by this backend's host.
     */
    JSONObject seedFile(String property, String name) {
        String given = System.getProperty(property);
        File f = new File(given != null && !given.isEmpty() ? given : "stubs/backendstub/" + name);
        try {
            return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{host}", host));
        } catch (IOException e) {
            throw new IllegalStateException(name + " not readable: " + e, e);
        }
    }

    static JSONObject parseData(String data) {
        if (isEmpty(data)) throw new ApiError("10002", "缺少参数 data");
        try {
            JSONObject o = JSON.parseObject(data);
            if (o == null) throw new ApiError("10002", "缺少参数 data");
            return o;
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError("20003", "data 不是 json: " + data);
        }
    }

    /** A {"offset":..,"limit":..} param (absent: the given defaults). */
    private static int[] limitParam(String json, int defOffset, int defLimit) {
        if (isEmpty(json)) return new int[]{defOffset, defLimit};
        JSONObject o = JSON.parseObject(json);
        return new int[]{o.containsKey("offset") ? o.getIntValue("offset") : defOffset,
                o.containsKey("limit") ? o.getIntValue("limit") : defLimit};
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset >= all.size() || limit <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(Math.max(0, offset), Math.min(all.size(), offset + limit)));
    }

    private static void checkMobile(String mobile) {
        if (isEmpty(mobile)) throw new ApiError("10002", "缺少参数 mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError("10003", "手机号格式不对: " + mobile);
    }

    // ---- clients, accounts and tokens ------------------------------------------------------------

    public synchronized boolean isClient(String clientId, String clientSecret) {
        JSONArray clients = seed.getJSONArray("clients");
        for (int i = 0; clients != null && i < clients.size(); i++) {
            JSONObject c = clients.getJSONObject(i);
            if (c.getString("client_id").equals(clientId) && c.getString("client_secret").equals(clientSecret)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject passportByLogin(String loginname) {
        for (JSONObject p : passports.values()) {
            if (loginname.equals(p.getString("loginname"))
                    || loginname.equals(p.getJSONObject("userinfo").getString("mobile"))) {
                return p;
            }
        }
        return null;
    }

    private JSONObject passportByWechat(String openid, String unionid) {
        for (JSONObject p : passports.values()) {
            JSONObject w = p.getJSONObject("wechat");
            if (w != null && (openid != null && openid.equals(w.getString("openid"))
                    || unionid != null && !unionid.isEmpty() && unionid.equals(w.getString("unionid")))) {
                return p;
            }
        }
        return null;
    }

    /** The stored record of an account (for the route files that keep their own state, e.g. MineRoutes). */
    synchronized JSONObject passportRecord(String passportId) {
        return passport(passportId);
    }

    private JSONObject passport(String passportId) {
        JSONObject p = passportId == null ? null : passports.get(passportId);
        if (p == null) throw new ApiError("19004", "账号不存在: " + passportId);
        return p;
    }

    public JSONObject shopOfPassport(String passportId) {
        for (JSONObject s : shops.values()) {
            if (s.getString("passport_id").equals(passportId)) return s;
        }
        return null;
    }

    private JSONObject issueToken(JSONObject p) {
        String access = randomHex(16);
        String refresh = randomHex(16);
        String pid = p.getString("passport_id");
        sessions.put(access, new Session(pid, refresh, System.currentTimeMillis() + tokenTtlMillis));
        refreshTokens.put(refresh, pid);
        p.put("last_login", now());
        JSONObject o = new JSONObject(true);
        o.put("access_token", access);
        o.put("token_type", "Bearer");
        o.put("expires_in", tokenTtlMillis / 1000L);
        o.put("refresh_token", refresh);
        JSONObject data = new JSONObject(true);
        data.put("id", pid);
        o.put("data", data);
        return o;
    }

    /** Password grant with phone (or login name) and password. */
    public synchronized JSONObject loginWithPassword(String username, String password) {
        if (isEmpty(username)) throw new ApiError("10002", "缺少参数 username");
        if (isEmpty(password)) throw new ApiError("19003", "密码为空");
        JSONObject p = passportByLogin(username.trim());
        if (p == null || !password.equals(p.getString("password"))) {
            throw new ApiError("40312", "用户名或密码错误");
        }
        return issueToken(p);
    }

    /** Password grant of a WeChat user: the account (with a shop) bound to the openid/unionid. */
    public synchronized JSONObject loginWithWechat(String openid, String unionid) {
        if (isEmpty(openid)) throw new ApiError("10002", "缺少参数 openid");
        JSONObject p = passportByWechat(openid, unionid);
        // The code the app's WeChat login answers by opening the create-shop screen.
        if (p == null || shopOfPassport(p.getString("passport_id")) == null) throw new ApiError("0040312", "该微信用户还没有店铺");
        return issueToken(p);
    }

    public synchronized JSONObject refresh(String refreshToken) {
        String pid = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (pid == null) throw new ApiError("18001", "refresh_token 无效");
        for (Map.Entry<String, Session> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue().refreshToken.equals(refreshToken)) sessions.remove(e.getKey());
        }
        return issueToken(passport(pid));
    }

    /** The passport id of a valid access token (the Authorization header, with or without "Bearer "). */
    public synchronized String passportOfToken(String authorization) {
        if (authorization == null) return null;
        String token = authorization.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6).trim();
        Session s = sessions.get(token);
        if (s == null) return null;
        if (s.expiresAtMillis < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return s.passportId;
    }

    // ---- passport, init-info, shop creation ---------------------------------------------------------

    private String imUserId(String passportId) {
        JSONObject shop = shopOfPassport(passportId);
        return shop != null ? shop.getString("shop_id") : passportId;
    }

    private String imToken(String passportId) {
        String userId = imUserId(passportId);
        String t = imTokenOfUser.get(userId);
        if (t == null) {
            t = "im-" + randomHex(12);
            imTokenOfUser.put(userId, t);
            imTokens.put(t, userId);
        }
        return t;
    }

    /** The IM user id of a token this backend issued, or null. */
    public synchronized String imUserOfToken(String token) {
        return token == null ? null : imTokens.get(token);
    }

    private List<JSONObject> teamsOfShop(String shopId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : teams.values()) {
            JSONArray members = t.getJSONArray("members");
            if (members != null && members.contains(shopId)) out.add(t);
        }
        return out;
    }

    private JSONArray tagsOf(JSONObject passport, JSONObject shop) {
        JSONArray tags = new JSONArray();
        String shopId = shop.getString("shop_id");
        List<JSONObject> myTeams = teamsOfShop(shopId);
        if (myTeams.isEmpty()) {
            tags.add("t_no_join_team");
        }
        for (JSONObject t : myTeams) {
            String tag = shopId.equals(t.getString("owner_b_id")) ? "t_indep_team_owner" : "t_indep_team_member";
            if (!tags.contains(tag)) tags.add(tag);
        }
        tags.add(passport.getIntValue("is_protected") == 1 ? "t_protected" : "t_unprotected");
        return tags;
    }

    private JSONObject shopView(JSONObject passport, JSONObject shop) {
        JSONObject o = new JSONObject(true);
        String shopId = shop.getString("shop_id");
        o.put("shop_id", shopId);
        o.put("passport_id", shop.getString("passport_id"));
        o.put("shop_title", shop.getString("shop_title"));
        o.put("shop_logo", shop.getString("shop_logo"));
        o.put("shop_banner", shop.getString("shop_banner"));
        o.put("desc", shop.getString("desc"));
        o.put("pic_path", shop.getString("shop_logo"));
        o.put("is_wfx", String.valueOf(shop.getIntValue("is_wfx")));
        o.put("authenticated", shop.getIntValue("authenticated"));
        o.put("url_item", "https://" + host + "/shop/" + shopId);
        o.put("shop_url_rule", "https://" + host + "/d/{SHOP_ID}");
        o.put("product_url_rule", "https://" + host + "/i/{B_PRODUCT_ID}");
        o.put("tag_arr", tagsOf(passport, shop));
        return o;
    }

    private JSONObject passportBlock(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("passport_id", p.getString("passport_id"));
        o.put("loginname", p.getString("loginname"));
        o.put("has_bind", p.getIntValue("has_bind"));
        o.put("is_seed", p.getIntValue("is_seed"));
        o.put("is_protected", p.getIntValue("is_protected"));
        o.put("spreader_possport_id", p.getString("spreader_passport_id"));
        return o;
    }

    /**
     * The enterprise the account acts for: the supplier the request names (the enterprise build names one
     * in every request), else the account's own, else the first its shop follows. Its ent_info is the
     * account's with that supplier's id and title; null for an unknown supplier or an account that acts for none.
     */
    private JSONObject entInfo(JSONObject p, JSONObject shop, String supplierId) {
        JSONObject own = p.getJSONObject("ent_info");
        JSONArray follows = shop == null ? null : shop.getJSONArray("follows");
        String id = !isEmpty(supplierId) ? supplierId : own != null ? own.getString("supplier_id")
                : follows != null && !follows.isEmpty() ? follows.getJSONObject(0).getString("supplier_id") : null;
        JSONObject supplier = id == null ? null : suppliers.get(id);
        if (supplier == null) return null;
        JSONObject o = new JSONObject(true);
        if (own != null) o.putAll(own);
        o.put("supplier_id", id);
        o.put("supplier_title", supplier.getString("title"));
        return o;
    }

    /** GET passport/init-info: the blocks named in type (a JSON array), plus the account flags. */
    public synchronized JSONObject initInfo(String callerPassportId, String id, String typeJson, String supplierId) {
        if (isEmpty(id)) throw new ApiError("10002", "缺少参数 id");
        if (!id.equals(callerPassportId)) throw new ApiError("10004", "只能读取自己的信息");
        JSONObject p = passport(id);
        JSONArray types = isEmpty(typeJson) ? new JSONArray() : JSON.parseArray(typeJson);
        JSONObject shop = shopOfPassport(id);
        JSONObject o = new JSONObject(true);
        if (types.contains("passport")) o.put("passport", passportBlock(p));
        if (types.contains("shop_wfx") && shop != null) o.put("shop_wfx", shopView(p, shop));
        if (types.contains("im_token")) o.put("im_token", imToken(id));
        if (types.contains("start_url")) o.put("start_url", p.getString("start_url") == null ? "" : p.getString("start_url"));
        if (types.contains("start_ads") && p.get("start_ads") != null) o.put("start_ads", p.get("start_ads"));
        JSONObject ent = entInfo(p, shop, supplierId);
        if (types.contains("ent_info") && ent != null) o.put("ent_info", ent);
        if (types.contains("ent_homepage") && ent != null) o.put("ent_homepage", suppliers.get(ent.getString("supplier_id")).get("ent_homepage"));
        if (types.contains("yzh_info") && p.get("yzh_user_id") != null) {
            JSONObject yzh = new JSONObject();
            yzh.put("user_id", p.getString("yzh_user_id"));
            o.put("yzh_info", yzh);
        }
        List<JSONObject> myTeams = shop == null ? new ArrayList<JSONObject>() : teamsOfShop(shop.getString("shop_id"));
        boolean leader = false;
        for (JSONObject t : myTeams) {
            if (t.getString("owner_b_id").equals(shop.getString("shop_id"))) leader = true;
        }
        o.put("is_team_leader", leader ? 1 : 0);
        if (!myTeams.isEmpty()) {
            JSONObject t = myTeams.get(0);
            JSONObject ti = new JSONObject(true);
            ti.put("id", t.getString("team_id"));
            ti.put("team_name", t.getString("team_name"));
            ti.put("team_avatar", t.getString("team_avatar"));
            o.put("team_info", ti.toJSONString());
        } else {
            o.put("team_info", "");
        }
        o.put("is_new_menu", p.getString("is_new_menu") == null ? "0" : p.getString("is_new_menu"));
        o.put("no_register_complete", p.getIntValue("no_register_complete"));
        o.put("is_valid", p.getIntValue("is_valid"));
        o.put("is_valid_tips_url", p.getString("is_valid_tips_url") == null ? "" : p.getString("is_valid_tips_url"));
        o.put("is_show_team_upgrade", 0);
        o.put("is_team_upgraded", p.getIntValue("is_team_upgraded"));
        o.put("is_bind_dnt_mini", shop == null || isEmpty(shop.getString("dnt_supplier_id")) ? 0 : 1);
        o.put("is_distributor_leader", 0);
        o.put("is_new_wx_pay", "0");
        JSONObject func = new JSONObject(true);
        func.put("tab_tuandui", 1);
        func.put("tab_shangpinku", 1);
        func.put("my_shop", p.containsKey("my_shop") ? p.getIntValue("my_shop") : 1);
        func.put("cart_takeorder", 0);
        o.put("app_version_func_list", func.toJSONString());
        o.put("customer_service_info", "");
        o.put("banner_ad_info", "");
        return o;
    }

    /** GET passport/{id}: the account with its user info. */
    public synchronized JSONObject passportView(String passportId) {
        JSONObject p = passport(passportId);
        JSONObject o = passportBlock(p);
        o.put("created_at", p.getLongValue("created_at"));
        o.put("updated_at", p.getLongValue("updated_at"));
        o.put("last_login", p.getLongValue("last_login"));
        o.put("disabled", 0);
        o.put("last_ip", "127.0.0.1");
        JSONObject ui = new JSONObject(true);
        ui.putAll(p.getJSONObject("userinfo"));
        ui.put("passport_id", passportId);
        ui.put("updated_at", p.getLongValue("updated_at"));
        o.put("userinfo", ui);
        return o;
    }

    /** PUT passport/{id}: changes the user info fields given in data. */
    public synchronized JSONObject updatePassport(String callerPassportId, String passportId, String data) {
        if (!passportId.equals(callerPassportId)) throw new ApiError("10004", "只能修改自己的信息");
        JSONObject p = passport(passportId);
        JSONObject d = parseData(data);
        JSONObject ui = p.getJSONObject("userinfo");
        String[] fields = {"nickname", "avatar", "signature", "location", "truename", "email", "gender", "birthday"};
        for (String f : fields) {
            if (d.containsKey(f)) {
                ui.put(f, d.get(f));
            }
        }
        if (d.containsKey("nickname") && isEmpty(d.getString("nickname"))) throw new ApiError("10005", "昵称不能为空");
        p.put("updated_at", now());
        return passportView(passportId);
    }

    private JSONObject newShop(String passportId, String title, int isWfx, String source, String spm) {
        JSONObject shop = new JSONObject(true);
        String shopId = newId();
        shop.put("shop_id", shopId);
        shop.put("passport_id", passportId);
        shop.put("shop_title", title);
        shop.put("shop_logo", "");
        shop.put("shop_banner", "");
        shop.put("desc", "");
        shop.put("is_wfx", isWfx);
        shop.put("authenticated", 0);
        shop.put("source", source);
        shop.put("spm", spm);
        shop.put("created_at", now());
        shop.put("follows", new JSONArray());
        shops.put(shopId, shop);
        seed.getJSONObject("shop_items").put(shopId, JSON.parseObject(seed.getString("new_shop_items")));
        return shop;
    }

    private String defaultShopTitle(JSONObject p) {
        String nick = p.getJSONObject("userinfo").getString("nickname");
        return (isEmpty(nick) ? p.getString("loginname") : nick) + "的小店";
    }

    /** POST passport/{id}/create-shop: opens the account's shop. */
    public synchronized JSONObject createShop(String callerPassportId, String passportId, String data) {
        if (!passportId.equals(callerPassportId)) throw new ApiError("10004", "只能为自己开店");
        JSONObject p = passport(passportId);
        if (shopOfPassport(passportId) != null) throw new ApiError("19005", "passport_id已经有店铺");
        JSONObject d = parseData(data);
        String title = isEmpty(d.getString("shop_title")) ? defaultShopTitle(p) : d.getString("shop_title");
        int isWfx = d.containsKey("is_wfx") ? d.getIntValue("is_wfx") : 2;
        JSONObject shop = newShop(passportId, title, isWfx, d.getString("source"), d.getString("spm"));
        JSONObject o = new JSONObject(true);
        o.put("shop_id", shop.getString("shop_id"));
        o.put("passport_id", passportId);
        o.put("shop_title", title);
        return o;
    }

    /**
     * POST nova-shop/admin/shop: registration. Either {"passport":{loginname,password,..},"shop":{..}}
     * (the phone must have passed its "reg" verify code) or {"thirdparty_user":{platform,openid,..},"shop":{..}}.
     */
    public synchronized JSONObject registerShop(String data) {
        JSONObject d = parseData(data);
        JSONObject shopIn = d.getJSONObject("shop") == null ? new JSONObject() : d.getJSONObject("shop");
        int isWfx = shopIn.containsKey("is_wfx") ? shopIn.getIntValue("is_wfx") : 2;
        JSONObject p = new JSONObject(true);
        JSONObject ui = new JSONObject(true);
        if (d.getJSONObject("passport") != null) {
            JSONObject in = d.getJSONObject("passport");
            String mobile = in.getString("loginname");
            checkMobile(mobile);
            if (passportByLogin(mobile) != null) throw new ApiError("19002", "会员已经存在");
            VerifyCode vc = codes.get(mobile + "|reg");
            if (vc == null || !vc.checked) throw new ApiError("17001", "手机号还没有通过验证码验证");
            if (isEmpty(in.getString("password"))) throw new ApiError("19003", "密码为空");
            codes.remove(mobile + "|reg");
            p.put("loginname", mobile);
            p.put("password", in.getString("password"));
            p.put("has_bind", 1);
            p.put("spreader_passport_id", in.getString("spreader_passport_id") == null ? "" : in.getString("spreader_passport_id"));
            ui.put("mobile", mobile);
            ui.put("nickname", "");
            ui.put("avatar", "");
        } else if (d.getJSONObject("thirdparty_user") != null) {
            JSONObject tp = d.getJSONObject("thirdparty_user");
            if (isEmpty(tp.getString("openid"))) throw new ApiError("10002", "缺少参数 openid");
            if (passportByWechat(tp.getString("openid"), tp.getString("unionid")) != null) {
                throw new ApiError("19002", "会员已经存在");
            }
            JSONObject w = new JSONObject(true);
            w.put("openid", tp.getString("openid"));
            w.put("unionid", tp.getString("unionid"));
            p.put("wechat", w);
            p.put("loginname", "wx_" + tp.getString("openid"));
            p.put("password", "");
            p.put("has_bind", 2);
            p.put("spreader_passport_id", "");
            ui.put("mobile", "");
            ui.put("nickname", tp.getString("nickname") == null ? "" : tp.getString("nickname"));
            ui.put("avatar", tp.getString("avatar") == null ? "" : tp.getString("avatar"));
        } else {
            throw new ApiError("10005", "缺少 passport 或 thirdparty_user");
        }
        String pid = newId();
        p.put("passport_id", pid);
        p.put("is_seed", 0);
        p.put("is_protected", 0);
        p.put("is_new_menu", "0");
        p.put("created_at", now());
        ui.put("signature", "");
        ui.put("gender", 0);
        ui.put("location", "");
        ui.put("truename", "");
        ui.put("email", "");
        ui.put("birthday", 0);
        p.put("userinfo", ui);
        passports.put(pid, p);
        JSONObject shop = newShop(pid, defaultShopTitle(p), isWfx, "register", "");
        JSONObject o = new JSONObject(true);
        o.put("passport", passportBlock(p));
        JSONArray shopArr = new JSONArray();
        shopArr.add(shopView(p, shop));
        o.put("shop", shopArr);
        return o;
    }

    /**
     * GET passport/getAppAnalysis: whether the shop leads a team, its team count, its abnormal orders
     * (bnormalOrderNum: trades closed after the money was paid), its followers (the other shops in the teams it
     * leads) and its 场外货源 (the supplier its mini program is bound to, dnt_supplier_id, with that supplier's
     * products on sale and the shop's profit rate dnt_profit).
     */
    public synchronized JSONObject appAnalysis(String callerPassportId, String shopId, String teamId) {
        JSONObject shop = checkOwnShop(callerPassportId, shopId);
        int leader = 0;
        int count = 0;
        List<String> followers = new ArrayList<>();
        for (JSONObject t : teamsOfShop(shopId)) {
            if (teamId != null && !teamId.equals(t.getString("team_id"))) continue;
            count++;
            if (shopId.equals(t.getString("owner_b_id"))) {
                leader = 1;
                for (Object m : t.getJSONArray("members")) {
                    if (!shopId.equals(m) && !followers.contains(m)) followers.add((String) m);
                }
            }
        }
        int abnormal = 0;
        for (JSONObject t : trades) {
            if (shopId.equals(t.getString("shop_id")) && "closed".equals(t.getString("status"))
                    && !"pending".equals(t.getString("financial_status"))) abnormal++;
        }
        String dnt = shop.getString("dnt_supplier_id");
        JSONObject o = new JSONObject(true);
        o.put("is_team_leader", leader);
        o.put("team_count", count);
        o.put("bnormalOrderNum", abnormal);
        o.put("followersNum", followers.size());
        o.put("is_bind_dnt_mini", isEmpty(dnt) ? 0 : 1);
        o.put("daniutuan_supplier_id", isEmpty(dnt) ? "" : dnt);
        o.put("daniutuan_profit", shop.getDoubleValue("dnt_profit"));
        o.put("cwhy_product_num", isEmpty(dnt) ? 0 : productsOf(dnt, true).size());
        return o;
    }

    /** POST passport/is-register: whether a phone or a WeChat openid has an account. */
    public synchronized JSONObject isRegister(String data) {
        JSONObject d = parseData(data);
        boolean found;
        if ("thirdparty".equals(d.getString("type")) || d.containsKey("openid")) {
            found = passportByWechat(d.getString("openid"), d.getString("unionid")) != null;
        } else {
            String mobile = d.getString("mobile");
            checkMobile(mobile);
            found = passportByLogin(mobile) != null;
        }
        JSONObject o = new JSONObject(true);
        o.put("is_register", found ? 1 : 0);
        return o;
    }

    // ---- verify codes and password reset ------------------------------------------------------------

    /** GET passport/verify-code: sends (records) a new 6-digit code for mobile and action. */
    public synchronized JSONObject sendVerifyCode(String data) {
        JSONObject d = parseData(data);
        String mobile = d.getString("mobile");
        checkMobile(mobile);
        String action = d.getString("action");
        if (isEmpty(action)) throw new ApiError("10002", "缺少参数 action");
        boolean exists = passportByLogin(mobile) != null;
        if ("reset_pwd".equals(action) && !exists) throw new ApiError("19004", "账号不存在");
        if ("reg".equals(action) && exists) throw new ApiError("19002", "会员已经存在");
        if ("bind".equals(action) && exists) {
            JSONObject p = passportByLogin(mobile);
            if (p.getJSONObject("wechat") != null) throw new ApiError("19008", "手机号已经绑定了此平台");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + action, new VerifyCode(code, System.currentTimeMillis() + codeTtlMillis));
        lastCodes.put(mobile, code);
        JSONObject o = new JSONObject(true);
        o.put("mobile", mobile);
        o.put("action", action);
        o.put("expires_in", codeTtlMillis / 1000L);
        return o;
    }

    private VerifyCode checkCode(String mobile, String action, String code) {
        checkMobile(mobile);
        if (isEmpty(code)) throw new ApiError("10002", "缺少参数 verify_code");
        VerifyCode vc = codes.get(mobile + "|" + action);
        if (vc == null || !vc.code.equals(code.trim())) throw new ApiError("17001", "验证码不对");
        if (vc.expiresAtMillis < System.currentTimeMillis()) throw new ApiError("17002", "验证码过期");
        return vc;
    }

    /** POST passport/verify-code: checks a code (it stays valid for the step that uses it). */
    public synchronized JSONObject checkVerifyCode(String data) {
        JSONObject d = parseData(data);
        String action = isEmpty(d.getString("action")) ? "reg" : d.getString("action");
        VerifyCode vc = checkCode(d.getString("mobile"), action, d.getString("verify_code"));
        vc.checked = true;
        JSONObject o = new JSONObject(true);
        o.put("mobile", d.getString("mobile"));
        o.put("action", action);
        o.put("verified", 1);
        return o;
    }

    /** POST passport/reset-pwd: sets a new password with a valid reset_pwd code. */
    public synchronized JSONObject resetPassword(String data) {
        JSONObject d = parseData(data);
        String mobile = d.getString("mobile");
        checkCode(mobile, "reset_pwd", d.getString("verify_code"));
        String password = d.getString("password");
        if (password == null || password.isEmpty()) throw new ApiError("19003", "密码为空");
        if (password.trim().length() < 6 || password.trim().length() > 20) throw new ApiError("10008", "密码长度应为6-20位");
        JSONObject p = passportByLogin(mobile);
        if (p == null) throw new ApiError("19004", "账号不存在");
        p.put("password", password);
        p.put("updated_at", now());
        codes.remove(mobile + "|reset_pwd");
        JSONObject o = new JSONObject(true);
        o.put("passport_id", p.getString("passport_id"));
        return o;
    }

    /** The last verify code sent to the phone (what the SMS would have said), or null. */
    public synchronized String lastVerifyCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** The stored password of the account with this phone (for tests), or null. */
    public synchronized String passwordOf(String mobile) {
        JSONObject p = passportByLogin(mobile);
        return p == null ? null : p.getString("password");
    }

    // ---- version and zones ---------------------------------------------------------------------------

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? parseIntOr(x[i], 0) : 0;
            int yi = i < y.length ? parseIntOr(y[i], 0) : 0;
            if (xi != yi) return xi < yi ? -1 : 1;
        }
        return 0;
    }

    private static int parseIntOr(String s, int def) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** GET app/app/{cli}/version: whether a newer release exists, and the app's start settings. */
    public synchronized JSONObject version(String cliType, String platform, String version) {
        JSONObject byCli = seed.getJSONObject("app_versions").getJSONObject(cliType);
        if (byCli == null) throw new ApiError("10003", "未知的客户端类型: " + cliType);
        if (isEmpty(platform)) throw new ApiError("10002", "缺少参数 platform");
        JSONObject latest = byCli.getJSONObject(platform);
        if (latest == null) throw new ApiError("10003", "未知的平台: " + platform);
        if (isEmpty(version)) throw new ApiError("10002", "缺少参数 version");
        if (compareVersions(version, latest.getString("version")) > 0) throw new ApiError("18101", "app版本过高");
        boolean newer = latest.getIntValue("is_released") == 1 && compareVersions(latest.getString("version"), version) > 0;
        JSONObject o = new JSONObject(true);
        o.put("exist_new", newer ? 1 : 0);
        if (newer) {
            JSONObject vi = new JSONObject(true);
            vi.put("version", latest.getString("version"));
            vi.put("update_force", latest.getIntValue("update_force"));
            vi.put("update_info", latest.getString("update_info"));
            vi.put("update_url", latest.getString("update_url"));
            o.put("version_info", vi);
        }
        o.put("is_released", latest.getIntValue("is_released"));
        o.put("timestamp", now());
        o.put("conf_info", seed.getJSONObject("conf_info"));
        JSONObject api = new JSONObject(true);
        api.put("sandbox", 0);
        api.put("domain", host);
        o.put("openapi_info", api);
        o.put("init_info", seed.getJSONObject("init_info"));
        o.put("urls", seed.getJSONObject("urls"));
        return o;
    }

    /** HTTPDNS: this backend's host for the names it serves, nothing for others. */
    public synchronized String resolve(String dn) {
        if (isEmpty(dn)) return "";
        String name = dn.trim();
        JSONArray names = seed.getJSONArray("dns_names");
        if (name.equals(host) || names != null && names.contains(name)) return host;
        return "";
    }

    /** POST zone/zone: the zones (all, or those changed after last_updated_at), grouped by parent zip code. */
    public synchronized JSONObject zones(String pullWay, String lastUpdatedAt) {
        boolean full = !"incr".equals(pullWay);
        long since = full ? 0 : parseLong(lastUpdatedAt);
        Map<Integer, JSONObject> byId = new HashMap<>();
        for (JSONObject z : zones) byId.put(z.getIntValue("id"), z);
        JSONObject hash = new JSONObject(true);
        long updated = 0;
        for (JSONObject z : zones) {
            updated = Math.max(updated, z.getLongValue("updated_at"));
            if (z.getLongValue("updated_at") <= since || z.getIntValue("parent_id") == 0) continue;
            String key;
            if (z.getIntValue("parent_id") == 1) {
                key = "provinces";
            } else {
                JSONObject parent = byId.get(z.getIntValue("parent_id"));
                if (parent == null) continue;
                key = parent.getString("zip_code");
            }
            JSONArray list = hash.getJSONArray(key);
            if (list == null) {
                list = new JSONArray();
                hash.put(key, list);
            }
            JSONObject item = new JSONObject(true);
            item.put("id", z.getIntValue("id"));
            item.put("parent_id", z.getIntValue("parent_id"));
            item.put("name", z.getString("name"));
            item.put("zip_code", z.getString("zip_code"));
            list.add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("pull_way", full ? "full" : "incr");
        o.put("updated_at", String.valueOf(updated));
        o.put("zone_hash", hash);
        return o;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("10003", "不是数字: " + s);
        }
    }

    // ---- main screen: posts, goods sources, products on sale, trades ---------------------------------

    private JSONObject person(String shopId) {
        JSONObject shop = shops.get(shopId);
        JSONObject o = new JSONObject(true);
        o.put("id", shopId);
        if (shop != null) {
            JSONObject p = passports.get(shop.getString("passport_id"));
            String nick = p == null ? null : p.getJSONObject("userinfo").getString("nickname");
            o.put("name", isEmpty(nick) ? shop.getString("shop_title") : nick);
            o.put("avatar", p == null ? "" : p.getJSONObject("userinfo").getString("avatar"));
        }
        return o;
    }

    /**
     * GET team_posts/list: posts of the teams named in team_ids (a JSON array; absent: the shop's teams),
     * newest first; max_id pages by cursor, else offset/limit.
     */
    public synchronized JSONArray posts(String callerPassportId, String shopId, String teamIdsJson, String maxId, String offset,
                                        String limit) {
        checkOwnShop(callerPassportId, shopId);
        List<String> teamIds = new ArrayList<>();
        if (!isEmpty(teamIdsJson)) {
            for (Object id : JSON.parseArray(teamIdsJson)) teamIds.add(String.valueOf(id));
        } else {
            for (JSONObject t : teamsOfShop(shopId)) teamIds.add(t.getString("team_id"));
        }
        List<JSONObject> visible = new ArrayList<>();
        for (JSONObject post : posts) {
            if (teamIds.contains(post.getString("team_id"))) visible.add(post);
        }
        Collections.sort(visible, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at"));
            }
        });
        int lim = isEmpty(limit) ? 10 : (int) parseLong(limit);
        List<JSONObject> pageList;
        if (!isEmpty(maxId)) {
            long max = parseLong(maxId);
            List<JSONObject> older = new ArrayList<>();
            for (JSONObject post : visible) {
                if (parseLong(post.getString("id")) < max) older.add(post);
            }
            pageList = page(older, 0, lim);
        } else {
            pageList = page(visible, isEmpty(offset) ? 0 : (int) parseLong(offset), lim);
        }
        JSONArray out = new JSONArray();
        for (JSONObject post : pageList) {
            JSONObject bean = new JSONObject(true);
            bean.put("list_type", "posts");
            JSONObject po = new JSONObject(true);
            for (String k : new String[]{"id", "team_id", "type", "title", "content", "b_id", "passport_id",
                    "created_at", "views", "comment_num", "is_top", "is_essence"}) {
                if (post.containsKey(k)) po.put(k, post.get(k));
            }
            JSONArray likedBy = post.getJSONArray("liked_by");
            int liked = likedBy == null ? 0 : likedBy.size();
            po.put("liked_num", liked);
            po.put("liked_num_str", String.valueOf(liked));
            po.put("views_str", String.valueOf(post.getIntValue("views")));
            po.put("images", post.get("images") == null ? new JSONArray() : post.get("images"));
            po.put("is_visible", 1);
            po.put("click_url", "ylwfx:posts:posts_id=" + post.getString("id"));
            bean.put("posts", po);
            bean.put("is_liked", likedBy != null && likedBy.contains(shopId) ? 1 : 0);
            JSONObject publisher = person(post.getString("b_id"));
            publisher.put("click_url", "ylwfx:teammemberinfo:team_id=" + post.getString("team_id") + "&shop_id="
                    + post.getString("b_id") + "&source=topicindex");
            bean.put("publisher", publisher);
            JSONObject team = teams.get(post.getString("team_id"));
            JSONObject group = new JSONObject(true);
            group.put("id", post.getString("team_id"));
            group.put("name", team == null ? "" : team.getString("team_name"));
            group.put("avatar", team == null ? "" : team.getString("team_avatar"));
            group.put("click_url", "ylwfx:team:team_id=" + post.getString("team_id"));
            bean.put("group", group);
            out.add(bean);
        }
        return out;
    }

    // For the team routes (TeamRoutes): the teams, posts, team groups and shops they share with the lists above, read and
    // changed under this object's lock.
    public Map<String, JSONObject> teamTable() {
        return teams;
    }

    public List<JSONObject> postTable() {
        return posts;
    }

    public List<JSONObject> teamGroupTable() {
        return teamGroups;
    }

    public Map<String, JSONObject> shopTable() {
        return shops;
    }

    JSONObject personOfShop(String shopId) {
        return person(shopId);
    }

    String nextId() {
        return newId();
    }

    // For the product and shop routes (ShopRoutes): the catalogue they share with the lists above, read
    // under this object's lock.
    public Map<String, JSONObject> productTable() {
        return products;
    }

    public Map<String, JSONObject> supplierTable() {
        return suppliers;
    }

    /** The shops' settings items by shop id (shop_items), which the shop settings change. */
    JSONObject shopItemTable() {
        return seed.getJSONObject("shop_items");
    }

    // For the chat routes (ChatRoutes): the friend relations they share with myFriends, read and changed
    // under this object's lock, and a shop owner's profile.
    public List<JSONObject> friendTable() {
        return friends;
    }

    JSONObject userInfoOf(String shopId) {
        return userInfoOfShop(shopId);
    }

    /** Adds an account and its shop from a routes file's own seed (ChatRoutes). */
    synchronized void addAccount(JSONObject passport, JSONObject shop) {
        passports.put(passport.getString("passport_id"), passport);
        shops.put(shop.getString("shop_id"), shop);
    }

    private List<JSONObject> followedSuppliers(JSONObject shop) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray follows = shop.getJSONArray("follows");
        for (int i = 0; follows != null && i < follows.size(); i++) {
            JSONObject f = follows.getJSONObject(i);
            JSONObject s = suppliers.get(f.getString("supplier_id"));
            if (s != null) {
                JSONObject withTime = new JSONObject(true);
                withTime.putAll(s);
                withTime.put("be_b_at", f.getLongValue("be_b_at"));
                withTime.put("top_at", f.getLongValue("top_at"));
                out.add(withTime);
            }
        }
        return out;
    }

    private List<JSONObject> productsOf(String supplierId, boolean publishedOnly) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products.values()) {
            if (p.getString("supplier_id").equals(supplierId) && (!publishedOnly || p.getIntValue("published") == 1)) out.add(p);
        }
        return out;
    }

    static Comparator<JSONObject> byDesc(final String field) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(field), a.getLongValue(field));
            }
        };
    }

    private static String orderItem(String orderByJson, String def) {
        if (isEmpty(orderByJson)) return def;
        String item = JSON.parseObject(orderByJson).getString("item");
        return isEmpty(item) ? def : item;
    }

    JSONObject checkOwnShop(String callerPassportId, String shopId) {
        JSONObject shop = shopOfPassport(callerPassportId);
        if (shop == null || !shop.getString("shop_id").equals(shopId)) throw new ApiError("10004", "不是自己的店铺");
        return shop;
    }

    /** GET wfx/follow/goods-source: the suppliers the shop follows, each with its newest products. */
    public synchronized JSONObject goodsSources(String callerPassportId, String shopId, String suLimit, String pLimit,
                                                String suOrderBy, String published) {
        JSONObject shop = checkOwnShop(callerPassportId, shopId);
        List<JSONObject> sups = followedSuppliers(shop);
        Collections.sort(sups, byDesc(orderItem(suOrderBy, "be_b_at")));
        // Sources pinned to the top (top-goods-source) come first, the last pinned first.
        Collections.sort(sups, byDesc("top_at"));
        int[] su = limitParam(suLimit, 0, 10);
        int[] pl = limitParam(pLimit, 0, 3);
        boolean publishedOnly = !"0".equals(published);
        JSONArray arr = new JSONArray();
        for (JSONObject s : page(sups, su[0], su[1])) {
            List<JSONObject> prods = productsOf(s.getString("supplier_id"), publishedOnly);
            Collections.sort(prods, byDesc("created_at"));
            JSONObject g = new JSONObject(true);
            g.put("id", s.getString("supplier_id"));
            g.put("type", "supplier");
            g.put("title", s.getString("title"));
            g.put("logo", s.getString("logo"));
            g.put("auth_type", s.getString("auth_type"));
            g.put("credit_level", s.getIntValue("credit_level"));
            g.put("product_count", prods.size());
            g.put("creatd_at", s.getLongValue("be_b_at"));
            g.put("share_title", s.getString("title"));
            g.put("share_desc", s.getString("share_desc"));
            g.put("share_url", "https://" + host + "/apps/sindex/id/" + s.getString("supplier_id"));
            JSONArray ps = new JSONArray();
            for (JSONObject p : page(prods, pl[0], pl[1])) {
                JSONObject item = new JSONObject(true);
                item.put("product_id", p.getString("product_id"));
                item.put("product_title", p.getString("title"));
                item.put("product_img", p.getString("img"));
                item.put("max_retail_price", p.getString("max_retail_price"));
                item.put("retail_price", p.getString("retail_price"));
                item.put("ori_price", p.getString("price"));
                item.put("vip_price", p.getString("vip_price"));
                ps.add(item);
            }
            g.put("products", ps);
            arr.add(g);
        }
        JSONObject o = new JSONObject(true);
        o.put("gs_arr", arr);
        o.put("count", sups.size());
        return o;
    }

    /** GET wfx/follow/onsale: published products of the followed suppliers, newest first, title filter, paged. */
    public synchronized JSONObject onSale(String callerPassportId, String shopId, String limit, String orderBy, String title) {
        JSONObject shop = checkOwnShop(callerPassportId, shopId);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject s : followedSuppliers(shop)) {
            for (JSONObject p : productsOf(s.getString("supplier_id"), true)) {
                if (isEmpty(title) || p.getString("title").contains(title.trim())) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(p);
                    item.put("supplier_title", s.getString("title"));
                    all.add(item);
                }
            }
        }
        Collections.sort(all, byDesc(orderItem(orderBy, "created_at")));
        int[] l = limitParam(limit, 0, 10);
        JSONObject o = new JSONObject(true);
        o.put("product_arr", page(all, l[0], l[1]));
        o.put("count", all.size());
        o.put("has_next", l[0] + l[1] < all.size() ? 1 : 0);
        o.put("is_bshop", 1);
        o.put("b_status", "normal");
        return o;
    }

    /** The trades themselves (the order routes complete and change them). */
    synchronized List<JSONObject> tradeRecords() {
        return trades;
    }

    /** The shops' customers themselves (the order routes show and change them and their addresses). */
    synchronized List<JSONObject> customerRecords() {
        return customers;
    }

    /**
     * GET s-trade/v1/shop-trade: the shop's trades that match every filter given (a JSON array filter
     * matches any of its values, title a part of the title or the receiver's name or mobile,
     * start_created/end_created bound created_at,
     * "null" an empty value, delayed_delivery 1 the trades late to ship), newest first, paged; count is
     * the number matched.
     */
    public synchronized JSONObject trades(String callerPassportId, String shopId, String limit, Map<String, String> filters) {
        checkOwnShop(callerPassportId, shopId);
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject t : trades) {
            if (!shopId.equals(t.getString("shop_id"))) continue;
            boolean ok = true;
            for (Map.Entry<String, String> f : filters.entrySet()) {
                String want = f.getValue();
                String have = t.getString(f.getKey()) == null ? "" : t.getString(f.getKey());
                long created = t.getLongValue("created_at");
                if (f.getKey().endsWith("_created")) {
                    ok &= want.isEmpty() || (f.getKey().startsWith("start") ? created >= Long.parseLong(want) : created < Long.parseLong(want));
                } else if ("title".equals(f.getKey())) {
                    ok &= (have + " " + t.getString("recv_name") + " " + t.getString("recv_mobile")).contains(want);
                } else if ("delayed_delivery".equals(f.getKey())) {
                    ok &= "0".equals(want) || t.getIntValue("delivery_time_out") > 0;
                } else if ("null".equals(want)) {
                    ok &= have.isEmpty();
                } else if (want.startsWith("[")) {
                    ok &= JSON.parseArray(want).contains(have);
                } else {
                    ok &= want.equals(have);
                }
            }
            if (ok) matched.add(t);
        }
        Collections.sort(matched, byDesc("created_at"));
        int[] l = limitParam(limit, 0, 10);
        JSONObject o = new JSONObject(true);
        o.put("count", matched.size());
        o.put("trade_arr", page(matched, l[0], l[1]));
        return o;
    }

    // ---- the main screen's background sync: groups, official accounts, friends, customers, shop items,
    // covers, the discovery tabs/banners/categories ------------------------------------------------------

    /** pull_way "incr" with last_updated_at: only rows changed after it; "full": all. */
    private static boolean changedSince(JSONObject row, String pullWay, String lastUpdatedAt) {
        return !"incr".equals(pullWay) || row.getLongValue("updated_at") > parseLong(lastUpdatedAt);
    }

    /** Sorts by an order_by param {"item":..,"order":"asc"|"desc"} (absent: the given item, ascending). */
    private static void sortBy(List<JSONObject> rows, String orderByJson, String defItem) {
        String item = orderItem(orderByJson, defItem);
        boolean desc = !isEmpty(orderByJson) && "desc".equalsIgnoreCase(JSON.parseObject(orderByJson).getString("order"));
        Comparator<JSONObject> c = byDesc(item);
        Collections.sort(rows, desc ? c : Collections.reverseOrder(c));
    }

    private static long newest(List<JSONObject> rows, long since) {
        for (JSONObject r : rows) since = Math.max(since, r.getLongValue("updated_at"));
        return since;
    }

    /** GET t-group/team-group/whose: the team groups the shop is in (changed ones for incr). */
    public synchronized JSONObject teamGroupsOf(String callerPassportId, String shopId, String pullWay, String lastUpdatedAt,
                                                String orderBy) {
        checkOwnShop(callerPassportId, shopId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : teamGroups) {
            JSONArray members = g.getJSONArray("members");
            if (members == null || !members.contains(shopId) || !changedSince(g, pullWay, lastUpdatedAt)) continue;
            JSONObject team = teams.get(g.getString("team_id"));
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "team_id", "group_name", "group_description", "group_avatar", "status", "is_temp"}) {
                o.put(k, g.getString(k));
            }
            String owner = team == null ? "" : team.getString("owner_b_id");
            JSONObject ownerShop = shops.get(owner);
            o.put("owner_b_id", owner);
            o.put("owner_passport_id", ownerShop == null ? "" : ownerShop.getString("passport_id"));
            o.put("supplier_id", team == null || team.getString("supplier_id") == null ? "" : team.getString("supplier_id"));
            o.put("my_status", "success");
            o.put("create_at", String.valueOf(g.getLongValue("created_at")));
            o.put("updated_at", String.valueOf(g.getLongValue("updated_at")));
            rows.add(o);
        }
        sortBy(rows, orderBy, "updated_at");
        JSONObject out = new JSONObject(true);
        out.put("count", rows.size());
        out.put("team_group_arr", rows);
        return out;
    }

    /** GET o-account/official-account/my-follow: the official accounts the caller's shop follows (or stopped following). */
    public synchronized JSONObject myOfficialAccounts(String callerPassportId, String pullWay, String lastUpdatedAt) {
        JSONObject shop = shopOfPassport(callerPassportId);
        String shopId = shop == null ? "" : shop.getString("shop_id");
        JSONArray rows = new JSONArray();
        long updated = "incr".equals(pullWay) ? parseLong(lastUpdatedAt) : 0;
        for (JSONObject a : officialAccounts) {
            JSONArray follows = a.getJSONArray("follows");
            for (int i = 0; follows != null && i < follows.size(); i++) {
                JSONObject f = follows.getJSONObject(i);
                if (!shopId.equals(f.getString("b_id")) || !changedSince(f, pullWay, lastUpdatedAt)) continue;
                if (!"incr".equals(pullWay) && !"followed".equals(f.getString("follow_status"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("account_id", a.getString("account_id"));
                o.put("account_name", a.getString("account_name"));
                o.put("account_avatar", a.getString("account_avatar"));
                o.put("account_type", a.getString("account_type"));
                o.put("userId", a.getString("user_id"));
                o.put("disable", a.getIntValue("disable"));
                o.put("follow_status", f.getString("follow_status"));
                rows.add(o);
                updated = Math.max(updated, f.getLongValue("updated_at"));
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("official_accounts", rows);
        out.put("updated_at", updated);
        return out;
    }

    private JSONObject userInfoOfShop(String shopId) {
        JSONObject shop = shops.get(shopId);
        JSONObject p = shop == null ? null : passports.get(shop.getString("passport_id"));
        if (p == null) return null;
        JSONObject o = new JSONObject(true);
        o.put("b_id", shopId);
        o.put("passport_id", p.getString("passport_id"));
        o.putAll(p.getJSONObject("userinfo"));
        o.put("updated_at", p.getLongValue("updated_at"));
        return o;
    }

    /** GET m-relation/member-relation/my-friend: the shop's friend relations, seen from the shop (changed ones for incr). */
    public synchronized JSONObject myFriends(String callerPassportId, String shopId, String pullWay, String lastUpdatedAt,
                                             String limit, String orderBy, String extras) {
        checkOwnShop(callerPassportId, shopId);
        boolean withUserInfo = extras != null && extras.contains("to_userinfo");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : friends) {
            JSONArray pair = f.getJSONArray("b_ids");
            if (pair == null || !pair.contains(shopId) || !changedSince(f, pullWay, lastUpdatedAt)) continue;
            String other = shopId.equals(pair.getString(0)) ? pair.getString(1) : pair.getString(0);
            JSONObject o = new JSONObject(true);
            o.put("id", f.getString("id"));
            o.put("from_b_id", shopId);
            o.put("from_passport_id", callerPassportId);
            o.put("to_b_id", other);
            JSONObject otherShop = shops.get(other);
            o.put("to_passport_id", otherShop == null ? "" : otherShop.getString("passport_id"));
            if (withUserInfo) o.put("to_userinfo", userInfoOfShop(other));
            o.put("friend_status", f.getString("friend_status"));
            o.put("disable", 0);
            o.put("be_friend_at", String.valueOf(f.getLongValue("be_friend_at")));
            o.put("created_at", String.valueOf(f.getLongValue("be_friend_at")));
            o.put("updated_at", String.valueOf(f.getLongValue("updated_at")));
            rows.add(o);
        }
        sortBy(rows, orderBy, "updated_at");
        int[] l = limitParam(limit, 0, Math.max(1, rows.size()));
        JSONObject out = new JSONObject(true);
        out.put("count", rows.size());
        out.put("mr_arr", page(rows, l[0], l[1]));
        out.put("updated_at", newest(rows, "incr".equals(pullWay) ? parseLong(lastUpdatedAt) : 0));
        return out;
    }

    /** POST nova-shop-cus/admin/shop/{id}/list-shop-customer: the shop's customers (changed ones for incr), paged. */
    public synchronized JSONObject shopCustomers(String callerPassportId, String shopId, String limit, String orderBy,
                                                 String hasAddress, String extras, String pullWay, String lastUpdatedAt) {
        checkOwnShop(callerPassportId, shopId);
        boolean withAddresses = "1".equals(hasAddress);
        boolean withCount = extras != null && extras.contains("address_count");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : customers) {
            if (!shopId.equals(c.getString("shop_id")) || !changedSince(c, pullWay, lastUpdatedAt)) continue;
            if (!"incr".equals(pullWay) && c.getIntValue("deleted") == 1) continue;
            JSONObject o = new JSONObject(true);
            for (Map.Entry<String, Object> e : c.entrySet()) {
                if (!"addresses".equals(e.getKey())) o.put(e.getKey(), e.getValue());
            }
            o.put("deleted", c.getIntValue("deleted"));
            JSONArray addrs = c.getJSONArray("addresses") == null ? new JSONArray() : c.getJSONArray("addresses");
            if (withAddresses) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < addrs.size(); i++) {
                    JSONObject a = new JSONObject(true);
                    a.putAll(addrs.getJSONObject(i));
                    a.put("customer_id", c.getString("customer_id"));
                    list.add(a);
                }
                o.put("address_arr", list);
            }
            if (withCount) o.put("address_count", addrs.size());
            rows.add(o);
        }
        sortBy(rows, orderBy, "updated_at");
        int[] l = limitParam(limit, 0, 10);
        JSONObject out = new JSONObject(true);
        out.put("count", rows.size());
        out.put("sc_arr", page(rows, l[0], l[1]));
        return out;
    }

    /** GET nova-shop/admin/shop/{id}/{item}: one stored settings item of the caller's shop. */
    public synchronized Object shopItem(String callerPassportId, String shopId, String item) {
        checkOwnShop(callerPassportId, shopId);
        JSONObject items = seed.getJSONObject("shop_items") == null ? null : seed.getJSONObject("shop_items").getJSONObject(shopId);
        if (items == null || !items.containsKey(item)) throw new ApiError("20005", "店铺没有设置项: " + item);
        return items.get(item);
    }

    /** GET nova-shop/admin/shop/default-covers: the cover images a shop can choose from. */
    public synchronized JSONArray defaultCovers() {
        JSONArray covers = seed.getJSONArray("default_covers");
        return covers == null ? new JSONArray() : covers;
    }

    /**
     * The discovery page's lists (apptab_list, banners, goodscat_list): the whole list when any item
     * changed after last_updated_at, else no list (the app keeps what it cached), with the newest time.
     */
    public synchronized JSONObject discoveryList(String name, String lastUpdatedAt) {
        JSONArray all = seed.getJSONObject("discovery") == null ? null : seed.getJSONObject("discovery").getJSONArray(name);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; all != null && i < all.size(); i++) rows.add(all.getJSONObject(i));
        long since = isEmpty(lastUpdatedAt) ? 0 : parseLong(lastUpdatedAt);
        long newest = newest(rows, 0);
        JSONObject out = new JSONObject(true);
        if (newest > since || rows.isEmpty() && since == 0) {
            if ("apptab_list".equals(name)) sortBy(rows, null, "p_order");
            JSONArray list = new JSONArray();
            for (JSONObject r : rows) {
                JSONObject o = new JSONObject(true);
                o.putAll(r);
                o.remove("updated_at");
                list.add(o);
            }
            out.put(name, list);
        }
        out.put("last_updated_at", String.valueOf(Math.max(newest, since)));
        return out;
    }

    // ---- uploads ----------------------------------------------------------------------------------------

    /** GET nova-image/qiniu-uploadtoken: a token for one hour of uploads, and the domain the files are served at. */
    public synchronized JSONObject uploadToken() {
        // The token is a random string that this stub only looks up in its own table with a fixed
        // one-hour life, unlike a Qiniu upload token, which is a signed string that carries its
        // upload policy and deadline.
        String token = "up-" + randomHex(12);
        uploadTokens.put(token, System.currentTimeMillis() + 3600_000L);
        JSONObject o = new JSONObject(true);
        o.put("token", token);
        o.put("domain", "https://" + host + "/api/stub-qiniu/file/");
        return o;
    }

    /** Stores an upload under key (its hash when no key is given); returns {key, hash}. */
    public synchronized JSONObject upload(String token, String key, byte[] bytes, String contentType) {
        Long until = token == null ? null : uploadTokens.get(token);
        if (until == null || until < System.currentTimeMillis()) throw new ApiError("401", "bad token");
        if (bytes == null || bytes.length == 0) throw new ApiError("400", "file is empty");
        // The hash this stub returns and compares is the plain hex SHA-1 of the bytes, unlike
        // Qiniu, whose upload reply carries its etag, a URL-safe Base64 string built from a SHA-1
        // digest.
        String hash = sha1(bytes);
        String k = isEmpty(key) ? hash : key;
        Upload old = uploads.get(k);
        if (old != null && !old.hash.equals(hash)) throw new ApiError("614", "file exists");
        uploads.put(k, new Upload(bytes, contentType, hash));
        JSONObject o = new JSONObject(true);
        o.put("key", k);
        o.put("hash", hash);
        return o;
    }

    public synchronized Upload uploaded(String key) {
        return uploads.get(key);
    }
}
