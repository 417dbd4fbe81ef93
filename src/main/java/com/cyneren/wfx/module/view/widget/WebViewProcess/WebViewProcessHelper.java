/*
 * Routes requests from a WebView page to native handlers. processInnerUrl reads the ylwfx and
 * service schemes, a few path fragments and an OAuth path, then calls the matching IWebViewProcess
 * callback with the full original URL; anything else goes to onOtherUrl. startProcessJS handles
 * bridge actions that carry a JSON payload: it parses the payload with fastjson into a JSDataBean,
 * then passes either the raw JSON or the bean's url to the process, or notifies the share-menu and
 * right-button listeners. Static helpers fill {PLACEHOLDER} tokens from ShopConfig, rewrite a pid
 * query parameter and build escaped javascript: URLs that call the page's bridge. An instance
 * holds the WebView, its Activity, the process and listeners, which must be set before the JS
 * actions that use them arrive.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class WebViewProcessHelper {
    /**
     * WEB_VIEW, NATIVE, LINK and SERVICE are both processUrl action names and startProcessJS
     * action names. YLWFX and SERVICE also act as URL schemes that processInnerUrl matches on.
     */
    public final static String WEB_VIEW = "webView";
    public final static String NATIVE = "native";//原生调用
    public final static String LINK = "link";//带标题外链
    public final static String YLWFX = "ylwfx";//自定义协议
    public final static String SERVICE = "service";//调用其它系统服务
    public final static String TRANSMIT = "transmit";


    /**
     * Route names compared with the text left after the ylwfx: prefix is removed. Many are matched
     * with startsWith, so a name that is a prefix of another wins if it is tested first.
     */
    public final static String TAKEORDER = "takeorder";
    public final static String ALLGOODS = "allgoods";
    public final static String SUPPLIER = "supplier";
    public final static String REPOSITORY = "repository";
    public final static String GOODS = "goods";
    public final static String MAIN_INDEX = "mainindex";
    public final static String GOODSMANAGER_MMZL = "goodsmanager_mmzl";
    public final static String ORDER_INFO = "orderinfo";
    public final static String CUSTOMERINFO = "customerinfo";
    public final static String CHAT = "chat";
    public final static String DISCOVER = "discover";
    public final static String CONFIG = "config";
    public final static String RECENTSALE = "recentsale";
    public final static String RECENT_SALE_SEARCH = "recentSaleSearch";
    public final static String GLOBAL_SEARCH = "globalsearch";
    public final static String MARKET_SEARCH = "marketsearch";
    public final static String APP_STORE = "appstore";
    public final static String TEAM_LIST = "teamlist";
    public final static String TEAM = "team";
    public final static String TEAMMEMBER_INFO = "teammemberinfo";
    public final static String TEAMINDEX = "teamindex";
    public final static String TEAMINFO = "teaminfo";
    public final static String SENDTOPIC = "sendtopic";
    public final static String ADD_PEOPLE = "addpeople";
    public final static String SHOP_MANAGE = "fxshopindex";
    public final static String DEL_PASTE = "deletepaste";
    public final static String MY_SHOP = "myshopindex";
    public final static String TELPHONE = "telphone";
    public final static String QQ = "qq";
    public final static String PASTE = "paste";
    public final static String MEMBER = "member";
    public final static String ACHIEVEMENT_INFO = "achieveinfo";
    public final static String ADDRESS_SELECT_VIEW = "addressSelectView";

    public final static String POSTS = "posts";
    public final static String CUSTOMER_LIST = "customerlist";
    public final static String MY_CAPITAL = "mycapital";
    public final static String REPORT = "report";
    public final static String ORDER_LIST = "orderlist";
    public final static String PRESONINFO = "personinfo";
    public final static String AGENTSUPPLY = "agentsupply";
    public final static String SHOPCART = "shopcart";
    public final static String SHOP_CART = "shop_cart";
    public final static String PUBLISH_PRODUCT = "fxpublishproduct";
    public final static String FXEDIT_PRODUCT = "fxeditproduct";
    public final static String SAVE_PICTURES = "savePictures";
    public final static String POSTS_SHARE = "sharePosts";
    public final static String JS_SHARE = "share";
    public final static String GROUP_COMBINATION ="pintuanindex";
    public final static String GROUP_COMBINATION_CREATE= "createpintuan";
    public final static String CREATE_ORDER = "createorder";
    public final static String TEAM_GOODS_MANAGER = "teamgoodsmanager";
    public final static String PRE_STORE_GOODS = "prestoregoods";
    public final static String SHOP_SETTING = "shopsetting";
    public final static String ENTERPRISE_SHOP_SETTING = "shopsetting_mmzl";

    public final static String PAY_VIEW = "payview";
    public final static String QIYU_CHAT = "qiyuchat";
    public final static String NEW_WEB_VIEW_PAGE = "newWebViewPage";
    public final static String MSGLIST = "msglist";
    public final static String ENTER_APP = "enterApp";
    public final static String BACK_NEAR_PAGE = "backnearpage";
    public final static String CALLTELPHONE = "calltelephone";

    /**
     * Path fragments that processInnerUrl looks for anywhere in a URL that has neither the ylwfx
     * nor the service scheme.
     */
    public final static String FIND_PRODUCTDETAILURL = "supplier/show/";
    public final static String FIND_SHOPHOMEURL = "supplier/sindex/";

    /**
     * Action names that startProcessJS switches on. These are compared by exact equality, unlike
     * the URL routes, which use prefix and substring tests.
     */
    public static final String YLWFX_PRODUCT_SELECT = "ylwfx:productSelect";
    public static final String YLWFX_SHOP_PRODUCT_SELECT = "ylwfx:shopProductSelect";
    public static final String NATIVE_SELECTOR = "nativeSelector";
    public static final String REQUEST_API = "requestApi";
    public static final String PRELOAD_REQUEST = "preloadRequest";
    public static final String SYSTEM_PHOTO = "systemPhoto";
    public static final String PHOTO_PREVIEW = "preview";
    public static final String PHOTO_CHOOSE = "choose";
    public static final String PHOTO_UPLOAD = "upload";
    public static final String PREVIEW_IMAGE = "previewImage";
    public static final String TAOBAO_COM = "taobao.com";
    public static final String TAOBAO_PID = "YOUR_TAOBAO_PID";
    public static final String SHOW_PAGE = "showPage";
    public static final String YLWFX_SHARE = "ylwfx:share";
    public static final String HIDE_SHAREMENU = "hideShareMenu";
    public static final String SHOW_SHAREMENU = "showShareMenu";
    public static final String MEMBER_SOURCE_TOPICINDEX = "topicindex";
    public static final String MEMBER_SOURCE_TOPICINFO = "topicinfo";
    public static final String MEMBER_SOURCE_TEAM = "team";
    public static final String DEFAULT_SHARE_PAGE = "share";
    public static final String LAUNCHMINIPROGRAM = "launchminiprogram";
    public static final String CONFIG_RIGHTBAR_BUTTONITEMS = "configRightBarButtonItems";
    public static final String KEY_LOGOUT = "ylwfx:logout";

    /**
     * Set only by the constructor and stays null in edit mode. It is handed to process callbacks
     * that need to load or evaluate something in the page.
     */
    private WebView mWebView;
    /**
     * Taken from the WebView's context with a cast, so the WebView must be created from an
     * Activity context or the constructor throws ClassCastException.
     */
    private Activity mActivity;
    /**
     * Receives every callback from startProcessJS. It can be replaced later through setProcess.
     */
    private IWebViewProcess mProcess;
    /**
     * Optional. Each share-menu branch in startProcessJS checks it for null, so those actions are
     * dropped quietly until it is set.
     */
    private HandleShareMenuListener mListener;
    private HandleRightButtonListener mHandleRightButtonListener;
    /**
     * Passed through unchanged to onNativeSelector. It is null until setNativeSelector is called.
     */
    private NativeSelectorMethod mNativeSelectorMethod;

    public void setNativeSelector(NativeSelectorMethod nativeSelector) {
        mNativeSelectorMethod = nativeSelector;
    }

    /**
     * In edit mode the constructor returns before any field is set. Every field then stays null,
     * and startProcessJS would call methods on a null process.
     */
    public WebViewProcessHelper(WebView webView, IWebViewProcess process) {
        if(webView.isInEditMode()){
            return;
        }
        mProcess = process;
        mWebView = webView;
        mActivity = (Activity) webView.getContext();
    }

    public void setShareMenuHandleListener(HandleShareMenuListener listener) {
        mListener = listener;
    }

    public void setHandleRightButtonListener(HandleRightButtonListener listener) {
        mHandleRightButtonListener = listener;
    }

    /**
     * Uses String.replace, so the pattern is matched literally and every occurrence is replaced,
     * with no regular-expression meaning. The url is returned unchanged when it is empty, when the
     * key is empty or when the pattern is absent. An empty config value therefore leaves its
     * {TOKEN} in the URL instead of deleting it.
     */
    public static String replaceRegexToKey(String url, String regex, String key) {
        return (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && url.contains(regex)) ? url.replace(regex, key) : url;
    }

    /**
     * Produces a javascript: URL that passes the escaped payload, as a single-quoted string
     * literal, to __yl_bridge_invoke, together with the result of __yl_bridge_exec on the same
     * string. For example, a payload of a'b becomes the literal 'a\'b' in both places.
     */
    public static String getJsLoadUrl(String responseJS){
        String escaped = escapeJsString(responseJS);
        return "javascript:android.__yl_bridge_invoke('"+escaped+"',android.__yl_bridge_exec('"+escaped+"'))";
    }

    /**
     * Makes any string safe to place between single quotes in a javascript: URL. A null input
     * gives null, which getJsLoadUrl then joins into the text as the word null.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // % becomes \x25 so the javascript: URL carries no raw percent sign that URL
                // decoding could turn into a different character before the script runs.
                case '%': sb.append("\\x25"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Unlike getJsLoadUrl, the payload is inserted with no quotes and no escaping. The caller must
     * therefore pass text that is already a valid JavaScript expression, such as a JSON object
     * literal.
     */
    public static String getJsLoadUrlByTotal(String responseJS){
        return "javascript:android.__yl_bridge_invoke("+responseJS+",android.__yl_bridge_exec("+responseJS+"))";
    }

    /**
     * 替换 url 中的 {DOMAIN}、{TEAM_ID} 等占位符
     */
    public static String replaceSpecialUrl(String url) {
        // Passing a null shopType selects the ShopConfig branch of the two-argument overload.
        return replaceSpecialUrl(url, null);
    }

    /**
     * Takes one of two modes. With no shopType, the account-wide tokens are filled from
     * ShopConfig. With a shopType, every item token ({GOODS}, {TEAM_ID}, {V_SHOP_ID} and the rest)
     * is replaced by that same single value. For example, "{DOMAIN}/supplier/show/{SUPPLIER_ID}"
     * becomes the domain and the supplier id joined by that path. Item tokens are left untouched
     * in the first mode, and config tokens in the second.
     */
    public static String replaceSpecialUrl(String url, String shopType) {
        if (TextUtils.isEmpty(url))
            return url;
        if (TextUtils.isEmpty(shopType)) {
            url = replaceRegexToKey(url, "{DOMAIN}", ShopConfig.getInstance().getYlDomain());
            url = replaceRegexToKey(url, "{SUPPLIER_ID}", ShopConfig.getInstance().getSupplierId());
            url = replaceRegexToKey(url, "{SHOP_ID}", ShopConfig.getInstance().getShopId());
            url = replaceRegexToKey(url, "{PASSPORT_ID}", ShopConfig.getInstance().getPassportId());
            url = replaceRegexToKey(url, "{MAIFOU_DOMAIN}", ShopConfig.getInstance().getMaifouDomain());
            url = replaceRegexToKey(url, "{SUPPLIER_TITLE}", ShopConfig.getInstance().getSupplierTitle());
        } else {
            url = replaceRegexToKey(url, "{GOODS}", shopType);
            url = replaceRegexToKey(url, "{GOODS_URL}", shopType);
            url = replaceRegexToKey(url, "{GOODS_ID}", shopType);
            url = replaceRegexToKey(url, "{SUPPLIER}", shopType);
            url = replaceRegexToKey(url, "{SUPPLIER_URL}", shopType);
            url = replaceRegexToKey(url, "{TEAM_ID}", shopType);
            url = replaceRegexToKey(url, "{B_PRODUCT_ID}", shopType);
            url = replaceRegexToKey(url, "{V_SHOP_ID}", shopType);
        }
        return url;
    }

    /**
     * Returns null both for unparsable JSON and when parsing throws. The exception is logged, not
     * rethrown, so every caller has to check for null before reading the bean.
     */
    private JSDataBean parseData(String data) {
        JSDataBean jsDataBean = null;
        try {
            jsDataBean = JSON.parseObject(data, JSDataBean.class);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return jsDataBean;
    }

    /**
     * 将所有taobao.com的url 转化成分销pid；
     *
     * @param url 淘宝url
     */
    public static String getSpecialTaoBaoUrl(Uri url) {
        Set<String> parameterNames = url.getQueryParameterNames();
        Uri.Builder uriBuilder = url.buildUpon().clearQuery();

        for (String key : parameterNames) {
            String value = url.getQueryParameter(key);
            if (key.equals("pid")) value = TAOBAO_PID;
            uriBuilder.appendQueryParameter(key, value);
        }
        return uriBuilder.build().toString();
    }

    /**
     * Returns true whenever the URL reaches one of the native branches, even when a ylwfx or
     * service route matches no sub-case and nothing is called. Only the last else returns what
     * onOtherUrl decides. urlContent must not be null. Handlers always receive the complete
     * original URL, not the stripped route.
     */
    public static boolean processInnerUrl(@Nullable final WebView webView, Activity activity, String urlContent, IWebViewProcess process) {
        Logger.e("processInnerUrl", "urlContent=====>" + urlContent);

        // The scheme is found with contains, not startsWith, so the text ylwfx anywhere in the URL
        // selects this branch. replace then removes every ylwfx: occurrence. For example,
        // ylwfx:orderinfo?id=1 leaves orderinfo?id=1 and calls onOrderInfo.
        if (urlContent.contains(YLWFX)) {
            String url = urlContent.replace(YLWFX + ":", "");
            if (url.startsWith(TRANSMIT)) {
                process.onTransmit(activity, urlContent);
            }else if (url.startsWith(TAKEORDER)) {
                process.onTakeOrder(activity, urlContent);
            } else if (url.startsWith(GOODS)) {
                if (url.contains(GOODSMANAGER_MMZL)) {
                    process.onEnterpriseShopManage(activity, urlContent);
                } else {
                    process.onGoods(activity, urlContent);
                }
            } else if (url.startsWith(SUPPLIER)) {
                process.onSupplier(activity, urlContent);
            } else if (url.startsWith(POSTS)) {
                process.onPosts(activity, urlContent);
            } else if (url.startsWith(TEAM)) {
                if (url.contains(TEAM_LIST)) {
                    process.onTeamList(activity);
                } else if (url.contains(TEAMINDEX)) {
                    process.onTeamIndex(activity, urlContent);
                } else if (url.contains(TEAMINFO)) {
                    process.onTeamInfo(activity, urlContent);
                } else if (url.contains(TEAMMEMBER_INFO)) {
                    process.onTeamMemberInfo(activity, urlContent);
                } else if (url.startsWith(TEAM_GOODS_MANAGER)) {
                    process.onStartTeamGoodsManage(activity, urlContent);
                } else {
                    process.onTeam(activity, urlContent);
                }
            } else if (url.startsWith(AGENTSUPPLY)) {
                process.onAgentSupply(activity, urlContent);
            } else if (url.startsWith(REPORT)) {
                process.onReport(activity, urlContent);
            } else if (url.startsWith(PRESONINFO) || url.startsWith(MEMBER)) {
                process.onPersonInfo(activity, urlContent);
            } else if (url.startsWith(SENDTOPIC)) {
                process.onSendtopic(activity, urlContent);
            } else if (url.startsWith(ORDER_INFO)) {
                process.onOrderInfo(activity, urlContent);
            } else if (url.startsWith(CUSTOMERINFO)) {
                process.onCustomerInfo(activity, urlContent);
            } else if (url.startsWith(CHAT)) {
                process.onChat(activity, urlContent);
            } else if (url.startsWith(SHOPCART)) {
                process.onShopCart(activity, urlContent);
            } else if (url.startsWith(DISCOVER)) {
                process.onDiscover(activity, urlContent);
            } else if (url.startsWith(ALLGOODS)) {
                process.onAllGoods(activity, urlContent);
            } else if (url.startsWith(ORDER_LIST)) {
                process.onOrderList(activity, urlContent);
            } else if (url.equals(MY_CAPITAL)) {
                process.onMyCapital(activity);
            } else if (url.equals(CUSTOMER_LIST)) {
                process.onCustomerList(activity);
            } else if (url.startsWith(REPOSITORY)) {
                Toaster.showTextToast(activity, "功能开发中!");
            } else if (url.startsWith(RECENTSALE)) {
                process.onRecentSale(activity, urlContent);
            } else if (url.startsWith(GLOBAL_SEARCH)) {
                process.onGlobalSearch(activity);
            } else if (url.startsWith(ADD_PEOPLE)) {
                process.onAddPeople(activity, urlContent);
            } else if (url.startsWith(SHOP_MANAGE)) {
                process.onShop(activity, urlContent);
            } else if (url.startsWith(MY_SHOP)) {
                process.onMyShop(activity, urlContent);
            } else if (url.startsWith(MAIN_INDEX)) {
                process.onMainIndex(activity, urlContent);
            } else if (url.startsWith(APP_STORE)) {
                process.onAppStore(activity, urlContent);
            } else if (url.startsWith(POSTS_SHARE)) {
                process.onPostsShare(activity, urlContent);
            } else if (url.startsWith(SAVE_PICTURES)) {
                process.onSavePictures(activity, urlContent);
            } else if (url.startsWith(PUBLISH_PRODUCT)) {
                process.onPublishProduct(activity, urlContent);
            } else if (url.startsWith(FXEDIT_PRODUCT)) {
                process.onEditProduct(activity, urlContent);
            } else if(url.startsWith(JS_SHARE)) {
                process.onOpenSharePage(activity, urlContent);
            } else if (url.startsWith(ACHIEVEMENT_INFO)){
                process.onOpenAchievement(activity, urlContent);
            } else if (url.startsWith(GROUP_COMBINATION)){
                process.onGroupCombination(activity, urlContent);
            } else if (url.startsWith(GROUP_COMBINATION_CREATE)){
                process.onCreateGroupCombination(activity, urlContent);
            } else if (url.startsWith(CREATE_ORDER)){
                process.onCreateOrder(activity, urlContent);
            } else if (url.startsWith(TEAM_GOODS_MANAGER)){
                process.onStartTeamGoodsManage(activity, urlContent);
            } else if (url.startsWith(PRE_STORE_GOODS)){
                process.onPreStoreGoods(activity, urlContent);
            } else if (url.startsWith(ENTERPRISE_SHOP_SETTING)){
                process.onEnterpriseShopSetting(activity, urlContent);
            } else if (url.startsWith(SHOP_SETTING)){
                process.onShopSetting(activity, urlContent);
            } else if (url.startsWith(PAY_VIEW)){
                process.onPayView(activity, urlContent);
            } else if (url.startsWith(ADDRESS_SELECT_VIEW)){
                process.onAddressSelect(activity, urlContent);
            } else if (url.startsWith(QIYU_CHAT)){
                process.onQiyuChat(activity, urlContent);
            } else if(url.contains(WEB_VIEW)){
                // Nothing happens when the WebView is null, yet the method still returns true.
                if(webView != null){
                    String replaceUrl = url.replace("webView=","");
                    replaceUrl = replaceSpecialUrl(replaceUrl);
                    webView.loadUrl(replaceUrl);
                }
            } else if (url.startsWith(NEW_WEB_VIEW_PAGE)){
                process.onNewWebViewPage(activity,urlContent);
            } else if (url.contains(MARKET_SEARCH)){
                process.onMarketSearch(activity, urlContent);
            } else if(url.contains("addressManager")){
                process.onAddressManager(activity, urlContent);
            } else if(url.contains("mycoupon")){
                process.onMyCoupon(activity, urlContent);
            } else if(url.contains("myforward")){
                process.onMyForward(activity, urlContent);
            }else if(url.contains("myproduct")){
                process.onMyProduct(activity, urlContent);
            } else if (url.contains(LAUNCHMINIPROGRAM)){
                process.onLaunchMiniProgram(activity, urlContent);
            } else if (url.contains("newteamselect")){
                process.onNewteamselect(activity, urlContent);
            } else if (url.contains("toindexpage")){
                process.onToindexpage(activity, urlContent);
            }else if (url.contains("searchaddress")){
                process.onSearchaddress(webView,activity, urlContent);
            }else if (url.contains("checkorderposterview")){
                process.onCheckorderposterview(activity, urlContent);
            }else if (url.contains("paysuccessposterview")){
                process.onPaysuccessposterview(activity, urlContent);
            }else if (url.contains("selecteSkuView")){
                process.onSelecteSkuView(activity, urlContent);
            }else if (url.contains("getClipboardContent")){
                process.onGetClipboardContent(webView,activity, urlContent);
            }else if (url.contains("updatecustomeraddress")){
                process.onUpdatecustomeraddress(webView,activity, urlContent);
            }else if (url.contains(MSGLIST)){
                process.onStartMsgList(activity, urlContent);
            }else if (url.contains(DEL_PASTE)) {
                process.onDeletepaste(activity, urlContent);
            }else if (url.contains(BACK_NEAR_PAGE)){
                process.onBacknearpage(activity,urlContent);
            }else if (url.contains(RECENT_SALE_SEARCH)) {
                process.onRecentSaleSearch(activity, urlContent);
            }else if (url.contains(CALLTELPHONE)){
                process.onCalltelephone(activity, urlContent);
            } else if(url.contains(SHOP_CART)){
                process.onStartShopCart(activity,urlContent);
            }
            return true;
        } else if (urlContent.startsWith(SERVICE + ":")) {
            String url = urlContent.replace(SERVICE + ":", "");
            if (url.startsWith(TELPHONE)) {
                process.onTel(activity, urlContent);
            } else if (url.startsWith(QQ)) {
                process.onQQ(activity, urlContent);
            } else if (url.startsWith(PASTE)) {
                process.onPaste(activity, urlContent);
            }
            return true;
        } else if (urlContent.contains(FIND_PRODUCTDETAILURL)) {
            process.onFindProductDetailUrl(activity, urlContent);
        } else if (urlContent.contains(FIND_SHOPHOMEURL)) {
            process.onFindShopHomeUrl(activity, urlContent);
        } else if(urlContent.contains("/oauth/authorize")){//oauth/authorize接口的处理
            if(null != webView){
                process.onOauth(webView, activity, urlContent);
            }
        } else {
            // Only here can the method return false. The WebView may be null when called from
            // processUrl.
            return process.onOtherUrl(webView, activity, urlContent);
        }
        return true;
    }

    /**
     * The Context must be an Activity for NATIVE and SERVICE, because it is cast. Both run
     * processInnerUrl with no WebView and a new BaseWebViewProcess, so routes that need the page
     * do nothing. A menu action, or any action not listed, does nothing.
     */
    public static void processUrl(Context context, String action, String url) {
        if (NATIVE.equals(action)) {
            processInnerUrl(null, (Activity) context, url, new BaseWebViewProcess());
        } else if (SERVICE.equals(action)) {
            processInnerUrl(null, (Activity) context, url, new BaseWebViewProcess());
        } else if ("menu".equals(action)) {

        } else if (LINK.equals(action)) {
            UiHelper.startYLBaseWebViewActivity(context,url);
        }
    }

    /**
     * The "normal" page type keeps the title bar visible.
     */
    public boolean newWebViewActivity(String uri) {
        newWebViewActivity(uri, "normal");
        return true;
    }

    /**
     * The title bar is shown when pageType is empty or "normal" and hidden for any other value.
     * The return value is always true.
     */
    public boolean newWebViewActivity(String uri, String pageType) {
        Intent intent = UiHelper.getWebViewActIntent(mActivity, uri, false);
        intent.putExtra("isShowTitleBar", (TextUtils.isEmpty(pageType) || "normal".equals(pageType)));
        UiHelper.startYLBaseWebViewActivity(mActivity, intent);
        return true;
    }

    /**
     * Swapping the process affects only later calls to startProcessJS. processInnerUrl receives
     * the process as an argument each time.
     */
    public void setProcess(IWebViewProcess process) {
        mProcess = process;
    }

    /**
     * The payload is parsed once up front, even for actions that only forward the raw JSON.
     * Branches that read the bean skip their work when parsing failed. A null json ends the call
     * before anything is dispatched.
     */
    public void startProcessJS(String action, String json) {
        if (json == null)
            return;
        JSDataBean jsDataBean = parseData(json);
        switch (action) {
            case SYSTEM_PHOTO:
                mProcess.onChooseImage(mActivity, json);
                break;
            case NATIVE_SELECTOR:
                mProcess.onNativeSelector(mWebView, mActivity, json, mNativeSelectorMethod);
                break;
            case REQUEST_API:
                mProcess.requestApi(mWebView, mActivity, json);
                break;
            case PRELOAD_REQUEST:
                mProcess.onPreloadRequest(mWebView, mActivity, json);
                break;
            case SHOW_PAGE:
                // The page asks to open a route by passing its url through the same URL router
                // used for navigation.
                if (jsDataBean != null) processInnerUrl(mWebView, mActivity, jsDataBean.url, mProcess);
                break;
            case WEB_VIEW:
                if (jsDataBean != null) newWebViewActivity(jsDataBean.url, jsDataBean.pageType);
                break;
            case SERVICE:
                // For this action the URL to route is read from the bean's action field, not its
                // url field.
                if (jsDataBean != null) processInnerUrl(mWebView, mActivity, jsDataBean.action, mProcess);
                break;
            case PREVIEW_IMAGE: {
                if (jsDataBean != null) mProcess.onImageShow(mActivity, jsDataBean);
                break;
            }
            case YLWFX_PRODUCT_SELECT: {
                mProcess.onProductSelect(mActivity, json);
                break;
            }
            case YLWFX_SHOP_PRODUCT_SELECT: {
                mProcess.onShopProductSelect(mActivity, json);
                break;
            }
            case JS_SHARE: {
                mProcess.onPageShare(mActivity, json);
                break;
            }
            case YLWFX_SHARE: {
                // Any failure while reading the JSON, or a share_type that is not an integer, is
                // caught and logged. Integer.valueOf throws on an empty or missing share_type, for
                // example, and in that case no share callback happens.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String share_image = jsonObject.optString("share_image");
                    String share_title = jsonObject.optString("share_title");
                    String share_desc = jsonObject.optString("share_desc");
                    String share_url = jsonObject.optString("share_url");
                    String share_type = jsonObject.optString("share_type");
                    ShareInfo info = new ShareInfo();
                    info.setTitle(share_title);
                    info.setShare_infourls(share_url);
                    info.setMessage(share_desc);
                    info.setImgPath(share_image);
                    info.setShare_type(Integer.valueOf(share_type));
                    if (null != mListener) {
                        mListener.onShare(info);
                    }
                } catch (Exception e) {
                    Logger.logStackTrace(e);
                }
                break;
            }
            case HIDE_SHAREMENU: {
                if (null != mListener) {
                    mListener.onHideShareMenu();
                }
                break;
            }
            case SHOW_SHAREMENU: {
                if (null != mListener) {
                    mListener.onShowShareMenu();
                }
                break;
            }
            case ENTER_APP:{
                mProcess.onEnterApp(mActivity);
                break;
            }
            case CONFIG_RIGHTBAR_BUTTONITEMS: {
                if (null != mHandleRightButtonListener) {
                    mHandleRightButtonListener.onRightButton(jsDataBean.buttons);
                }
                break;
            }
            default: {
                // An unknown action is passed to onJSOtherUrl only when the payload parsed and
                // carries a non-empty url. Otherwise it is ignored.
                if (jsDataBean != null && !TextUtils.isEmpty(jsDataBean.url)) {
                    mProcess.onJSOtherUrl(mWebView,mActivity,jsDataBean.url);
                }
                break;
            }
        }
    }

    /**
     * Implemented by the page host to react to the hide, show and share bridge actions. The
     * ShareInfo passed to onShare is filled from the share_* fields of the JSON payload.
     */
    public interface HandleShareMenuListener {
        void onHideShareMenu();

        void onShowShareMenu();

        void onShare(ShareInfo info);
    }

    /**
     * Receives the buttons list from the configRightBarButtonItems payload so that the host can
     * rebuild its title-bar buttons.
     */
    public interface HandleRightButtonListener {
        void onRightButton(List<JSDataBean.Buttons> data);
    }

}
