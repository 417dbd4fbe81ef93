/*
 * Stand-in for the app's own backend (its API servers and HTTPDNS cannot be had): a small HTTPS
 * server on 127.0.0.1 (JDK com.sun.net.httpserver, TLS with stubs/backendstub/backend-stub.p12,
 * password changeit, certificate for 127.0.0.1/localhost) that answers the paths the app calls,
 * computing every answer from its in-memory state (BackendState, seeded from
 * stubs/backendstub/seed.json) and the request.
 *
 * Conventions of the app's backend that it keeps: replies are HTTP 200 with the envelope
 * {"status":"success"|"error","code":..,"msg":..,"data":..}; /oauth/token/ answers the bare token
 * object, or {"result":false,"error":{"code","message"}} when it refuses; GET params come in the
 * query, POST/PUT params as a form (many wrap a JSON object in the field "data"); the caller's
 * session is the "Authorization: Bearer <access_token>" header (a path that needs one answers HTTP 401
 * without a valid one, which the app's token interceptor answers by logging in again); an unknown
 * path gets code 20004.
 * Two paths stand in for outside services: /api/stub-im/token-check (the IM stand-in checks the
 * im_token it was given) and /api/stub-qiniu/upload (+ /api/stub-qiniu/file/{key}) for the Qiniu
 * upload stand-in. The pictures the stand-in names (under /static/, /img/ and /wxacode/) are all the one
 * plain picture stubs/backendstub/picture.jpg.
 *
 * Run by itself:  java -cp <classes>:<fastjson> backendstub.BackendServer [port]   (default: the
 * port of the system property wfx.backend.host, else 18443), e.g. from the project folder
 *   mvn -q exec:java -Dexec.mainClass=backendstub.BackendServer
 * In-process (tests): BackendServer server = BackendServer.start(18443); ... server.stop();
 * Files: system properties wfx.backend.seed / wfx.backend.keystore / wfx.backend.picture, else the files in
 * stubs/backendstub/ under the working folder. Requests are logged to stderr when
 * wfx.backend.log=true.
 */
package backendstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    public static final String HOST_PROPERTY = "wfx.backend.host";
    public static final int DEFAULT_PORT = 18443;
    private static final String STORE_PASSWORD = "changeit";

    /** One parsed request. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        /** The passport id of the caller's session (routes that need a login). */
        String caller;
        final HttpExchange exchange;

        Req(HttpExchange ex, byte[] body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(type, body, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        public String p(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** One file part of a multipart body. */
    public static class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A reply: status code, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Reply handle(Req r, Matcher m) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean needsLogin;
        final Handler handler;

        Route(String method, String regex, boolean needsLogin, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    private static BackendServer running;

    private final BackendState state;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final boolean logToStderr = Boolean.getBoolean("wfx.backend.log");
    private HttpsServer server;
    private ExecutorService executor;

    public BackendServer(String seedText, String host) {
        this.state = new BackendState(seedText, host);
        addRoutes();
    }

    /**
     * Starts a server with fresh state from the seed file on 127.0.0.1:port (stopping the one this
     * method started before, if any).
     */
    public static synchronized BackendServer start(int port) throws Exception {
        if (running != null) {
            running.stop();
        }
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            host = "127.0.0.1:" + port;
        }
        BackendServer s = new BackendServer(readFile(findFile("wfx.backend.seed", "seed.json")), host);
        s.listen(port, findFile("wfx.backend.keystore", "backend-stub.p12"));
        running = s;
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        String host = System.getProperty(HOST_PROPERTY);
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (host != null && host.lastIndexOf(':') > 0) {
            port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        }
        final BackendServer s = start(port);
        System.out.println("backend stand-in listening on https://127.0.0.1:" + port + " (answers as " + s.host() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        Thread.currentThread().join();
    }

    private static File findFile(String property, String name) {
        String given = System.getProperty(property);
        if (given != null && !given.isEmpty()) {
            return new File(given);
        }
        File f = new File("stubs/backendstub/" + name);
        if (!f.exists() && "backend-stub.p12".equals(name) && System.getProperty("javax.net.ssl.trustStore") != null) {
            f = new File(System.getProperty("javax.net.ssl.trustStore"));
        }
        return f;
    }

    private static String readFile(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void listen(int port, File keyStoreFile) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        // The first installed provider's TLS (Conscrypt under Robolectric, else the JDK's): the JDK's TLS
        // cannot start in a JVM whose first provider is Conscrypt.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** host[:port] this server answers as (HTTPDNS answers and the URLs it hands out). */
    public String host() {
        return state.host();
    }

    public BackendState state() {
        return state;
    }

    /** The last verify code "sent by SMS" to the phone, or null. */
    public String lastVerifyCode(String mobile) {
        return state.lastVerifyCode(mobile);
    }

    /** "METHOD path" of every request served so far, in order. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    // ---- request handling ------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath();
        log.add(line);
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            reply = dispatch(r);
        } catch (Exception e) {
            reply = Reply.json(error("20004", "服务器处理出错: " + e));
        }
        if (logToStderr) {
            System.err.println("[backend stand-in] " + line + " -> " + new String(reply.body, StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            if (route.needsLogin) {
                r.caller = state.passportOfToken(r.header("Authorization"));
                if (r.caller == null) {
                    // The one refusal that is not HTTP 200: the app's HttpTokenRefreshInterceptor logs in
                    // again on a 401 and repeats the request.
                    Reply refused = Reply.json(error("10004", "access_token 无效或已过期, 请重新登录"));
                    return new Reply(401, refused.type, refused.body);
                }
            }
            try {
                return route.handler.handle(r, m);
            } catch (BackendState.ApiError e) {
                return Reply.json(error(e.code, e.getMessage()));
            }
        }
        return Reply.json(error("20004", (pathKnown ? "不支持的请求方法: " : "接口不存在: ") + r.method + " " + r.path));
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", "success");
        o.put("code", "0");
        o.put("msg", "");
        o.put("data", data);
        return o;
    }

    static JSONObject error(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "error");
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private static Reply prismError(String code, String msg) {
        JSONObject err = new JSONObject(true);
        err.put("code", code);
        err.put("message", msg);
        JSONObject o = new JSONObject(true);
        o.put("result", false);
        o.put("error", err);
        return Reply.json(o);
    }

    void get(String regex, boolean login, Handler h) {
        routes.add(new Route("GET", regex, login, h));
    }

    void post(String regex, boolean login, Handler h) {
        routes.add(new Route("POST", regex, login, h));
    }

    void put(String regex, boolean login, Handler h) {
        routes.add(new Route("PUT", regex, login, h));
    }

    void delete(String regex, boolean login, Handler h) {
        routes.add(new Route("DELETE", regex, login, h));
    }

    /** The filters of a trade list request that are present. */
    private static Map<String, String> filters(Req r, String... names) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String n : names) {
            if (r.p(n) != null) {
                f.put(n, r.p(n));
            }
        }
        return f;
    }

    private void addRoutes() {
        // HTTPDNS: the host for a domain name, as plain text.
        get("/d", false, (r, m) -> Reply.text(state.resolve(r.p("dn"))));

        get("/api/app/app/([^/]+)/version", false,
                (r, m) -> Reply.json(ok(state.version(m.group(1), r.p("platform"), r.p("version")))));

        post("/api/zone/zone", false, (r, m) -> Reply.json(ok(state.zones(r.p("pull_way"), r.p("last_updated_at")))));

        get("/api/platform/timestamp", false, (r, m) -> Reply.text(String.valueOf(System.currentTimeMillis() / 1000L)));

        // OAuth: password grant (phone + password, or a WeChat openid/unionid) and refresh.
        post("/oauth/token/?", false, (r, m) -> {
            String clientId = r.p("client_id") != null ? r.p("client_id") : r.header("client_id");
            String clientSecret = r.p("client_secret") != null ? r.p("client_secret") : r.header("client_secret");
            if (!state.isClient(clientId, clientSecret)) {
                return prismError("10004", "invalid client");
            }
            try {
                String grant = r.p("grant_type");
                if ("password".equals(grant)) {
                    if ("wechat".equals(r.p("platform"))) {
                        return Reply.json(state.loginWithWechat(r.p("openid"), r.p("unionid")));
                    }
                    return Reply.json(state.loginWithPassword(r.p("username"), r.p("password")));
                } else if ("refresh_token".equals(grant)) {
                    return Reply.json(state.refresh(r.p("refresh_token")));
                }
                return prismError("10003", "unsupported grant_type: " + grant);
            } catch (BackendState.ApiError e) {
                return prismError(e.code, e.getMessage());
            }
        });

        get("/api/nova-passport/passport/init-info", true,
                (r, m) -> Reply.json(ok(state.initInfo(r.caller, r.p("id"), r.p("type"), r.p("supplier_id")))));
        get("/api/nova-passport/passport/getAppAnalysis", true,
                (r, m) -> Reply.json(ok(state.appAnalysis(r.caller, r.p("shop_id"), r.p("team_id")))));
        get("/api/nova-passport/passport/verify-code", false, (r, m) -> Reply.json(ok(state.sendVerifyCode(r.p("data")))));
        post("/api/nova-passport/passport/verify-code", false, (r, m) -> Reply.json(ok(state.checkVerifyCode(r.p("data")))));
        post("/api/nova-passport/passport/reset-pwd", false, (r, m) -> Reply.json(ok(state.resetPassword(r.p("data")))));
        post("/api/nova-passport/passport/is-register", false, (r, m) -> Reply.json(ok(state.isRegister(r.p("data")))));
        post("/api/nova-passport/passport/([0-9]+)/create-shop", true,
                (r, m) -> Reply.json(ok(state.createShop(r.caller, m.group(1), r.p("data")))));
        get("/api/nova-passport/passport/([0-9]+)", true, (r, m) -> Reply.json(ok(state.passportView(m.group(1)))));
        put("/api/nova-passport/passport/([0-9]+)", true,
                (r, m) -> Reply.json(ok(state.updatePassport(r.caller, m.group(1), r.p("data")))));
        post("/api/nova-shop/admin/shop", false, (r, m) -> Reply.json(ok(state.registerShop(r.p("data")))));

        // Main screen tabs.
        get("/api/team_posts/club/team_posts/list", true, (r, m) -> Reply.json(ok(
                state.posts(r.caller, r.p("b_id"), r.p("team_ids"), r.p("max_id"), r.p("offset"), r.p("limit")))));
        get("/api/wfx/wfx/(follow/)?goods-source", true, (r, m) -> Reply.json(ok(state.goodsSources(r.caller, r.p("shop_id"),
                r.p("su_limit") != null ? r.p("su_limit") : r.p("gs_limit"), r.p("p_limit"), r.p("su_order_by"), r.p("published")))));
        get("/api/wfx/wfx/follow/onsale", true, (r, m) -> Reply.json(ok(r.p("title") != null
                ? FindRoutes.of(state).onSaleSearch(r.caller, r.p("shop_id"), r.p("title"), r.p("limit"), r.p("goods_limit"))
                : state.onSale(r.caller, r.p("shop_id"), r.p("limit"), r.p("order_by"), r.p("title")))));
        get("/api/s-trade/s-trade/v1/shop-trade", true, (r, m) -> Reply.json(ok(state.trades(r.caller, r.p("shop_id"),
                r.p("limit"), filters(r, "rate_status", "financial_status", "status", "create_type", "fulfillment_status", "title",
                        "start_created", "end_created", "delayed_delivery")))));

        // The main screen's background sync (CacheBackgroundService) and its shop settings.
        get("/api/t-group/club/team-group/whose", true, (r, m) -> Reply.json(ok(state.teamGroupsOf(r.caller, r.p("b_id"),
                r.p("pull_way"), r.p("last_updated_at"), r.p("order_by")))));
        get("/api/o-account/club/official-account/my-follow", true, (r, m) -> Reply.json(ok(
                state.myOfficialAccounts(r.caller, r.p("pull_way"), r.p("last_updated_at")))));
        get("/api/m-relation/club/member-relation/my-friend", true, (r, m) -> Reply.json(ok(state.myFriends(r.caller,
                r.p("b_id"), r.p("pull_way"), r.p("last_updated_at"), r.p("limit"), r.p("order_by"), r.p("extras")))));
        post("/api/nova-shop-cus/admin/shop/([0-9]+)/list-shop-customer", true, (r, m) -> Reply.json(ok(state.shopCustomers(
                r.caller, m.group(1), r.p("limit"), r.p("order_by"), r.p("has_address"), r.p("extras"), r.p("pull_way"),
                r.p("last_updated_at")))));
        get("/api/nova-shop/admin/shop/default-covers", true, (r, m) -> Reply.json(ok(state.defaultCovers())));
        get("/api/nova-shop/admin/shop/([0-9]+)/([a-z_]+)", true,
                (r, m) -> Reply.json(ok(state.shopItem(r.caller, m.group(1), m.group(2)))));
        post("/api/manager/apptab/lists", true,
                (r, m) -> Reply.json(ok(state.discoveryList("apptab_list", r.p("last_updated_at")))));
        get("/api/manager/discovery/banners", true,
                (r, m) -> Reply.json(ok(state.discoveryList("banners", r.p("last_updated_at")))));
        post("/api/manager/discovery/goodscat", true,
                (r, m) -> Reply.json(ok(state.discoveryList("goodscat_list", r.p("last_updated_at")))));

        // Uploads (the token for the Qiniu stand-in) and the two stand-in paths.
        get("/api/nova-image/image/qiniu-uploadtoken", true, (r, m) -> Reply.json(ok(state.uploadToken())));
        post("/api/stub-qiniu/upload", false, (r, m) -> {
            Part file = r.files.get("file");
            try {
                return Reply.json(state.upload(r.p("token"), r.p("key"), file == null ? null : file.bytes,
                        file == null ? null : file.contentType));
            } catch (BackendState.ApiError e) {
                JSONObject o = new JSONObject();
                o.put("error", e.getMessage());
                return new Reply(Integer.parseInt(e.code), "application/json; charset=utf-8",
                        o.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        });
        get("/api/stub-qiniu/file/(.+)", false, (r, m) -> {
            BackendState.Upload u = state.uploaded(URLDecoder.decode(m.group(1), "UTF-8"));
            if (u == null) {
                return new Reply(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            return new Reply(200, u.contentType == null ? "application/octet-stream" : u.contentType, u.bytes);
        });
        // The pictures the seed and the routes name (covers, banners, ads, post and product pictures, the mini
        // program code): one plain picture.
        get("/(static|img|wxacode)/.+", false, (r, m) -> new Reply(200, "image/jpeg",
                Files.readAllBytes(findFile("wfx.backend.picture", "picture.jpg").toPath())));
        get("/api/stub-im/token-check", false, (r, m) -> {
            String user = state.imUserOfToken(r.p("token"));
            if (user == null) {
                return Reply.json(error("18001", "im token 无效"));
            }
            JSONObject d = new JSONObject();
            d.put("user_id", user);
            return Reply.json(ok(d));
        });
        TeamRoutes.add(this, state);
        ShopRoutes.add(this, state);
        ChatRoutes.add(this, state);
        OrderRoutes.add(this, state);
        MineRoutes.add(this, state);
        FindRoutes.add(this, state);
        StartRoutes.add(this, state);
    }

    // ---- body parsing ------------------------------------------------------------------------------------

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!into.containsKey(k)) {
                    into.put(k, v);
                }
            } catch (Exception e) {
                throw new BackendState.ApiError("10001", "参数编码有误: " + pair);
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void parseMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, Part> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int hdrStart = start + 2;
            int hdrEnd = indexOf(body, headEnd, hdrStart);
            int next = indexOf(body, delim, hdrStart);
            if (hdrEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, hdrStart, hdrEnd - hdrStart, StandardCharsets.UTF_8);
            int contentStart = hdrEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2);
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            Matcher name = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    files.put(name.group(1), new Part(filename.group(1), type.find() ? type.group(1).trim() : null, content));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }
}
