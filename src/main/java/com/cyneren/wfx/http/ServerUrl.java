/*
 * Supplies the addresses the app calls: relative API paths and page URL templates, grouped into
 * nested static classes by area, plus small builders that put ids into them. Templates use several
 * placeholder styles: %s slots filled by String.format, brace tokens such as {DOMAIN} or {SHOP_ID}
 * expanded by WebViewProcessHelper.replaceSpecialUrl, and ${name} or $name tokens that no builder
 * here fills, so callers substitute them. Base hosts come from JalvaDorConstant.getEnvironment(),
 * read on each call in the methods but only once, at class initialization, for fields built from
 * it or from ShopConfig. Relative "/api/..." paths carry no host, so callers must join them to a
 * base such as getDomainVersionUrl().
 */
package com.cyneren.wfx.http;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.TokenHolder;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ServerUrl {
    /**
     * Static, so every instance shares it; each construction replaces the value set by the
     * previous one.
     */
    private static Context mContext;

    /**
     * Creating an instance only records the context; every URL constant and builder is static and
     * can be used without one.
     */
    public ServerUrl(Context context) {
        mContext = context;
    }

    /**
     * Page templates start with the {DOMAIN} token, which replaceSpecialUrl expands before the %s
     * slots are filled; e.g. getCommentDetailUrl("T1", "P9") yields the expanded domain followed
     * by "/apps/rate/info?trade_id=T1&item_id=P9".
     */
    public static final String ADD_ORDER_COMMENT = "{DOMAIN}/apps/rate/change?trade_id=%s&item_id=%s";
    public static final String COMMENT_DETAIL = "{DOMAIN}/apps/rate/info?trade_id=%s&item_id=%s";
    /**
     * Uses named tokens instead of %s, so getOfflinePayDetailUrl fills it with String.replace; the
     * token {TRAN_id} is mixed case and must be matched exactly.
     */
    public static final String OFFLINE_PAY_DETAIL_URL = "{DOMAIN}/apps/order/offline_payinfo?trade_id={TRADE_ID}&tran_id={TRAN_id}&supplier_id={SUPPLIER_ID}";
    /**
     * Evaluated once, when ServerUrl is first initialized, so a later change to the ShopConfig
     * domain does not reach this value or GetOpenShopUrl.
     */
    public static final String OPEN_SHOP_URL = ShopConfig.getInstance().getYlDomain()+"/apps/vshop/apply/id/%s";
    /**
     * The three slots are filled in the order team_id, b_id, source; GetMemberInfoUrl passes its
     * passport_id into the source slot.
     */
    public static final String MEMBER_INFO = "{DOMAIN}/apps/teams/account/team_id/%s/b_id/%s/source/%s";
    public static final String PERSON_INFO = "{DOMAIN}/apps/teams/account/b_id/%s";
    /**
     * GetEncourageMoney fills the first slot with its Event_id and the second, trade_id, with its
     * source argument.
     */
    public static final String GET_ENCOURAGE_MONEY = "{DOMAIN}/apps/encourage/index?event_id=%s&trade_id=%s";
    /**
     * Relative path with no host; the caller supplies the base address.
     */
    public static final String PARSE_ADDRESS = "/api/manager/address/match";
    /**
     * An absolute search-engine URL; String.format would insert the query text into %s unchanged,
     * so any encoding has to be done before.
     */
    public static final String BAIDU_EXPRESS = "https://wwww.baidu.com/s?wd=%s";

    public static final String MYLEVEL_INFO = "/api/fresh/api/rank/get_level_info";   //获得玩家信息
    public static final String GET_LEVEL = "/api/fresh/api/rank/get_level"; //获得等级简单信息
    public static final String WX_REG_SUCCESS = "/api/fresh/api/market/wm_reg_success";   //微信注册成功
    public static final String GET_VOUCHER = "/api/manager/capital/voucher";//获得代金券信息
    public static final String GET_ENCOURAGE = "/api/manager/capital/encourage";//获得通用代金券
    public static final String ENTERPRISE_NOTICE = "/api/team_posts/club/team_posts/notice"; //企业公告发布

    /**
     * Not final, so it can be reassigned at run time; the %s slot is filled by the caller, since
     * no builder here uses this path.
     */
    public static String PRODUCT_SELECTION = "/api/supplier/supplier/product/selection/%s";
    /**
     * DYNAMIC.GET_ALL_P_LIST copies this value when DYNAMIC is initialized, so reassigning this
     * field afterwards does not change that copy.
     */
    public static String PLATFORM_PRODUCT_ALL_LIST = "/api/supplier/supplier/product/list";
    public static final String GROUP_COMBINATION_CHECK = "/api/wfx/wfx/vshop/check-pt";
    public static final String GROUP_COMBINATION_LIST = "/api/wfx/wfx/pt-product/list";
    public static final String SWITCHTABLE_SUPPLIER = "/api/wfx/wfx/follow/switchable-supplier";



    /**
     * Picks the mobile page host from the current environment on every call: DEBUG gives the
     * sandbox host, STAGE the stage host, and any other value the production host. The trailing
     * slash lets callers append a path without one, as INDEX.getTeamPostDetailContentUrl does.
     */
    public static String getIndexDetailUrl() {
        if (JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG) {
            return "https://m.sandbox.mallhub.example/";
        } else if (JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE) {
            return "https://m.stage.mallhub.example/";
        }
        return "https://m.mallhub.example/";
    }

    //主域名2
    public static String getHost2() {
        return "mallhub.example/";
    }

    /**
     * Base address for API calls, recomputed on every call and returned without a trailing slash
     * so relative paths starting with "/" can be appended directly. A non-empty value from
     * TokenHolder.getToken() takes priority and is used as the host; TextUtils.isEmpty treats null
     * and "" alike, so either falls through to the environment choice. Otherwise DEBUG and STAGE
     * each pass their own openapi host to JalvaDorConstant.hostFromSetting and any other
     * environment passes the production one.
     */
    public static String getDomainVersionUrl() {
         String token = TokenHolder.getToken();

        if (!TextUtils.isEmpty(token)) {
            return "https://" + token;
        } else {
            if (JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG) {
                // The host string used here is whatever hostFromSetting returns for the sandbox
                // default it is given.
                return "https://" + JalvaDorConstant.hostFromSetting("openapi.sandbox.mallhub.example");
            } else if(JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE)
            {
                return "https://" + JalvaDorConstant.hostFromSetting("openapi.stage.mallhub.example");
            }
            else {
                return "https://" + JalvaDorConstant.hostFromSetting("openapi.mallhub.example");
            }
        }
    }

    //获得订单详情评论
    public static String getCommentDetailUrl(String trade_id, String product_id){
        // The template is expanded first and the ids are formatted in afterwards, so ids are never
        // seen by replaceSpecialUrl.
        return String.format(WebViewProcessHelper.replaceSpecialUrl(COMMENT_DETAIL), trade_id, product_id);
    }

    //添加：获得订单添加评论
    public static String getAddOrderCommentUrl(String trade_id, String product_id){
        // Same order as getCommentDetailUrl, on the rate/change page: expand {DOMAIN}, then fill
        // trade_id and item_id.
        return String.format(WebViewProcessHelper.replaceSpecialUrl(ADD_ORDER_COMMENT), trade_id, product_id);
    }
    //获得线下支付详情页
    public static String getOfflinePayDetailUrl(String tradeId, String trantId, String supplier_id){
        // Each named token is swapped with String.replace, which throws NullPointerException if
        // any of the three ids is null; e.g. ("T1", "R2", "S3") yields
        // ...trade_id=T1&tran_id=R2&supplier_id=S3 after the domain is expanded.
        return WebViewProcessHelper.replaceSpecialUrl(OFFLINE_PAY_DETAIL_URL).replace("{TRADE_ID}", tradeId).replace("{TRAN_id}", trantId).replace("{SUPPLIER_ID}", supplier_id);
    }

    public static String GetOpenShopUrl(String encryString){
        // Puts the given string into the shop-apply path as is; the domain part was fixed when the
        // class was initialized.
        return String.format(OPEN_SHOP_URL,encryString);
    }
    //获得红包

    public static String GetEncourageMoney(String Event_id, String source){
        // Unlike the other page builders, this formats first and expands afterwards, so the ids
        // also pass through replaceSpecialUrl; e.g. ("E5", "T8") gives the expanded domain plus
        // "/apps/encourage/index?event_id=E5&trade_id=T8".
        return WebViewProcessHelper.replaceSpecialUrl(String.format(GET_ENCOURAGE_MONEY,Event_id,source));
    }

    public static String GetPersonInfo(String b_id) {
        // Expands {DOMAIN} in PERSON_INFO and then puts b_id in its single slot, e.g. "42" ends
        // the URL with "/b_id/42".
        return String.format(WebViewProcessHelper.replaceSpecialUrl(PERSON_INFO), b_id);
    }

    public static String GetMemberInfoUrl(String team_id, String b_id, String passport_id) {
        // Arguments map to team_id, b_id and source in that order, after {DOMAIN} is expanded.
        return String.format(WebViewProcessHelper.replaceSpecialUrl(MEMBER_INFO),team_id,b_id,passport_id);
    }

    public static String getFreshDomain() {
        switch (JalvaDorConstant.getEnvironment()) {
            case PRODUCT:
                return "freshm.mallhub.example";
            default:
                return "freshm.sandbox.mallhub.example";
        }
    }

    public static String getSearchProductDetailUrl(String product_id) {
        // Relative page path with no host; product_id is inserted unencoded.
        return String.format("/event/goods/xhhshow?product_id=%s", product_id);
    }

    public static String getCouponDescUrl() {
        return "http://" + getFreshDomain() + "/event/coupon/explain";
    }

    /**
     * Shop paths and share-link builders; ${id}, ${item} and ${v_shop_id} tokens in these paths
     * are left for the caller to replace.
     */
    public static class SHOP {
        /**
         * Both ${id} and, in SHOP_INFO_ITEM, ${item} must be substituted before the request is
         * sent; nothing in this class does it.
         */
        public static final String SHOP_INFO = "/api/nova-shop/admin/shop/${id}";
        public static final String VSHOP_INFO = "/api/wfx/wfx/vshop/${v_shop_id}";
        public static final String MYSHOP_LIST = "/api/wfx/wfx/vshop/list";
        public static final String SHOP_INFO_ITEM = "/api/nova-shop/admin/shop/${id}/${item}";
        public static final String MAIA_WXMINI_COVER = "/api/fresh/webapi/shop/wechat_mini_shop_thumb";
        //提交交易信息
        public static final String CREATE_TRADE_PRICE = "/api/s-trade/s-trade/v1/set_trade_receipt_price";

        /**
         * Runs the one-argument replaceSpecialUrl on the template first, then hands that result
         * and ruleUrl to the two-argument overload.
         */
        public static String getShopShareUrl(String productDomain, String ruleUrl) {
            return WebViewProcessHelper.replaceSpecialUrl(WebViewProcessHelper.replaceSpecialUrl(productDomain), ruleUrl);
        }

        ////获得分享路径
        public static String getShopShareUrl() {
            // Starts null but is assigned in both branches below before use.
            String productDomain = null;
            // Only PRODUCT reads the share rule from ShopConfig, on every call; DEBUG and STAGE
            // both get the fixed sandbox template containing {SHOP_ID}.
            if (JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
                productDomain = ShopConfig.getInstance().getShopUrlRule();
            } else {
                productDomain = "https://sandbox.shortshop.example/d/{SHOP_ID}";
            }

            // replaceSpecialUrl expands the tokens in whichever template was chosen, such as
            // {SHOP_ID} in the sandbox one.
            return WebViewProcessHelper.replaceSpecialUrl(productDomain);
        }

        public static String getShopProductShareUrl(String product_id) {
            String productDomain = null;
            // Same environment split as getShopShareUrl(); the sandbox template carries a
            // {B_PRODUCT_ID} token instead of {SHOP_ID}.
            if (JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
                productDomain = ShopConfig.getInstance().getProductUrlRule();
            } else {
                productDomain = "https://sandbox.shortshop.example/i/{B_PRODUCT_ID}";
            }
            // The template is expanded once on its own and then again with product_id through the
            // two-argument overload.
            return WebViewProcessHelper.replaceSpecialUrl(WebViewProcessHelper.replaceSpecialUrl(productDomain), product_id);
        }

        // 商品小程序
        public static String getShopProductMiniProgramShareUrl(String product_id) {
            // Mini-program page path with no leading slash or host; e.g. "42" gives
            // "pages/goods/good_detail?id=42". The id is not encoded.
            return "pages/goods/good_detail?id=" + product_id;
        }
        // 临时商品
        public static String getTmpProductMiniProgramShareUrl(String product_id) {
            // Same page as the regular product share, with "&type=tmp" appended after the id.
            return "pages/goods/good_detail?id=" + product_id + "&type=tmp";
        }
        // 分销商小程序
        public static String getShopMiniProgramShareUrl(String vshop_id) {
            // vshop_id goes into the c parameter and t is fixed to "share", e.g. "9" gives
            // "pages/home/home?c=9&t=share".
            return "pages/home/home?c=" + vshop_id + "&t=share";
        }

        /**
         * GetBProductDelUrl formats its own copy of this literal, not this constant, so changing
         * one leaves the other as it was.
         */
        public static final String B_PRODUCT_DEL = "/api/wfx/wfx/bproduct/%s";

        /**
         * e.g. "55" gives "/api/wfx/wfx/bproduct/55".
         */
        public static String GetBProductDelUrl(String productId) {
            return String.format("/api/wfx/wfx/bproduct/%s", productId);
        }

        // 获取所有拼团商品的列表
        public static String PT_PRODUCT_URL = "/api/wfx/wfx/pt-product";

        public static String getPTProductDetailURL(String pt_product_id) {
            // Joins the path with a "/%1s" slot; the width-1 conversion leaves any id of one or
            // more characters unchanged, so "7" gives "/api/wfx/wfx/pt-product/7".
            return String.format(PT_PRODUCT_URL + "/%1s", pt_product_id);
        }

        //拼团分享链接
        public static final String PT_SHARE_URL = "/api/wfx/wfx/pt-product/%s/b-open";
        public static String Get_PT_SHARE_URL(String pt_product_id){
            // e.g. "7" gives "/api/wfx/wfx/pt-product/7/b-open".
            return String.format(PT_SHARE_URL,pt_product_id);
        }
        //供应商商品详情
        public static String   GetSupplierProductDetailUrl(String product_id){

            // SUPPLIER_PRODUCT is declared further down but is read when this runs, so its
            // current, reassignable value is used; "3" gives "/api/supplier/supplier/product/3".
            return SUPPLIER_PRODUCT + "/" + product_id;
        }

        // 获取分销商的商品信息 --->与原来的商品信息接口一样，只不过是入参需要加上b_id=分销商的b_id
        public static final String B_PRODUCT = "/api/wfx/wfx/bproduct/list";
        // 获取供应商商品列表接口
        public static String SUPPLIER_PRODUCT = "/api/supplier/supplier/product";
        // 终止拼团
        public static String STOP_PIN_TUAN_URL = "/api/wfx/wfx/pt-product/%1s/term";
        //拼团少角标未读数量接口
        public static String SHOP_GOODS_SOURCE  = "/api/wfx/wfx/goods-source";

        /**
         * Bulk edit of shop product tags, compared with the team-product version
         * TEAM.TEAM_PRODUCT_TAG_BULK_EDIT.
         */
        public static String SHOP_PRODUCT_TAG_EDIT  = "/api/wfx/wfx/bproduct-tag/bulk-edit";

        public static String TOP_GOODS_SOURCE  = "/api/wfx/wfx/top-goods-source";

        /**
         * Fills the term path's width-1 slot; e.g. "7" gives "/api/wfx/wfx/pt-product/7/term".
         */
        public static String getStopPinTuan(String p_tuan){
            return String.format(STOP_PIN_TUAN_URL,p_tuan);
        }
        // 店铺商品标签
        public static final String PRODUCT_TAG_LIST  = "/api/wfx/wfx/bproduct-tag/list";

        // 分销商--关注（重复动作为取关）供应商：
        public static String TERM_SHOP = "/api/wfx/wfx/follow/term-shop";
        //设置分销商佣金：
        public static String shop_follow_goods_source =  "/api/wfx/wfx/follow/goods-source";

        //查询热门搜索商品接口参数
        public static String shop_follow_onsale =  "/api/wfx/wfx/follow/onsale";

        //模糊查询商品接口参数
        public static String shop_follow_search_like =  "/api/wfx/wfx/follow/goods/search-like";

        // 添加新的分组--post
        public static final String ADD_TAG = "/api/wfx/wfx/bproduct-tag";
        // 编辑店铺商品组名接口
        public static final String Edit_NAME = "/api/wfx/wfx/bproduct-tag/edit-name";
        // 编辑团队商品组名接口
        public static final String Edit_TEAM_PRODUCT_TAG_NAME = "/api/wfx/wfx/tproduct-tag/edit-name";
        /**
         * Shop-product tag edit path; the team-product counterpart is Edit_TEAM_TAG_NAME.
         */
        public static final String EDIT_PRODUCT_TAG = "/api/wfx/wfx/bproduct/edit-tag";

        // 修改团队商品编辑接口
        public static final String Edit_TEAM_TAG_NAME = "/api/wfx/wfx/tproduct/edit-tag";

        // 添加B商品
        public static final String CREATE_B_PRODUCT = "/api/wfx/wfx/bproduct";

        // 发布B商品
        public static final String B_PRODUCT_PUBLISH = "/api/wfx/wfx/bproduct/publish";

        // B商品分享统计
        public static final String B_PRODUCT_SHARE_STATIS = "/api/wfx/wfx/bproduct/share/statistics";

        /**
         * Shop product list path, separate from B_PRODUCT's bproduct/list.
         */
        public static final String B_SHOP_RODUCT = "/api/wfx/wfx/shop_product/list";

        // 商品搜索
        public static final String GOODS_SEARCH = "/api/fresh/api/good/search";

        // 热门搜索关键词
        public static final String HOT_KEY = "/api/fresh/api/good/get_hotkeyword";

        // 顶置设置的PUT接口
        public static final String B_PRODUCT_TOP  = "/api/wfx/wfx/bproduct/top";

        // 取消顶置设置的PUT接口
        public static final String B_PRODUCT_TOP_CANCEL  = "/api/wfx/wfx/bproduct/top-cancel";

        // 获取店铺风格默认图
        public static final String DEFAULT_COVERS = "/api/nova-shop/admin/shop/default-covers";

        /**
         * Unlike the no-argument overload, which picks a template by environment, this expands
         * whatever template the caller passes.
         */
        public static String getShopShareUrl(String productDomain) {
            return WebViewProcessHelper.replaceSpecialUrl(productDomain);
        }

    }

    /**
     * Order paths; several have a "/v1/" form next to an older path for the same action, and the
     * caller decides which one to call.
     */
    public static class TRADE {
        /**
         * Non-final, so this and the other paths here can be reassigned while the app runs.
         */
        public static String CHECK_LEVEL_NOTIFY = "/api/ft/v0/shop/check_level_notify";  // 检查等级变更
        public static String GET_SHOP_LEVEL_INFO = "/api/ft/v0/shop/get_shop_level_info"; // 商城当前等级
        public static String GET_NORMAL_WXCODE = "/api/fresh/webapi/third/share_page_code";  //普通微信二维码
        public static String SHOP_WXCODE = "/api/nova-shop-cus/admin/shop/get-wxminicode";  //获得小程序二维码
        public static String CREATE_S_TRADE = "/api/s-trade/s-trade/create";  //创建快订订单（未发货订单）

        /**
         * Newer order-creation path; CREATE_S_TRADE above is the older s-trade form.
         */
        public static String CREATE_TRADE = "/api/s-trade/s-trade/v1/create"; // 创建最新版订单
        public static String CREATE_B_FOR_C = "/api/nova-trade/trade/create/b-for-c";  //创建大型未发货订单

        public static String TMP_TRADE_DAI = "/api/nova-trade/trade/tmp-trade/to-trade";  // 临时订单转正式订单  代拍
        public static String TMP_TRADE_CAI = "/api/s-trade/s-trade/tmp-trade/to-trade";  // 临时订单转正式订单  采购

        public static String TMP_TRADE_TO_TRADE = "/api/s-trade/s-trade/v1/tmp-trade/to-trade"; // 临时订单转正式订单接口

        public static final String BATCH_CREATE = "/api/s-trade/s-trade/v1/batch-create";  // 最新版购物车结算 -- 根据B端供应商,分别生成对应订单ORDER_ID

        /**
         * Counterpart of the ${t_id} detail paths in MY and CUSTOMER; this one has no id in the
         * path.
         */
        public static String TRADE_DETAIL = "/api/s-trade/s-trade/v1/fullinfo/get"; // 根据订单请求获取最新版订单详情信息

        // 延长收货
        public static String EXTEND_TRADE = "/api/s-trade/s-trade/v1/delayed_receipt";

    }

    //购物车
    public static class SHOPCART {
        /**
         * Relative cart path; the host comes from the caller.
         */
        public static String UPDATE_SHOP_CART_DETAIL = "/api/nova-cart/cart/b";
        //获得运费
        public static final String SHIPPING_PRICE =  "/api/nova-cart/cart/share/shipping-price";
    }

    /**
     * Payment paths: one reads payment details from the order service and the others go to the
     * cashier service, one per payment method.
     */
    public static class PAY
    {
        public static String GET_PAY_DETAIL = "/api/s-trade/s-trade/v1/payment/get";
        public static String GET_ALIPAY_PAY_INFO = "/api/nova-cashier/checkout/pay/alipay_mobile";
        public static String GET_WECHAT_PAY_INFO = "/api/nova-cashier/checkout/pay/weixin/app";
        public static String GET_WECHAT_PAY_RESULT = "/api/nova-cashier/checkout/pay/weixin/info";
        public static String BALANCE_PAY = "/api/nova-cashier/checkout/pay/deposit/pay";
        public static String OFFLINE_PAY = "/api/nova-cashier/checkout/pay/offline/pay";
    }

    /**
     * Mixed group: most entries are relative paths, while PARSE_DOMAIN, the third-party user-info
     * and token URLs, RECOMMEND_UIRL, RELOAD_MAIN_H5 and passport_collect are complete URLs that
     * must not get a host prefixed.
     */
    public static class OTHER {
        /**
         * Absolute URL of the HTTPDNS lookup (JalvaDorConstant.getHttpDnsUrl), so it skips the host
         * prefix that the relative paths get.
         */
        public static String PARSE_DOMAIN = JalvaDorConstant.getHttpDnsUrl(); //腾讯云解析DNS
        public static String OAUTH_NEW = "/api/platform/token/agent"; //登录全中转
        public static String LOGIN = "/api/nova-passport/passport/init-info"; //登录返回配置信息
        public static String OAUTH = "/oauth/token/"; //登录验证
        public static String IS_REGISTER = "/api/nova-passport/passport/is-register";//判断用户是否注册
        public static String GET_VERIFY_CODE = "/api/nova-passport/passport/verify-code";  //验证码接口
        public static String FORWARD = "/api/wfx/wfx/forward";  //获得分享url

        public static String BIND_THIRD = "/api/nova-passport/passport/tp-bind-mobile";  //三方账号绑定

        /**
         * The ${tmp_product_id} token is for the caller to replace.
         */
        public static String GET_TMP_PRODUCT_DETAIL = "/api/wfx/wfx/tmp-product/${tmp_product_id}";  //获得临时商品详情

        public static String QINIU_UPLOAD_TOKEN = "/api/nova-image/image/qiniu-uploadtoken";  // 获得七牛token
        public static String GET_WXMINI_SHORTLINK =  "/api/fresh/webapi/shop/gen_shorturl"; // 获得短连接

        /**
         * Full third-party URLs, used as they stand.
         */
        public static String GET_WEICHAT_INFO = "https://api.weixin.qq.com/sns/userinfo";  //获得微信信息
        public static String GET_WEICHAT_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";  //获得微信数据
        public static String APP_ANALYSIS = "/api/nova-passport/passport/getAppAnalysis";//获得APP安装统计
        //设置返点比例
        public static String SET_DNT_PROFIT = "/api/nova-shop-cus/admin/shop/set_dnt_profit";//设置返点比例

        public static String SHOP ="/api/nova-shop/admin/shop";

        public static String ZONE = "/api/zone/zone";//获得所有区域列表

        public static String ZONE_UPDATE_TIME = "/api/zone/zone/updated-at";//检查数据更新

        public static final String RECOMMEND_UIRL = "http://sj.qq.com/myapp/detail.htm?apkName=com.cyneren.wfx";
        /**
         * Built when OTHER is first initialized, calling getFreshDomain() once, so the host
         * matches the environment at that moment; the %s slot takes the encoded return URL from
         * getReloadMainH5.
         */
        public static final String RELOAD_MAIN_H5 = "https://" + getFreshDomain() + "/webrouter/router/jump?return_url=%s";
        /**
         * Computed from ZONE at initialization, giving "/api/zone/zone/list-down"; reassigning
         * ZONE later does not update it.
         */
        public static String LIST_DOWN = ZONE + "/list-down";
        public static String get_supplier_recommcat = "/api/manager/supplier/recommcat";
        //获得签约供应商信息
        public static String get_supplier_list = "/api/manager/supplier/supplier_list";


        /**
         * ${passport_id} must be replaced by the caller before use.
         */
        public static String REGISTER_PASSPORT = "/api/nova-passport/passport/${passport_id}/create-shop";

        public static String passport_reset_pwd = "/api/nova-passport/passport/reset-pwd";

        /**
         * A full URL with its own fixed host, independent of the environment.
         */
        public static String passport_collect = "http://t.mallhub.example/collect";

        public static String getCliclLogUrl()
        {
            return "https://" + getFreshDomain() + CLICL_LOG;
        }


        /**
         * Page paths without a host, unlike the "/api/..." paths above.
         */
        public static final String MAIN_HOME = "/event/xhh/home";//首页(逛逛首页)
        public static final String MAIN_H5 = "/event/xhh/index";//微信正页面
        public static final String POSTS_H5 = "/event/xhh/youliao";//微信游聊页面
        /**
         * Path on the fresh host without the "/api" prefix that most other entries carry.
         */
        public static final String CLICL_LOG = "/webapi/collect/click_log";

        public static final String TIME_STAMP = "/api/platform/timestamp"; //校验时间戳

        public static final String MAIN_PAGE = "/webapi/mainpage/page_data"; //获得逛逛首页数据
        public static String getMainPageURL() {
            return "https://" + getFreshDomain() + MAIN_PAGE;
        }
        public static String getReloadMainH5(String url) {
            String ret_url; // 返回的URL
            try {
                // UTF-8 turns reserved characters such as ":", "/", "?" and "=" into %XX escapes
                // and spaces into "+".
                ret_url = URLEncoder.encode(url, "utf-8");
            }catch (UnsupportedEncodingException e){
                // If the charset name is rejected, the raw URL is used and the error is logged
                // instead of being thrown.
                ret_url = url;
                Logger.error("getReloadMainH5", "urlEncoder error==>" + e.toString());
            }
            // The host in the template was fixed when OTHER was initialized, not at this call.
            return String.format(RELOAD_MAIN_H5, ret_url);
        }

        public static String getSinaWxminiOpener() {
            // Only PRODUCT gets the production opener; DEBUG and STAGE both get the sandbox
            // address.
            if (JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
                return  "https://m.storefront.example/weibo/";
            } else {
                return  "https://sandbox.shortshop.example/weibo/";
            }
        }

        //添加：临近的供应商
        public static final String ADD_LOCATION = "/api/fresh/api/lbs/add_location";   //获得附近

    }
    /**
     * Account, order and customer paths; tokens such as ${b_id}, ${shop_id}, ${p_id}, ${t_id} and
     * ${customer_id} are replaced by the caller.
     */
    public static class MY {
        public static String my_team = "/api/team/club/b/${b_id}/teams";
        public static String my_teams = "/api/team/club/b/${b_id}/myteams";
        public static String my_team_applied = "/api/team/club/b/${b_id}/applied_teams";
        public static String my_team_search = "/api/team/club/team/search";
        public static String my_team_supplier = "/api/team/club/team/${t_id}";  //供应商团队数据
        public static String my_team_change_level = "/api/team-group/club/team-group/batch-change-level";


        /**
         * The path without "/v1/" here and its "_V1" neighbour below point to two versions of the
         * order list.
         */
        public static String LIST_SHOP_TRADE = "/api/s-trade/s-trade/shop-trade";//普通交易单s

        public static String LIST_SHOP_TRADE_V1 = "/api/s-trade/s-trade/v1/shop-trade";//最新版交易单s

        public static String LIST_SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer";

        public static String TRADE_DETAIL = "/api/nova-trade/trade/${t_id}";

        public static String passport_set_pwd = "/api/nova-passport/passport/set-pwd"; //设置密码借口

        public static String AMOUNT = "/api/manager/capital/amount";//分销商账户信息：

        /**
         * Uses the {DOMAIN} token that replaceSpecialUrl expands; no builder in this class applies
         * it.
         */
        public final static String DEPOSIT_ACCOUNT = "{DOMAIN}/apps/prestore/index";//分销商账户信息

        public static String account_list = "/api/manager/capital/account_list";//分销商提现账号列表
        public static String create_cash_account = "/api/manager/capital/create_cash_account";//增加提现账号
        public static String capitalwithdraw_create = "/api/manager/capitalwithdraw/create";//申请提现
        public static String Capitalwithdraw_List = "/api/manager/capitalwithdraw/lists";//提现列表

        public static String unaccount_list = "/api/manager/capital/account_unstlist";//单笔结算单列表


        /**
         * This and the next two fields hold the same template with ${p_id}; changing one does not
         * change the others.
         */
        public static String PASSPORT = "/api/nova-passport/passport/${p_id}";
        public static String passport_user_change_info = "/api/nova-passport/passport/${p_id}";//客户信息修改
        public static String passport_p_id = "/api/nova-passport/passport/${p_id}";

        public static String DELETE_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer/${customer_id}";

        public static String LIST_PRODUCT = "/api/wfx/wfx/tmp-product";
        public static String LIST_TRADE = "/api/nova-trade/trade/shop-trade";

        public static String TEMP_PRODUCT = "/api/wfx/wfx/tmp-product/${t_id}";  //临时商品详情

        public static String LIST_COMMEND = "/api/wfx/wfx/follow/broker";

        /**
         * Cancel, fulfil and refund below follow the same pattern: paths with ${t_id} for the
         * older form and "/v1/" paths that take no id in the path.
         */
        public static String S_TRADE_DETAIL = "/api/s-trade/s-trade/${t_id}";
        public static String S_TRADE_CANCEL = "/api/s-trade/s-trade/${t_id}/cancel"; //取消订单(普通)

        public static String S_TRADE_CANCEL_V1 = "/api/s-trade/s-trade/v1/cancel";//取消订单(最新版)

        public static String S_TRADE_FULLFILL = "/api/s-trade/s-trade/${t_id}/fulfill";//取确收货(普通)

        public static String S_TRADE_FULLFILL_V1 = "/api/s-trade/s-trade/v1/finish";//取确收货(最新版)

        public static String S_TRADE_REFUND_APPLY = "/api/s-trade/s-trade/${t_id}/refund-apply";//申请退款(普通)

        public static String S_TRADE_REFUND_V1 = "/api/s-trade/s-trade/v1/refund-trade/list";//退款订单列表(最新版)

        //添加：分销商订单分析
        public static String WEEK_ANALYSIS = "/api/manager/distribution/week_analysis";
        /**
         * Today's analysis, next to WEEK_ANALYSIS for the weekly figures.
         */
        public static String my_order_analysis = "/api/manager/distribution/today_analysis";//今日订单分析

        public static String customer_search = "/api/supplier/supplier/search-like";

        //添加：分销商获得遮罩链接
        public static String supplier_info_qrcode = "/api/wfx/wfx/follow/broker-url";

        //添加：我的列表
        public static String LIST_SUPPLIER = "/api/wfx/wfx/follow/supplier";    //我的供应商
        /**
         * Holds the same path as DYNAMIC.BIG_B_shop_follow_info, in a separate field.
         */
        public static String FOLLOW_INFO = "/api/wfx/wfx/follow/info";           //我的信息（关注信息）

        //客户模糊查询：
        public static String my_custom_search = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer/search-like";

        //customer-trade获得所有订单
        public static String customer_trade = "/api/nova-trade/trade/customer-trade";   //获得所有订单

        //customer-trade获得所有订单
        public static String customer_trade_V1 = "/api/nova-trade/trade/v1/customer-trade";   //获得所有订单 (最新订单)

        //意见反馈

        public static String feedback_add = "/api/manager/feedback/add";

        /**
         * Same path as INDEX.serv_forwards and PRODUCT.CREATE_FORWARD, each held separately.
         */
        public static String my_relay = "/api/serv/serv/forwards"; //我的转发

        ////[物流跟踪]
        public static String logistic_path = "/api/express/express/logistic-path";

        //消息通知设置
        public static String notify_setting_get = "/api/nova-notify/notify/wfx-shop/setting";
        /**
         * Same path as notify_setting_get; a caller tells reading from saving by its request, not
         * by the address.
         */
        public static String notify_setting_save = "/api/nova-notify/notify/wfx-shop/setting";

        public static String privacy_upload_img = "/api/privacy/upload-img";

        //店铺认证
        public static String shop_apply_auth = "/api/manager/shop/apply_auth";
        /**
         * Apply and info paths for shop authentication share the "/api/manager/shop/" prefix.
         */
        public static String shop_auth_info = "/api/manager/shop/auth_info";

        /**
         * Page path without a host, unlike the three refund pages below, which carry one.
         */
        public static String my_order_refund_policy = "/my/wfxrefund/policy";

        public static String my_order_refund_money_detail = "http://" + ShopConfig.getInstance().getYlDomain() + "/my/wfxrefund/process/trade_id/${order_id}";
        public static String my_order_refund_money_detail1 = "http://" + ShopConfig.getInstance().getYlDomain() + "/my/wfxrefund/process/trade_id/${order_id}/item_id/${item_id}/sku_id/${sku_id}";
        //去申请订单退款
        public static String my_order_request_refund_money = "http://" + ShopConfig.getInstance().getYlDomain() + "/my/wfxrefund/apply/trade_id/${order_id}";

        // 获取物流详情目标地址
        public final static String EXPRESS_DETAIL_URL = ShopConfig.getInstance().getYlDomain() + "/my/express/id/%s/fulfill_id/%s";
        // 获取物流列表目标地址
        public final static String EXPRESS_LIST_URL = ShopConfig.getInstance().getYlDomain() + "/my/wfxorder/express/trade_id/%s";

        /**
         * Formats the two ids into EXPRESS_DETAIL_URL, which holds the ShopConfig domain as read
         * at initialization with no scheme added; e.g. ("E1", "F2") ends with
         * "/my/express/id/E1/fulfill_id/F2".
         */
        public static String GetExpressDetailUrl(String expressId, String fulfilId)
        {
            return String.format(EXPRESS_DETAIL_URL, expressId, fulfilId);
        }

        /**
         * e.g. "T1" ends the result with "/my/wfxorder/express/trade_id/T1".
         */
        public static String GetExpressListUrl(String tradeId) {
            return String.format(EXPRESS_LIST_URL, tradeId);
        }

        // 申请退款
        public final static String REFUND_APPLY_URL = "/my/wfxrefund/apply/trade_id/%s/item_id/%s/sku_id/%s";
        /**
         * Relative page path filled in argument order; ("T1", "I2", "S3") gives
         * "/my/wfxrefund/apply/trade_id/T1/item_id/I2/sku_id/S3".
         */
        public static String GetRefundApplyUrl(String tradeId, String itemId, String skuId) {
            return String.format(REFUND_APPLY_URL, tradeId, itemId, skuId);

        }

        public final static String REFUND_PROCESS_URL = "/my/wfxrefund/process/trade_id/%s/item_id/%s/sku_id/%s ";
        /**
         * Same argument order as GetRefundApplyUrl, formatted into REFUND_PROCESS_URL exactly as
         * written.
         */
        public static String GetRefundProcessUrl(String tradeId, String itemId, String skuId) {
            return String.format(REFUND_PROCESS_URL, tradeId, itemId, skuId);
        }
    }


    /**
     * Team post paths; most mark the post id as ${id}, but team_posts_detail writes it as {id}, so
     * whatever fills it must look for that exact form.
     */
    public static class INDEX {

        // 获取群发的所需数据
        public static String team_posts_add = "/api/team_posts/club/team_posts";
        // 获取群发列表：
        public static String team_posts_list = "/api/team_posts/club/team_posts/list";

        /**
         * The like and unlike paths differ only in their last segment; both need ${id} replaced.
         */
        public static String team_posts_like = "/api/team_posts/club/team_posts/${id}/like";

        public static String team_posts_unlike = "/api/team_posts/club/team_posts/${id}/unlike";

        //获得点击赞的信息
        public static String team_recommend_click = "/club/team_posts/recommend/${id}/${action}";
        //点击出加载详情页面
        public static String team_posts_detail = "/api/team_posts/club/team_posts/{id}";
        //点击出加载点击内容评论
        public static String team_posts_detail_comment = "/api/team_posts/club/team_posts/comments";
        //点击出加载点击内容评论内容删除
        public static String team_posts_detail_comment_click = "/api/team_posts/club/team_posts/comments/${id}/delete";
        //获得详情请求url
        public static String getTeamPostDetailContentUrl()
        {
            return getIndexDetailUrl() + "forum/topic/id/";
        }

        //获得可转发列表
        public static String serv_forwards = "/api/serv/serv/forwards";
    }
    /**
     * Friend-relation paths; the approve and refuse entries need ${apply_id} replaced by the
     * caller.
     */
    public static class FRIEND {

        // 跟另外的b商根据搜索条件获得他的信息
        public static String  GET_FRIEND_INFO = "/api/m-relation/club/member-relation/friend-info";
        // 好友关系信息
        public static String  MY_FRIENDS = "/api/m-relation/club/member-relation/my-friend";
        // 好友解除关系信息
        public static String  BREAK_RELATION = "/api/m-relation/club/member-relation/break";

        //通过app获取他人的聊天信息以及他们的关系
        public static String GET_USER_INFO = "/api/m-relation/club/member-relation/user-info";
        // 申请加好友s
        public static String APPLY_FRIEND = "/api/m-relation/club/member-relation/apply";
        // 同意请求信息
        public static String APPROVE_APPLY = "/api/m-relation/club/member-relation/apply/${apply_id}/approve";
        // 拒绝请求信息
        public static String REFUSE_RELATION = "/api/m-relation/member-relation/apply/${apply_id}/refuse";

    }
    //供应商被关注，统计接口
    public static class SUPPLIER_MANAGER
    {
        //查询供应商认证状态
        public static String SUPPLIER_AUTH_INFO = "/api/manager/supplierauth/info";

        //提交供应商认证
        public static String SUPPLIER_SECURITY = "/api/manager/supplierauth/get_security";
    }

    /**
     * Unlike most groups, this class and its fields are final, so the paths cannot be reassigned.
     */
    public static final class FINDMAIN {
        public final static String PRODUCT_CATEGORY = "/api/manager/discovery/goodscat";  //二级分类
        public final static String GET_DISCOVERY_BANNERS = "/api/manager/discovery/banners";  //发现的列表（滚动条）
        public final static String GET_DISCOVERY_PROJECTS_APP = "/api/manager/discovery/projects_app";  //发现的列表（推特数据）
        public final static String GLOBAL_SEARCH = "/api/serv/serv/global/search";  //发现的列表（全局搜索）
        public final static String GET_APP_TAB_LIST = "/api/manager/apptab/lists"; //获得事件类

    }



    /**
     * Supplier-page paths; BIG_B_shop_follow_info and BIG_B_shop_supplierauth_info hold the same
     * values as MY.FOLLOW_INFO and SUPPLIER_MANAGER.SUPPLIER_AUTH_INFO but are separate fields.
     */
    public static class DYNAMIC{
        // 获取客户
        public static String BIG_B_apply_shop = "/api/wfx/wfx/follow/apply-shop";
        //获得客户详情
        public static String BIG_B_shop_feed_info = "/api/feed/feed/shop-feed/info";
        //获得点评的评论
        public static String BIG_B_shop_feed_supplier = "/api/feed/feed/shop-feed/supplier";
        /**
         * Same search-like path shape as MY.customer_search with "/product" added.
         */
        public static String BIG_B_product_search_like = "/api/supplier/supplier/product/search-like";

        /**
         * Visit recording sits beside follow and unfollow under "/api/wfx/wfx/".
         */
        public static String BIG_B_wfx_follow_record = "/api/wfx/wfx/follow/save_visit_record";
        // 获得关注
        public static String BIG_B_wfx_follow = "/api/wfx/wfx/follow";
        // 取消关注
        public static String BIG_B_wfx_unfollow = "/api/wfx/wfx/unfollow";
        //获得点评的评论
        public static String BIG_B_shop_feed = "/api/feed/feed/shop-feed";
        // 发表评论
        public static String BIG_B_shop_feed_comment_create = "/api/feed/feed/comment/create";
        // 取消赞动作
        public static String BIG_B_shop_feed_like_cancel = "/api/feed/feed/like-cancel";
        // 获取B商的具体信息
        public static String BIG_B_shop_supplier_id = "/api/supplier/supplier/${su_id}";
        //评论
        public static String BIG_B_shop_feed_comment_replay = "/api/feed/feed/comment/reply";

        /**
         * Paired with BIG_B_shop_feed_like_cancel above for undoing the like.
         */
        public static String BIG_B_shop_feed_like = "/api/feed/feed/like";
        // 取消评论
        public static String BIG_B_shop_feed_comment_delete = "/api/feed/feed/comment/delete";

        /**
         * Needs no id in the path; any identifying data goes with the request.
         */
        public static String BIG_B_shop_follow_info = "/api/wfx/wfx/follow/info";

        /**
         * Same path as SUPPLIER_MANAGER.SUPPLIER_AUTH_INFO.
         */
        public static String BIG_B_shop_supplierauth_info = "/api/manager/supplierauth/info";

        //供应商全部商品
        public static String GET_ALL_P_LIST = PLATFORM_PRODUCT_ALL_LIST;

        //供应商侧标签商品接
        public static String GET_ALL_P_LIST_BY_TAG = "/api/supplier/supplier/product/list-by-tags";

        //供应商侧边栏分组
        public static String GET_ALL_P_LIST_TAG  =   "/api/supplier/supplier/${su_id}/product-tag";
        //获取供应商所有商品种类
        public static String get_supplier_showcase = "/api/supplier/supplier/${su_id}/showcase";

        //获取供应商商城的信息
        public static String get_security_by_type = "/api/manager/supplierauth/get_security";

        //对供应商的评论
        public static String getP_Shop_Feed_comment = "/api/feed/feed/comment/shop";
        //取消点评的评论
        public static String getP_Shop_Feed_comment_delete = "/api/feed/feed/comment/delete";

    }
    /**
     * Customer and address paths built from one another by concatenation at initialization.
     */
    public static class CUSTOMER{

        /**
         * Base of the chain below; ${shop_id} stays in every path derived from it.
         */
        public static String SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/shop-customer";//创建关系
        /**
         * Static fields initialize in textual order, each built from the one above: this gives
         * ".../shop-customer/${customer_id}/address" and DELETE_ADDRESS adds "/${addr_id}".
         * Reassigning SHOP_CUSTOMER later does not rebuild them.
         */
        public static String CREATE_ADDRESS = SHOP_CUSTOMER + "/${customer_id}/address";  //创建用户地址
        public static String DELETE_ADDRESS = CREATE_ADDRESS + "/${addr_id}";  //删除用户的地址
        /**
         * Needs both ${shop_id} and ${customer_id} replaced.
         */
        public static String GET_ADDRESS_DETAIl = SHOP_CUSTOMER + "/${customer_id}";  //获得用户地址详情


        /**
         * List and create share one path, and default, delete and update share another with
         * ${addr_id}; the request made by the caller tells them apart.
         */
        public static String GET_ADDRESS_List = "/api/nova-passport/passport/${p_id}/address";  //获得用户地址列表
        public static String POST_ADDRESS_DEFAULT = "/api/nova-passport/passport/${p_id}/address/${addr_id}";  //编辑默认地址
        public static String POST_DELETE_SHOP_ADDRESS = "/api/nova-passport/passport/${p_id}/address/${addr_id}";  //删除地址
        public static String POST_CREATE_SHOP_ADDRESS = "/api/nova-passport/passport/${p_id}/address";  //增加地址
        public static String POST_UPDATE_PASSPORT_ADDRESS = "/api/nova-passport/passport/${p_id}/address/${addr_id}";   //修改地址详情

        /**
         * Same template as MY.S_TRADE_DETAIL, held in a separate field.
         */
        public static String GET_S_trade = "/api/s-trade/s-trade/${t_id}"; //获得普通订单详情
        public static String GET_trade = "/api/nova-trade/trade/${t_id}"; //获得普通订单详情
        public static String GET_S_trade_sheep = "/api/nova-cart/cart/s-trade/shipping-price"; //普通下单获得商品运费
        /**
         * Order-type shipping price, next to the s-trade version above and the "/v1/" version
         * below.
         */
        public static String GET_trade_sheep = "/api/nova-cart/cart/trade/shipping-price";  //B4C下单获得商品运费

        //最新版下单流程获取运费接口
        public static String GET_TRADE_SHIP = "/api/nova-cart/cart/v1/s-trade/shipping-price";

        /**
         * Differs from SHOP_CUSTOMER by the "list-shop-customer" segment; ${shop_id} is still the
         * caller's to replace.
         */
        public static String LIST_SHOP_CUSTOMER = "/api/nova-shop-cus/admin/shop/${shop_id}/list-shop-customer";
    }

    /**
     * CREATE_FORWARD holds the same path as MY.my_relay.
     */
    public static class  PRODUCT{
        //创建临时商品
        public static String CREATE_TMP_PRODUCT = "/api/wfx/wfx/tmp-product";
        //发布临时商品页面--发布回调
        public static String CREATE_FORWARD = "/api/serv/serv/forwards";  //创建分享
    }

    /**
     * Team paths: %s slots are filled by the builders at the end of this class, while
     * GET_TEAM_BY_SHOP_ID uses ${b_id} and ADD_MEMBER_INVAID uses $name tokens without braces,
     * both left for the caller.
     */
    public static final class  TEAM{
        public final static String MEMBER_RELATION = "/api/m-relation/club/member-relation/get-relation";
        public final static String TEAM_MEMBER_INFO = "/api/t-member/club/member/member/info";
        public final static String TEAM_CONTACT_INVITE = "/api/t-member/club/member/invite";
        public final static String AGREE_INVITE = "/api/t-member/club/member/invite/%s/agree";
        /**
         * Same path as MEMBER_VERIFY.
         */
        public final static String passport = "/api/t-member/club/member/apply";
        public final static String MEMBER_VERIFY = "/api/t-member/club/member/apply";
        public final static String APPROVE_APPLY = "/api/t-member/club/member/apply/%s/approve";
        public final static String REFUSE_APPLY = "/api/t-member/club/member/apply/%s/refuse";
        /**
         * Two slots: the post id first, then the action segment.
         */
        public final static String TEAM_POST_MODIFY = "/api/team_posts/club/team_posts/%s/%s";

        public final static String TEAM_MODIFY_NICK = "/api/t-member/club/member/edit-nick";
        public final static String TEAM_MEMBER_DND = "/api/t-member/club/member/dnd";
        public final static String TEAM_MEMBER = "/api/t-member/club/member/member";
        public final static String MEMBER_TEAM_RELATION = "/api/t-member/club/member/member/relation";
        public final static String MEMBER_KICK = "/api/t-member/club/member/kick";
        public final static String MEMBER_BANNED_TALK = "/api/t-member/club/member/banned";
        public final static String MEMBER_ADMIRED = "/api/t-member/club/member/admired";
        /**
         * getProductCate fills this slot with a supplier id.
         */
        public final static String PRODUCT_CATE = "/api/supplier/supplier/%s/product-category";
        /**
         * Not final and matches MY.my_team; ${b_id} is left for the caller.
         */
        public static String GET_TEAM_BY_SHOP_ID = "/api/team/club/b/${b_id}/teams";

        public final static String TEAM_GROUP_WHOSE = "/api/t-group/club/team-group/whose";
        public final static String TEAM_PRODUCT_CATE = "/api/wfx/wfx/tproduct-tag/list";
        public final static String TEAM_PRODUCT_TAG_BULK_EDIT  = "/api/wfx/wfx/tproduct-tag/bulk-edit";
        public final static String TEAM_AVATAR = "/api/t-member/club/member/member/avatar";

        public final static String TEAM_QUIT = "/api/t-member/club/member/quit_team";

        public final static String TOPLIST = "/api/team_posts/club/team_posts/toplist";
        // 官方B商团队信息
        public final static String OFFICIAL_TEAMINFO = "/api/team/club/team/official/";

        /**
         * getTeamInfoUrl fills this slot with its one argument.
         */
        public final static String TEAM_INFO = "/api/team/club/team/%s";

        //修改团队的信息获取
        public final static String TEAM_LEADER_EDIT = "/api/team/club/team/%s/bedit";

        //修改团队的公告
        public final static String TEAM_LEADER_EDIT_announcement = "/api/team/club/team/%s/announcement";

        public final static String TEAM_INVITE = "/api/team/club/team/invite";

        public final static String TEAM_BATCH_KICK_MEMBER = "/api/t-member/club/member/batch_kick";

        /**
         * Tokens here start with "$" and have no braces, and no builder in this class fills them.
         */
        public final static String ADD_MEMBER_INVAID = "/invite/index/team/$team_id/source/$passport_id";
        public final static String ADD_TEAM_TAG = "/api/wfx/wfx/tproduct-tag";



        /**
         * e.g. "12" gives "/api/team/club/team/12".
         */
        public static String getTeamInfoUrl(String team_name) {
            return String.format(TEAM_INFO, team_name);
        }
        /**
         * Fills send_id then modify_type; ("5", "x") gives "/api/team_posts/club/team_posts/5/x".
         */
        public static String getTEAM_POST_MODIFY_URL(String send_id, String modify_type) {
            return String.format(TEAM_POST_MODIFY, send_id, modify_type);
        }

        /**
         * e.g. "3" gives "/api/team/club/team/3/bedit".
         */
        public static String getTEAM_LEADER_EDITUrl(String team_id) {
            return String.format(TEAM_LEADER_EDIT, team_id);
        }

        /**
         * e.g. "3" gives "/api/team/club/team/3/announcement".
         */
        public static String getTEAM_LEADER_EDITAnnouncement(String team_id) {
            return String.format(TEAM_LEADER_EDIT_announcement, team_id);
        }

        /**
         * e.g. "A1" gives "/api/t-member/club/member/invite/A1/agree".
         */
        public static String getAgreeInviteUrl(String apply_id) {
            return String.format(AGREE_INVITE, apply_id);
        }

        /**
         * APPROVE_APPLY and REFUSE_APPLY share a path and differ only in the last segment.
         */
        public static String getAPPROVE_APPLYUrl(String apply_id) {
            return String.format(APPROVE_APPLY, apply_id);
        }

        /**
         * e.g. "A1" gives "/api/t-member/club/member/apply/A1/refuse".
         */
        public static String getREFUSE_APPLYUrl(String apply_id) {
            return String.format(REFUSE_APPLY, apply_id);
        }

        /**
         * e.g. "4" gives "/api/supplier/supplier/4/product-category".
         */
        public static String getProductCate(String su_id) {
            return String.format(PRODUCT_CATE, su_id);
        }

    }
    /**
     * Ranking paths on the fresh API, final so they cannot be reassigned.
     */
    public static final class SALE_RANK
    {
        public final static String SALE_POWER = "/api/fresh/api/rank/get_trade_top";  //获得销售实力榜单
        public final static String SALE_NUM = "/api/fresh/api/rank/get_product_top";  //获得销量王榜单
        public final static String SALE_CUSTOMER = "/api/fresh/api/rank/get_custom_top";  //获得采购客户榜单
    }
    public static class VERSION{
        /**
         * The {$cli_type} token has the dollar inside the braces, unlike the ${...} tokens
         * elsewhere; the caller replaces it.
         */
        public static String getVersionUrl() {
            return "/api/app/app/{$cli_type}/version";
        }
        /**
         * Returns "wfx" when JalvaDorConstant.isYlEnterprise() is true and "wfx_ent" otherwise.
         */
        public static String GetClientType() {
            //查询新版本url时 客户端类型，与以前其他业务相同，使用“wfx”或“wfx_ent”, 而没有使用 “fresh”类型
            if (JalvaDorConstant.isYlEnterprise()) {
                return "wfx";
            } else {
                return "wfx_ent";
            }

        }
    }
    public static final class  REPORT {
        /**
         * Only one path, with no id in the path.
         */
        public final static String REPORT = "/api/manager/reports/add";
    }
    public static class  INVOICE {
        public final static String GET_INVOICE_LIST = "/api/nova-passport/passport/%s/invoice";   //获得发票列表信息
        /**
         * e.g. "88" gives "/api/nova-passport/passport/88/invoice".
         */
        public static String GetInvoiceListURL(String p_id) {
            return String.format(GET_INVOICE_LIST, p_id);
        }
    }

    public static final class Coupon{
        /**
         * Same fresh API prefix as the voucher and ranking paths.
         */
        public final static String MY_COUPON = "/api/fresh/api/coupon/my_coupon";  //获得我的代金券
    }

    public static class  ENTERPRISE {
        /**
         * Sits next to the MY week and today analysis paths under "/api/manager/distribution/".
         */
        public final static String COMPANY_ANALYSIS = "/api/manager/distribution/company_app_analysis";  //应用分析
    }

    public static final class TEAM_GROUP_INDEPENDENT{
        //获得单个独立团队
        public final static String TEAM_GROUP_APPLY  = "/api/team-group/club/team-group/independent/apply";
        /**
         * Same base as TEAM_GROUP_APPLY, without the "/apply" segment.
         */
        public final static String TEAM_GROUP="/api/team-group/club/team-group/independent";
    }

    /**
     * System messages come from the notify service and notices from the manager service.
     */
    public static class MSG {
        public static String sys_lists = "/api/nova-notify/notify/msg-list";  //系统信息
        public static String sys_lists_read = "/api/nova-notify/notify/read";  //消息已读

        public static String notice_lists = "/api/manager/notice/lists";
        public static String notice_unread = "/api/manager/notice/unread";
        public static String notice_info = "/api/manager/notice/info";
    }

    public static class CustomerService{
        /**
         * Relative path like the rest; the host comes from the caller.
         */
        public static String customerService = "/api/c-serv/club/customer-service/smart-switch"; //获得客服
    }


    public static class OFFICIAL_ACCOUNT  {
        /**
         * The only path in this group, with no id in the path.
         */
        public static String official_account = "/api/o-account/club/official-account/my-follow";
    }

}
