package com.cyneren.wfx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import backendstub.BackendServer;

/**
 * The backend stand-in on its own, through a plain HTTPS client: the start and login paths answer
 * from the seed state and the request, refusals come back as HTTP 200 with the app's error codes.
 */
public class BackendServerTest {
    private static final String CLIENT = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
    private static SSLContext ssl;
    private static BackendServer server;
    private String base;

    @BeforeClass
    public static void trustStandIn() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/backendstub/backend-stub.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
    }

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(18443);
        base = "https://127.0.0.1:18443";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private String call(String method, String pathAndQuery, String form, String token) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(base + pathAndQuery).openConnection();
        c.setSSLSocketFactory(ssl.getSocketFactory());
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private int status(String pathAndQuery, String token) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(base + pathAndQuery).openConnection();
        c.setSSLSocketFactory(ssl.getSocketFactory());
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        return c.getResponseCode();
    }

    private JSONObject json(String method, String pathAndQuery, String form, String token) throws Exception {
        return JSON.parseObject(call(method, pathAndQuery, form, token));
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private JSONObject login(String phone, String password) throws Exception {
        return json("POST", "/oauth/token/?" + CLIENT, "grant_type=password&username=" + phone + "&password=" + enc(password), null);
    }

    @Test
    public void startRequestsAnswerFromSeed() throws Exception {
        assertEquals("127.0.0.1:18443", call("GET", "/d?dn=openapi.mallhub.example", null, null));
        assertEquals("", call("GET", "/d?dn=elsewhere.example", null, null));

        JSONObject v = json("GET", "/api/app/app/wfx/version?platform=android&version=1.0.0", null, null);
        assertEquals("success", v.getString("status"));
        assertEquals(0, v.getJSONObject("data").getIntValue("exist_new"));
        assertEquals("127.0.0.1:18443", v.getJSONObject("data").getJSONObject("openapi_info").getString("domain"));
        JSONObject old = json("GET", "/api/app/app/wfx/version?platform=android&version=0.9.1", null, null);
        assertEquals(1, old.getJSONObject("data").getIntValue("exist_new"));
        assertEquals("1.0.0", old.getJSONObject("data").getJSONObject("version_info").getString("version"));

        JSONObject z = json("POST", "/api/zone/zone", "pull_way=full&last_updated_at=0", null);
        JSONObject hash = z.getJSONObject("data").getJSONObject("zone_hash");
        assertEquals(2, hash.getJSONArray("provinces").size());
        assertEquals("西湖区", hash.getJSONArray("330100").getJSONObject(0).getString("name"));

        assertTrue(Long.parseLong(call("GET", "/api/platform/timestamp", null, null)) > 1700000000L);
        JSONObject unknown = json("GET", "/api/no/such/path", null, null);
        assertEquals("error", unknown.getString("status"));
        assertEquals("20004", unknown.getString("code"));
    }

    @Test
    public void wrongPasswordIsRefusedWith40312() throws Exception {
        JSONObject r = login("13800138000", "not-the-password");
        assertTrue(r.containsKey("result"));
        assertEquals("40312", r.getJSONObject("error").getString("code"));
        JSONObject noClient = json("POST", "/oauth/token/", "grant_type=password&username=13800138000&password=wfx123456", null);
        assertEquals("10004", noClient.getJSONObject("error").getString("code"));
        JSONObject unknownWechat = json("POST", "/oauth/token/?" + CLIENT,
                "grant_type=password&platform=wechat&openid=o-unknown&unionid=u-unknown", null);
        assertEquals("0040312", unknownWechat.getJSONObject("error").getString("code"));
    }

    @Test
    public void loginThenInitInfoPassportAndTabs() throws Exception {
        JSONObject oauth = login("13800138000", "wfx123456");
        String token = oauth.getString("access_token");
        String id = oauth.getJSONObject("data").getString("id");
        assertEquals("10001", id);

        assertEquals(401, status("/api/nova-passport/passport/init-info?id=10001", null));
        assertEquals(200, status("/api/nova-passport/passport/10001", token));
        server.state().expireTokens("10001");
        assertEquals(401, status("/api/nova-passport/passport/10001", token));
        assertEquals("18001", json("POST", "/oauth/token/?" + CLIENT, "grant_type=refresh_token&refresh_token=nonsense", null)
                .getJSONObject("error").getString("code"));
        token = json("POST", "/oauth/token/?" + CLIENT, "grant_type=refresh_token&refresh_token="
                + oauth.getString("refresh_token"), null).getString("access_token");

        String types = enc("[\"shop_wfx\",\"passport\",\"im_token\",\"start_url\"]");
        JSONObject info = json("GET", "/api/nova-passport/passport/init-info?id=" + id + "&type=" + types, null, token)
                .getJSONObject("data");
        assertEquals("20001", info.getJSONObject("shop_wfx").getString("shop_id"));
        assertEquals(1, info.getJSONObject("passport").getIntValue("has_bind"));
        assertTrue(info.getJSONObject("shop_wfx").getJSONArray("tag_arr").contains("t_indep_team_member"));
        String im = info.getString("im_token");
        JSONObject imCheck = json("GET", "/api/stub-im/token-check?token=" + im, null, null);
        assertEquals("20001", imCheck.getJSONObject("data").getString("user_id"));
        assertEquals("error", json("GET", "/api/stub-im/token-check?token=forged", null, null).getString("status"));

        JSONObject passport = json("GET", "/api/nova-passport/passport/10001", null, token).getJSONObject("data");
        assertEquals("林小店", passport.getJSONObject("userinfo").getString("nickname"));

        JSONArray posts = json("GET", "/api/team_posts/club/team_posts/list?passport_id=10001&b_id=20001&offset=0&limit=2",
                null, token).getJSONArray("data");
        assertEquals(2, posts.size());
        assertEquals("50003", posts.getJSONObject(0).getJSONObject("posts").getString("id"));
        JSONArray older = json("GET", "/api/team_posts/club/team_posts/list?passport_id=10001&b_id=20001&max_id=50002&offset=10&limit=10",
                null, token).getJSONArray("data");
        assertEquals(1, older.size());
        assertEquals(1, older.getJSONObject(0).getIntValue("is_liked"));

        JSONObject gs = json("GET", "/api/wfx/wfx/goods-source?shop_id=20001&gs_limit=" + enc("{\"offset\":0,\"limit\":10}")
                + "&p_limit=" + enc("{\"offset\":0,\"limit\":3}"), null, token).getJSONObject("data");
        assertEquals(2, gs.getJSONArray("gs_arr").size());
        assertEquals("海边渔家", gs.getJSONArray("gs_arr").getJSONObject(0).getString("title"));
        assertEquals(3, gs.getJSONArray("gs_arr").getJSONObject(1).getIntValue("product_count"));

        JSONObject onsale = json("GET", "/api/wfx/wfx/follow/onsale?shop_id=20001&limit=" + enc("{\"offset\":0,\"limit\":2}"),
                null, token).getJSONObject("data");
        assertEquals(5, onsale.getIntValue("count"));
        assertEquals(1, onsale.getIntValue("has_next"));

        JSONObject pending = json("GET", "/api/s-trade/s-trade/v1/shop-trade?shop_id=20001&limit=" + enc("{\"offset\":0,\"limit\":0}")
                + "&financial_status=pending&status=open&create_type=" + enc("[\"\",\"share\"]"), null, token).getJSONObject("data");
        assertEquals(1, pending.getIntValue("count"));
    }

    @Test
    public void resetPasswordWithTheSentCode() throws Exception {
        String data = enc("{\"mobile\":\"13800138000\",\"action\":\"reset_pwd\",\"from\":\"passport_setpwd\",\"sign\":\"x\"}");
        assertEquals("success", json("GET", "/api/nova-passport/passport/verify-code?data=" + data, null, null).getString("status"));
        String code = server.lastVerifyCode("13800138000");
        assertNotNull(code);
        String wrong = code.equals("000000") ? "111111" : "000000";
        JSONObject bad = json("POST", "/api/nova-passport/passport/verify-code",
                "data=" + enc("{\"mobile\":\"13800138000\",\"action\":\"reset_pwd\",\"verify_code\":\"" + wrong + "\"}"), null);
        assertEquals("17001", bad.getString("code"));
        assertEquals("success", json("POST", "/api/nova-passport/passport/verify-code",
                "data=" + enc("{\"mobile\":\"13800138000\",\"action\":\"reset_pwd\",\"verify_code\":\"" + code + "\"}"), null)
                .getString("status"));
        assertEquals("success", json("POST", "/api/nova-passport/passport/reset-pwd",
                "data=" + enc("{\"mobile\":\"13800138000\",\"action\":\"reset_pwd\",\"verify_code\":\"" + code
                        + "\",\"password\":\"newpass88\"}"), null).getString("status"));
        assertEquals("40312", login("13800138000", "wfx123456").getJSONObject("error").getString("code"));
        assertNotNull(login("13800138000", "newpass88").getString("access_token"));
        // the code is used up
        assertEquals("17001", json("POST", "/api/nova-passport/passport/reset-pwd",
                "data=" + enc("{\"mobile\":\"13800138000\",\"verify_code\":\"" + code + "\",\"password\":\"again123\"}"), null)
                .getString("code"));
        JSONObject unknownPhone = json("GET", "/api/nova-passport/passport/verify-code?data="
                + enc("{\"mobile\":\"13500000000\",\"action\":\"reset_pwd\"}"), null, null);
        assertEquals("19004", unknownPhone.getString("code"));
        assertNull(server.lastVerifyCode("13500000000"));
    }

    @Test
    public void accountWithoutShopOpensOneAndUploadsAvatar() throws Exception {
        JSONObject oauth = login("13900139000", "wfx654321");
        String token = oauth.getString("access_token");
        JSONObject info = json("GET", "/api/nova-passport/passport/init-info?id=10002&type=" + enc("[\"shop_wfx\",\"passport\"]"),
                null, token).getJSONObject("data");
        assertNull(info.get("shop_wfx"));
        JSONObject shop = json("POST", "/api/nova-passport/passport/10002/create-shop",
                "data=" + enc("{\"shop_title\":\"\",\"source\":\"mobile_android\",\"spm\":\"app.android.wfx.default\",\"is_wfx\":2}"),
                token);
        assertEquals("success", shop.getString("status"));
        assertEquals("19005", json("POST", "/api/nova-passport/passport/10002/create-shop", "data=" + enc("{}"), token).getString("code"));
        JSONObject again = json("GET", "/api/nova-passport/passport/init-info?id=10002&type=" + enc("[\"shop_wfx\"]"), null, token)
                .getJSONObject("data");
        assertEquals(shop.getJSONObject("data").getString("shop_id"), again.getJSONObject("shop_wfx").getString("shop_id"));
        assertTrue(again.getJSONObject("shop_wfx").getJSONArray("tag_arr").contains("t_no_join_team"));

        JSONObject named = json("PUT", "/api/nova-passport/passport/10002", "passport_id=10002&data=" + enc("{\"nickname\":\"新朋友\"}"), token);
        assertEquals("新朋友", named.getJSONObject("data").getJSONObject("userinfo").getString("nickname"));

        JSONObject up = json("GET", "/api/nova-image/image/qiniu-uploadtoken?type=avatar", null, token).getJSONObject("data");
        String boundary = "b0undary";
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + up.getString("token")
                + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\navatar1.jpg"
                + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\nJPEGDATA\r\n--" + boundary + "--\r\n";
        HttpsURLConnection c = (HttpsURLConnection) new URL(base + "/api/stub-qiniu/upload").openConnection();
        c.setSSLSocketFactory(ssl.getSocketFactory());
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        assertEquals("avatar1.jpg", JSON.parseObject(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8)).getString("key"));
        assertTrue(up.getString("domain").startsWith(base));
        assertEquals("JPEGDATA", call("GET", up.getString("domain").substring(base.length()) + "avatar1.jpg", null, null));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }
}
