/*
 * Holds app-wide switches and per-environment settings as static state. getSecretHeader picks the
 * SECRET_HEADER with the same name as the current environment and rewrites its hosts from the
 * backend setting on every call. enterpriseType drives the brand checks. Several methods are plain
 * aliases that return exactly what they forward to: getEnvironmental, getMode, getServerInfo,
 * isYLPlatform, isMultiSupplier and getWxAppId.
 */
package com.jalvador.comm;

import android.text.TextUtils;

/**
 * Build and environment constants: the environment the app talks to (DEBUG, STAGE or PRODUCT),
 * the client credentials and hosts of each environment (SECRET_HEADER), the enterprise type of
 * this build and the WeChat keys. Credentials and keys are placeholders.
 * <p>
 * The API host and the H5 host of every environment, and the HTTPDNS address, come from one
 * setting: the system property {@value #BACKEND_HOST_PROPERTY} (host[:port] of the backend the app
 * is pointed at). When it is not set, the built-in host names below are used.
 */
public class JalvaDorConstant {

    /**
     * The property is read on every call to hostFromSetting and getHttpDnsUrl, so a value set
     * while the app runs takes effect on the next lookup.
     */
    public static final String BACKEND_HOST_PROPERTY = "wfx.backend.host";

    /**
     * The fixed HTTPDNS address of the built-in hosts; never used while the setting is given.
     */
    private static final String HTTPDNS_URL = "http://119.29.29.29/d";

    /**
     * Shows the environment switch on the login screen.
     */
    public static boolean debugMode = false;

    /**
     * Sent as the user-agent of every API request.
     */
    public static String channelName = "wfx_android";

    /**
     * The brand this build is made for. YL is the multi-supplier platform app.
     */
    public static ENTERPRISE_TYPE enterpriseType = ENTERPRISE_TYPE.YL;

    /**
     * Starts as PRODUCT, and only setEnvironment changes it. Its name must match a SECRET_HEADER
     * constant.
     */
    private static DEV_ENVIRONMENTAL environment = DEV_ENVIRONMENTAL.PRODUCT;

    public enum DEV_ENVIRONMENTAL {
        DEBUG, STAGE, PRODUCT
    }

    public enum ENTERPRISE_TYPE {
        YL, YLJS, enterprise, mengmeng, bainiang, ztbest
    }

    /**
     * Request credentials and hosts of one environment. url (API host) and h5_domain (host of the
     * H5 pages) are filled from the setting each time getSecretHeader() hands the header out.
     */
    public enum SECRET_HEADER {
        DEBUG("openapi.sandbox.mallhub.example", "m.sandbox.mallhub.example", "YOUR_DEBUG_CLIENT_ID",
                "YOUR_DEBUG_CLIENT_SECRET", 1, "YOUR_DEBUG_MINIPROGRAM_ID"),
        STAGE("openapi.stage.mallhub.example", "m.stage.mallhub.example", "YOUR_STAGE_CLIENT_ID",
                "YOUR_STAGE_CLIENT_SECRET", 2, "YOUR_STAGE_MINIPROGRAM_ID"),
        PRODUCT("openapi.mallhub.example", "m.mallhub.example", "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET", 0, "YOUR_MINIPROGRAM_ID");

        /**
         * Public, and rewritten by getSecretHeader on every call. Between calls it holds either
         * the built-in host or whatever the last call wrote, so read it from a header that
         * getSecretHeader has just returned.
         */
        public String url;
        public String h5_domain;
        /**
         * The built-in hosts are never overwritten, so each call can fall back to them whenever
         * the setting is empty.
         */
        private final String apiHost;
        private final String h5Host;
        private final String client_id;
        private final String client_secret;
        /**
         * WeChat mini-program type: 0 release, 1 test, 2 preview.
         */
        private final int miniprogramType;
        private final String miniprogramshopKey;

        SECRET_HEADER(String apiHost, String h5Host, String client_id, String client_secret,
                      int miniprogramType, String miniprogramshopKey) {
            this.apiHost = apiHost;
            this.h5Host = h5Host;
            this.url = apiHost;
            this.h5_domain = h5Host;
            this.client_id = client_id;
            this.client_secret = client_secret;
            this.miniprogramType = miniprogramType;
            this.miniprogramshopKey = miniprogramshopKey;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getClient_secret() {
            return client_secret;
        }

        public int getMiniprogramType() {
            return miniprogramType;
        }

        /**
         * Original id of the shop mini program.
         */
        public String getMiniprogramshopKey() {
            return miniprogramshopKey;
        }
    }

    /**
     * The host the setting names, or the given built-in host when the setting is not given.
     */
    public static String hostFromSetting(String builtInHost) {
        // Example: with the setting "host:8080", the API and H5 hosts of DEBUG, STAGE and PRODUCT
        // all become "host:8080". The environments then differ only in credentials and
        // mini-program values. An empty or missing property gives builtInHost.
        String host = System.getProperty(BACKEND_HOST_PROPERTY);
        return TextUtils.isEmpty(host) ? builtInHost : host;
    }

    /**
     * Address of the HTTPDNS lookup (query dn=host). With the setting given it is the backend's
     * /d over https, so the fixed address is never called.
     */
    public static String getHttpDnsUrl() {
        String host = System.getProperty(BACKEND_HOST_PROPERTY);
        return TextUtils.isEmpty(host) ? HTTPDNS_URL : "https://" + host + "/d";
    }

    public static DEV_ENVIRONMENTAL getEnvironment() {
        return environment;
    }

    public static DEV_ENVIRONMENTAL getEnvironmental() {
        return getEnvironment();
    }

    /**
     * Switches the environment and keeps the choice for the next start.
     */
    public static void setEnvironment(DEV_ENVIRONMENTAL env) {
        // The field is set before the choice is stored, so getSecretHeader sees the new
        // environment straight away.
        environment = env;
        ShopConfig.getInstance().setCurrentEnvironment(env.name());
    }

    public static SECRET_HEADER getSecretHeader() {
        // Looks the header up by the environment's name, so each DEV_ENVIRONMENTAL constant needs
        // a SECRET_HEADER of the same name. If one is missing, valueOf throws
        // IllegalArgumentException.
        SECRET_HEADER header = SECRET_HEADER.valueOf(environment.name());
        // The enum constant itself is changed, not a copy, so every earlier holder of this header
        // sees the new hosts.
        header.url = hostFromSetting(header.apiHost);
        header.h5_domain = hostFromSetting(header.h5Host);
        return header;
    }

    public static SECRET_HEADER getMode() {
        return getSecretHeader();
    }

    public static SECRET_HEADER getServerInfo() {
        return getSecretHeader();
    }

    /**
     * True for the platform builds (many suppliers, client type wfx); false for the builds made for
     * one supplier, whose requests carry that supplier's id.
     */
    public static boolean isYlEnterprise() {
        // Example: YLJS returns true here, but false from isYL, isMainApp and isMainBrand.
        return enterpriseType == ENTERPRISE_TYPE.YL || enterpriseType == ENTERPRISE_TYPE.YLJS;
    }

    public static boolean isYLPlatform() {
        return isYlEnterprise();
    }

    public static boolean isMultiSupplier() {
        return isYlEnterprise();
    }

    public static boolean isYL() {
        return enterpriseType == ENTERPRISE_TYPE.YL;
    }

    public static boolean isMainApp() {
        return enterpriseType == ENTERPRISE_TYPE.YL;
    }

    public static boolean isMainBrand() {
        return enterpriseType == ENTERPRISE_TYPE.YL;
    }

    /**
     * Every brand but bainiang shares.
     */
    public static boolean isShareEnabled() {
        return enterpriseType != ENTERPRISE_TYPE.bainiang;
    }

    /**
     * WeChat login follows the platform check, so only YL and YLJS builds offer it.
     */
    public static boolean isWeChatLoginEnabled() {
        return isYlEnterprise();
    }

    public static String getEnterpriseTypeName() {
        return enterpriseType.name();
    }

    /**
     * Prefix of the app in the web view's user agent.
     */
    public static String getAppPrefix() {
        // Only YLJS differs; YL and every single-supplier brand use "ylwfx".
        return enterpriseType == ENTERPRISE_TYPE.YLJS ? "ylwfxjs" : "ylwfx";
    }

    /**
     * @param maifou true for the maifou WeChat app, false for this app's own
     */
    public static String getWeixinAppId(boolean maifou) {
        return maifou ? "YOUR_MF_WX_APP_ID" : "YOUR_WX_APP_ID";
    }

    public static String getWeixinAppSecret(boolean maifou) {
        return maifou ? "YOUR_MF_WX_APP_SECRET" : "YOUR_WX_APP_SECRET";
    }

    public static String getWxAppId(boolean maifou) {
        return getWeixinAppId(maifou);
    }
}
