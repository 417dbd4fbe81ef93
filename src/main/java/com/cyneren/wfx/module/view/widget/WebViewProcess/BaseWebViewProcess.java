/*
 * Handles requests raised by pages shown in a WebView. Each handler receives the activity,
 * sometimes the WebView, and a request string that is either a URL-like command or a JSON payload.
 * It pulls values out of that string and then opens a native screen, shows a dialog, posts an
 * EventBus event, touches the clipboard, or calls back into the page's JavaScript. Nearly all
 * parsing goes through the static helpers getParamByKey, getSingleParam and getProductId at the
 * end of the class; these never return null, so handlers compare against "" rather than null.
 * Results go back to the page by loading a javascript: URL or through evaluateJavascript. The only
 * state kept between calls lives in ShopConfig, such as the cached agent token, its expiry and the
 * enterprise info.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.builder.OkHttpRequestBuilder;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Md5Utils;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.AchievementBean;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.JS_ShareBean;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ProductSelectJsData;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.PaySuccessDialogFragment;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.comm.event.ProductSelectEvent;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.comm.qiyu.QiyuHelper;
import com.cyneren.wfx.db.CustomerAddressDao;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.MyTeamListActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.achievement.AchievementFragment;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.MyChoiceSkuPopup;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.order.OrderMainNewActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.shop.HuidanProductActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.ShareInfoFromJS;
import com.cyneren.wfx.module.view.share.WebViewSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareChadanQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;
import com.cyneren.wfx.module.view.widget.pay.PayWayContract;
import com.cyneren.wfx.module.ylbaseWebView.RequestApiParam;

import org.greenrobot.eventbus.EventBus;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so one instance can serve any number of pages. Because it is public and
 * not final, a subclass can override single handlers and keep the rest.
 */
public class BaseWebViewProcess implements IWebViewProcess {
    /**
     * Concatenates the token, the client id, the client secret and the current time in whole
     * seconds with no separators, then returns the MD5 of that string. Because the time is part of
     * the input, the result changes every second. onOauth places a seconds value of its own next
     * to this sign in the header.
     */
    private String getSign(String agentToken, String agentClient) {
        String str = agentToken + agentClient + JalvaDorConstant.getSecretHeader().getClient_secret() + System.currentTimeMillis()/1000;
        return Md5Utils.md5(str);
    }

    /**
     * Loads the page with an X-OAuth-Agent header. If the cached agent token for the URL's
     * client_id is still valid, the header is built from it straight away. Otherwise a new token
     * is fetched first and stored, and the page is loaded afterwards. Any failure on that path
     * leaves the WebView on about:blank instead of the requested page.
     */
    @Override
    public void onOauth(final WebView webView,final Activity activity, final String url) {
        // The client id is read from the request URL itself. It is used both as the key for the
        // stored token and as part of the signature.
        final String agentClient = getParamByKey("client_id", url);
        long time = ShopConfig.getInstance().getAgentTokenExpire();
        String agentToken = ShopConfig.getInstance().getAgentToken(activity, agentClient) ;
        // The cache is used only when the stored expiry is later than System.currentTimeMillis()
        // and the token is non-empty. The expiry is one shared value, while the token is stored
        // per client id.
        if (time > System.currentTimeMillis() && !TextUtils.isEmpty(agentToken)) {
            Map<String, String> headers = new HashMap<>();
            // The header value has the shape token-seconds-sign, for example "abc-<seconds>-<md5
            // hex>". The seconds here and the seconds inside getSign come from separate clock
            // reads.
            String oauthAgent = agentToken + "-" + System.currentTimeMillis()/1000 + "-" + getSign(agentToken, agentClient);
            headers.put("X-OAuth-Agent", oauthAgent);
            webView.loadUrl(url, headers);
        } else {
            // Token request path. The callback decides whether the original URL is loaded with
            // fresh credentials or replaced by a blank page.
            OAuthNetWorkController controller = new OAuthNetWorkController(new ResponseCallback() {
                @Override
                public void onResponseFail(String message, int tag, String error) {
                    // A failed request blanks the WebView so that no page is loaded without the
                    // header.
                    if (webView != null) {
                        webView.loadUrl("about:blank");
                    }
                }

                @Override
                public void onResponseSuccess(int tag, String result) {
                    switch (tag) {
                        // Only responses carrying tag 3210 are acted on. Any other tag falls
                        // through the switch and leaves the WebView unchanged.
                        case 3210:
                            if (webView != null) {
                                try {
                                    JSONObject respone = new JSONObject(result);
                                    String errorMessgage = respone.getString("error");
                                    // org.json's getString returns the text "null" for a JSON
                                    // null. That is why both an empty string and the literal
                                    // "null" count as "no error" here.
                                    if (TextUtils.isEmpty(errorMessgage) || errorMessgage.equals("null")) {
                                        JSONObject data = respone.getJSONObject("result");
                                        String token = data.getString("agent_token");
                                        long expire = data.getLong("expires_in");

                                        Map<String, String> headers = new HashMap<>();
                                        String oauthAgent = token + "-" + System.currentTimeMillis() / 1000 + "-" + getSign(token, agentClient);
                                        headers.put("X-OAuth-Agent", oauthAgent);

                                        // The new token is stored under its client id before the
                                        // page loads, so the next onOauth call for the same client
                                        // can take the cached branch.
                                        ShopConfig.getInstance().putAgentToken(activity, agentClient, token);
                                        // The stored expiry is 300 lower than the server's
                                        // expires_in. The cached branch compares it directly with
                                        // System.currentTimeMillis(), so the cache stops being
                                        // used 300 units before the server's value is reached.
                                        ShopConfig.getInstance().setAgentTokenExpire(expire - 300);
                                        webView.loadUrl(url, headers);
                                    } else {
                                        webView.loadUrl("about:blank");
                                    }
                                } catch (Exception e) {
                                    // getString, getJSONObject and getLong throw when a field is
                                    // missing or has the wrong type. Any such response is treated
                                    // like an error reply and blanks the page.
                                    webView.loadUrl("about:blank");
                                }
                            }
                            break;
                    }
                }
            });
            // The controller needs its context set before requestOauth is called.
            controller.setContext(activity);
            controller.requestOauth();
        }
    }

    /**
     * Returns true when this class has loaded the URL itself, and false to leave handling to the
     * caller.
     */
    @Override
    public boolean onOtherUrl(WebView webView, Activity activity, String url) {
        // When the WebView reports no hit-test result, every URL is sent to the default loader and
        // reported as handled.
        if(webView!=null&&webView.getHitTestResult()==null){
            WebViewUtil.loadDefaultUrl(url, webView, activity);
            return true;
        }
        // A logout URL under the configured domain is also loaded through the default loader.
        // Every other URL returns false.
        if (url.contains(ShopConfig.getInstance().getYlDomain()+"/apps/logout?")){
            WebViewUtil.loadDefaultUrl(url, webView, activity);
            return true;
        }

        return false;
    }

    @Override
    public boolean onJSOtherUrl(WebView webView, Activity activity, String url) {
        return false;
    }

    @Override
    public void onMarketSearch(Activity activity, String url) {
        UiHelper.startMarketSearch(activity, url);
    }

    @Override
    public void onProductSelect(Activity activity, String url) {
        // The whole request string is the JSON payload, not a URL. It is parsed into
        // ProductSelectJsData and broadcast on the default EventBus to whichever subscriber is
        // registered.
        ProductSelectJsData jsData = JSON.parseObject(url, ProductSelectJsData.class);
        ProductSelectEvent productSelectEvent = new ProductSelectEvent(jsData);
        EventBus.getDefault().post(productSelectEvent);
    }

    @Override
    public void onShopProductSelect(Activity activity, String url) {
        // The state defaults to "", so the event is still posted when the payload is not valid
        // JSON or has no "state" field.
        String state = "";
        try {
            JSONObject respone = new JSONObject(url);
            state = respone.optString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShopProductStateEvent shopState = new ShopProductStateEvent(state);
        EventBus.getDefault().post(shopState);
    }

    @Override
    public void onOpenSharePage(final Activity activity, String url) {
        ShareInfo shareInfo = null;
        // multi_params is read with withNext set, so a JSON value that contains '&' is kept whole
        // up to the end of the URL.
        final String multi_params = getParamByKey("multi_params", url, true);
        if (!TextUtils.isEmpty(multi_params)) {
            shareInfo = ShareInfo.obatin(JSON.parseObject(multi_params, ShareInfoFromJS.class));
        } else {
            String share_title = getParamByKey("share_title", url);
            String share_infourls = getParamByKey("share_infourl", url);
            String share_imageurl = getParamByKey("share_imageurl", url);
            String share_content = getParamByKey("share_content", url);
            String share_type = getParamByKey("share_type", url);
            String share_uitype = getParamByKey("share_uitype", url);

            shareInfo = new ShareInfo();

            // share_type is applied only when it consists of digits. For example, "2" becomes 2,
            // while "2a" or "" leaves the ShareInfo default in place.
            if (!TextUtils.isEmpty(share_type) && TextUtils.isDigitsOnly(share_type)) {
                shareInfo.share_type = Integer.valueOf(share_type);
            }
            shareInfo.setTitle(share_title);
            shareInfo.setShare_infourls(share_infourls);
            // The short URL is set to the same value as the info URL, because this path receives
            // no separate short link.
            shareInfo.setShort_url(share_infourls);

            shareInfo.setImgPath(share_imageurl);
            shareInfo.setMessage(share_content);
            if (!TextUtils.isEmpty(share_uitype) && TextUtils.isDigitsOnly(share_uitype)) {
                shareInfo.setShare_uiType(Integer.valueOf(share_uitype));
            }
        }
        // The UI type taken from the ShareInfo decides which repository layout the dialog shows.
        BaseShareModelRepository repository = new BaseShareModelRepository(shareInfo.getShare_uiType(), shareInfo);
        final ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setPresenter(new WebViewSharePresenter(shareDialog, repository));
        shareDialog.show();

        // The listener replaces any listener already set on the activity. When the activity is
        // destroyed, the share dialog is destroyed with it.
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).componentLifeStateListener = new ComponentLifeStateListener() {
                @Override
                public void onStart(String tag) {

                }

                @Override
                public void onDestroy(String tag) {
                    if (shareDialog != null) shareDialog.onDestroy();
                }
            };
        }
    }

    @Override
    public void onDiscover(Activity activity, String url) {
        UiHelper.startFoundPage(activity);
    }

    @Override
    public void onTeam(Activity activity, String url) {
        String teamId = getParamByKey("team_id", url);
        // When no team_id key is present, the id is taken from the colon-separated form. For
        // example, "x:team:42" yields "42".
        if (TextUtils.isEmpty(teamId)) teamId = getSingleParam(url, 2);
        UiHelper.startTeamBusinessPage(activity, "", "", teamId);
    }

    @Override
    public void onTeamIndex(Activity activity, String url) {
        boolean isPreview = false;
        String isPreviewT = getParamByKey("is_create", url);
        // Only the exact value "1" for is_create opens the page in preview mode.
        if ("1".equals(isPreviewT)) isPreview = true;
        UiHelper.startTeamBusinessPage(activity, "", "", getParamByKey("team_id", url), isPreview);
    }

    @Override
    public void onSupplier(Activity activity, String url) {
        String supplierId = getParamByKey("supplier_id", url);
        if (TextUtils.isEmpty(supplierId)) supplierId = getSingleParam(url, 2);
        UiHelper.startSupplierTeamHostActivityBySupplierId(activity, supplierId, 101);
    }

    @Override
    public void onPosts(Activity activity, String url) {
        String postId = getParamByKey("posts_id", url);
        String isComment = getParamByKey("isComment", url);
        if (TextUtils.isEmpty(postId)) postId = getSingleParam(url, 2);
        // isComment must be exactly "1" to open the detail page at the comments. The post id falls
        // back to the third colon-separated part.
        UiHelper.startIndexDetailActivityComment(activity, postId, "1".equals(isComment));
    }

    @Override
    public void onGoods(Activity activity, String url) {
        String productId = getParamByKey("good_id", url);
        if (TextUtils.isEmpty(productId)) {
            productId = getSingleParam(url, 2);
        }
        String team_id = getParamByKey("team_id", url);
        String supportTypeStr = getParamByKey("support_type", url);
        int supportType = 0;
        // support_type is parsed only when present and must then be numeric. Only the value 1 sets
        // the flag passed to the product detail.
        if (!TextUtils.isEmpty(supportTypeStr)) supportType = Integer.valueOf(supportTypeStr).intValue();
        UiHelper.startProductDetail(activity, team_id, supportType == 1, productId);
    }

    @Override
    public void onShop(Activity activity, String url) {
        UiHelper.startShopProductActivity(activity);
    }

    @Override
    public void onEnterApp(Activity context) {
        UiHelper.startMainPage(context);
    }

    public void onInvite(Activity activity, String url) {
        // The team id lies between "/team/" (6 characters) and "/source/" (8 characters), and the
        // source is everything after "/source/". For example, ".../team/12/source/abc/" gives team
        // "12" and source "abc". Both markers must be present, with the team part first.
        int startIndex = url.indexOf("/team/") + 6;
        int endIndex = url.indexOf("/source/");
        String team_id = url.substring(startIndex, endIndex);
        startIndex = endIndex + 8;
        endIndex = url.length();
        // Slashes inside the source part are removed, so a trailing "/" does not end up in the
        // value.
        String source = url.substring(startIndex, endIndex).replace("/", "");
        UiHelper.startTeamBusinessActivityForResult(activity, team_id, true, 1, "", source, 200);
    }

    @Override
    public void onGetClipboardContent(final WebView webView, final Activity activity, String url) {
        final View decorView = activity.getWindow().getDecorView();
        // The clipboard read is posted to the decor view. It therefore runs on the main thread
        // after the work currently queued there.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("PERMISSION", "onGetClipboardContent:");
                String resultString = Utils.getClipboardData(activity);
                if (!TextUtils.isEmpty(resultString)) {
                    // Every tab, newline or carriage return becomes "==" on its own. For example,
                    // "a\nb" turns into "a==b", and "\r\n" turns into "====". This keeps the text
                    // on one line inside the JavaScript call.
                    resultString = resultString.replaceAll("[\\t\\n\\r]", "==");
                    // escape backslashes, quotes and percent signs so the text stays inside the JS string literal
                    final String finalResultString = resultString.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
                    String javascript = "javascript:AppShow.pasteAppPutText('" + finalResultString + "')";
                    webView.loadUrl(javascript);
                }
            }
        });


    }

    @Override
    public void onNewWebViewPage(Activity activity, String url) {
        // Nothing happens unless multi_params is present. Its JSON supplies the target url, an
        // "activity" marker passed on as an extra, and a pageType.
        String multi_params = getParamByKey("multi_params", url, true);
        if (!TextUtils.isEmpty(multi_params)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(multi_params);
            String url1 = jsonObject.getString("url");
            String marketingActivityFlag = jsonObject.getString("activity");
            String pageType = jsonObject.getString("pageType");
            boolean isShowTitleBar = true;
            // Only the pageType "FULLSCREEN" hides the title bar. Any other value, including a
            // missing one, keeps it.
            if ("FULLSCREEN".equals(pageType)) isShowTitleBar = false;
            Intent intent = UiHelper.getWebViewActIntent(activity, url1, false);
            intent.putExtra("MARKETING_ACTIVITY", marketingActivityFlag);
            intent.putExtra("isShowTitleBar", isShowTitleBar);
            UiHelper.startYLBaseWebViewActivity(activity, intent);
        }
    }

    @Override
    public void onMainIndex(Activity context, String url) {
        UiHelper.startMainPage1(context);
    }


    @Override
    public void onEnterpriseShopSetting(Activity activity, String url) {
        // The shop id comes from vshop_id and the type from shop_type of the cached enterprise
        // info. goToShopSetting then opens a screen only for the types "vshop" and "self".
        EntInfo obatin = EntInfo.obtain(ShopConfig.getInstance().getEntInfo());
        String shopId = obatin.vshop_id;
        goToShopSetting(activity, EntInfo.obtain(ShopConfig.getInstance().getEntInfo()).shop_type,
                shopId, ShopConfig.getInstance().getSupplierId());
    }

    @Override
    public void onEnterpriseShopManage(Activity activity, String url) {
        EntInfo obtain = EntInfo.obtain(ShopConfig.getInstance().getEntInfo());
        // When no enterprise info is cached, nothing opens.
        if (obtain == null) return;
        if ("vshop".equals(obtain.shop_type)) {
            UiHelper.startEnterpriseProductAllActivity(activity, obtain.supplier_id, obtain.vshop_id);
        } else {
            UiHelper.startShopProductActivity(activity);
        }
    }

    @Override
    public void onCalltelephone(Activity context, String url) {
        String mobile = getParamByKey("mobile", url);
        UiHelper.callPhone(context, mobile);
    }

    @Override
    public void onQQ(Activity context, String url) {
        String qq = getParamByKey("qq", url);
        UiHelper.startQQ(context, qq);
    }

    @Override
    public void onAddPeople(Activity context, String url) {
        String teamId = getParamByKey("team_id", url);
        UiHelper.goAddMembersActivity(context, "", "", false, teamId);
    }

    @Override
    public void onTel(Activity context, String url) {
        String phone = getParamByKey("telphone", url);
        UiHelper.callPhone(context, phone);
    }

    @Override
    public void onCreateOrder(Activity context, String url) {
        String tempOrderId = getParamByKey("tempOrderID", url);
        UiHelper.startOrderConfirmActivity(context, tempOrderId, false);

    }

    @Override
    public void onDeletepaste(Activity context, String url) {
        // The clipboard is touched only after the permission flag in ShopConfig is set.
        if (ShopConfig.getInstance().hasApplyPermissions()) {
            Logger.debug("PERMISSION", "Clipboard onDeletepaste");
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建一个空的ClipData对象
            ClipData clip;
            if (clipboard != null) {
                try {
                    // The current clip is written back first, and then the clipboard is replaced
                    // by an empty plain-text clip. Any exception from the clipboard service is
                    // printed and swallowed, so the page gets no signal on failure.
                    clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                    clip = ClipData.newPlainText("", "");
                    // 将ClipData内容放到系统剪贴板里。
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPaste(Activity context, String url) {
        // The text after "string=" up to the next '&' is copied to the clipboard.
        String content = getParamByKey("string", url);
        Utils.copyContent(context, content);
    }

    @Override
    public void onBacknearpage(Activity context, String url) {
        context.finish();
    }

    @Override
    public void onNewteamselect(Activity context, String url) {
        Intent intent = new Intent(context, MyTeamListActivity.class);
        intent.putExtra("action", "team_upgrade_success");
        context.startActivity(intent);
    }

    @Override
    public void onTakeOrder(Activity activity, String url) {
        final String productId = getParamByKey("good_id", url);
        final String team_id = getParamByKey("team_id", url);
        String type = getParamByKey("takeordertype", url);
        Logger.error("======takeordertype", "999:" + type);
        // The value "3" opens the confirm page directly. "2" opens the old order page in agent
        // mode. Any other value, including "", opens it in non-agent mode.
        if ("3".equals(type)) {
            UiHelper.startOrderConfirmActivity1(activity, "3", productId, team_id, false);
        } else {
            boolean isAgent = "2".equals(type);
            UiHelper.startOrderMainActivityOld(activity, isAgent, productId, team_id);
        }
    }

    @Override
    public void onShopCart(Activity activity, String url) {
        UiHelper.startShopCart(activity);
    }

    @Override
    public void onSendtopic(Activity activity, String url) {
        String teamId = getParamByKey("team_id", url);
        UiHelper.startPostIndex(activity, teamId, "");
    }

    @Override
    public void onAllGoods(Activity activity, String url) {
        String supllierId = getParamByKey("supplier_id", url);
        String teamId = getParamByKey("team_id", url);
        String supportType = getParamByKey("support_type", url);
        // Only support_type "2" opens the supplier selection screen with the team. Any other value
        // lists all products of the supplier.
        if ("2".equals(supportType)) {
            UiHelper.startSupplierSelectProduct(activity, supllierId, teamId);
        } else {
            UiHelper.startProductAll(activity, supllierId);
        }
    }

    @Override
    public void onTransmit(Activity activity, String url) {
        // The good_id value is passed on as the post id of the forward screen.
        String posts_id = getParamByKey("good_id", url);
        String team_id = getParamByKey("team_id", url);
        UiHelper.startCreateForwardActivity(activity, posts_id, team_id);
    }

    @Override
    public void onSelecteSkuView(Activity activity, String url) {
        String productId = getParamByKey("product_id", url);
        String teamId = getParamByKey("team_id", url);
        // Anything from the first '&' onward is cut off, so only the team id is passed on.
        if (teamId.indexOf("&") != -1) {
            teamId = teamId.substring(0, teamId.indexOf("&"));
        }
        String workOrderUrl = getParamByKey("url", url);
        String address = getParamByKey("address", url);
        String sku_id = getParamByKey("sku_id", url);
        String num = getParamByKey("num", url);
        // A non-empty sku_id opens the SKU popup over the current window. Otherwise the order page
        // opens with a bottom slide-in transition, carrying the same values as extras.
        if (!"".equals(sku_id)) {
            MyChoiceSkuPopup myCoBuyPopup = new MyChoiceSkuPopup(activity, productId, teamId, workOrderUrl, address, sku_id, num);
            myCoBuyPopup.Show(activity.getWindow().getDecorView());
        } else {
            Intent intent = new Intent(activity, OrderMainNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_product_id", productId);
            bundle.putString("key_team_id", teamId);
            bundle.putString("workOrderUrl", workOrderUrl);
            bundle.putString("address", address);
            bundle.putString("sku_id", sku_id);
            bundle.putString("num", num);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
        }
    }

    @Override
    public void onChooseImage(Activity context, String url) {
    }

    @Override
    public void onCreateGroupCombination(Activity context, String url) {
        String productId = getParamByKey("bproduct_id", url);
        String teamId = getParamByKey("team_id", url);
        String skuType = getParamByKey("pintuan_type", url);
        // With pintuan_type "1" the values become currentType 3 and pintuanType 2. Any other value
        // keeps currentType 2 and pintuanType 3. Because getParamByKey never returns null, the
        // string switch always has a value to test.
        int pintuanType = 3;
        int currentType = 2;
        switch (skuType) {
            case "1":
                currentType = 3;
                pintuanType = 2;
                break;

        }
        UiHelper.startEditGroupProductByActivity(context, productId, teamId, currentType, pintuanType, 10);
    }

    @Override
    public void onGroupCombination(Activity context, String url) {
        UiHelper.startGroupCombinationActivity(context);
    }

    @Override
    public void onImageShow(Activity activity, JSDataBean bean) {
        // The array is sized from imageUrls, and i fills it in list order. The selected index from
        // the bean is passed through unchanged.
        Feed_Img[] images = new Feed_Img[bean.imageUrls.size()];
        int i = 0;
        for (String imageUrl : bean.imageUrls) {
            Feed_Img image = new Feed_Img();
            image.url = imageUrl;
            // The bean carries only URLs, so width and height are both set to "-1".
            image.h = "-1";
            image.w = "-1";
            images[i] = image;
            i++;
        }
        PicturesActivity.launch(activity, images, bean.selectIndex);
    }

    @Override
    public void onPublishProduct(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        String posts_id = getParamByKey("product_id", url);
        // Only the value "y" for from_yjkm picks the alternative publish screen. Both publish
        // paths use request code 202, while editing uses 200.
        if ("y".equals(getParamByKey("from_yjkm", url))) {
            UiHelper.startPublishProductYjkm(activity, posts_id, team_id, false, 202);
        } else {
            UiHelper.startPublishProduct(activity, posts_id, team_id, false, 202);
        }
    }

    @Override
    public void onEditProduct(Activity activity, String url) {
        String posts_id = getParamByKey("product_id", url);
        String team_id = getParamByKey("team_id", url);
        // Same target screen as publishing, but opened in edit mode and with request code 200.
        UiHelper.startPublishProduct(activity, posts_id, team_id, true, 200);
    }

    @Override
    public void onTeamMemberInfo(Activity activity, String url) {
        String team_id = getParamByKey("team_id", url);
        String teamMemberId = getParamByKey("shop_id", url);
        String source = getParamByKey("source", url);
        UiHelper.startMemberInfoWebViewActivity(activity, team_id, teamMemberId, source);
    }

    @Override
    public void onStartTeamGoodsManage(Activity activity, String url) {
        String teamId = getParamByKey("team_id", url);
        UiHelper.startTeamProductManageActivity(activity, teamId);
    }

    @Override
    public void onShopSetting(Activity activity, String url) {
        String type = getParamByKey("setting_type", url);
        String shopId = getParamByKey("shop_id", url);
        String supplierId = getParamByKey("supplier_id", url);
        goToShopSetting(activity, type, shopId, supplierId);
    }

    private void goToShopSetting(Activity activity, String type, String shopId, String supplierId) {
        // A string switch needs a non-null type. getParamByKey never returns null, but the
        // enterprise info's shop_type is read from ShopConfig. Types other than "vshop" and "self"
        // open nothing.
        switch (type) {
            case "vshop":
                UiHelper.startEnterpriseShopSettingActivity(activity, shopId, supplierId, true);
                break;
            case "self":
                UiHelper.startEnterpriseShopSettingActivity(activity, shopId, supplierId, false);
                break;
        }

    }

    @Override
    public void onPageShare(Activity activity, String url) {
        int share_type;
        String share_title;
        String share_url;
        String share_content;
        String share_image;
        int share_source;
        int share_content_type;
        // The request string is the JSON share payload. The share SDK is initialised before any
        // share call is made.
        JS_ShareBean share_bean = JSON.parseObject(url, JS_ShareBean.class);
        JalvadorApplication.instance.initShareSDK();
        share_type = share_bean.share_type;
        // Types 1, 3 and 4 have a link variant (content type 1) and a picture variant (content
        // type 2). Any other content type reaches break without sharing. Types 2 and 5 always
        // share a link, and unknown types do nothing.
        switch (share_type) {
            case 1:
                share_content_type = share_bean.share_content_type;
                if (share_content_type == 1) {
                    share_title = share_bean.share_title;
                    share_url = share_bean.share_url;
                    share_content = share_bean.share_content;
                    share_image = share_bean.share_image;

                    ShareUtil.tencentQQAppShare(share_title, share_url, share_content, share_image, null);
                    return;
                }
                if (share_content_type == 2) {
                    share_image = share_bean.share_image;
                    ShareUtil.qqPictureShare(share_image, null);
                    return;
                }
                break;
            case 2:
                share_title = share_bean.share_title;
                share_url = share_bean.share_url;
                share_content = share_bean.share_content;
                share_image = share_bean.share_image;
                ShareUtil.qqZoneShare(activity, share_title, share_url, share_content, share_image, "", "", null);
                break;
            case 3:
                share_source = share_bean.share_source;

                // share_source 1 or 2 selects the share identity in ShareUtil before the share
                // call. Any other value leaves whatever identity was set before.
                if (share_source == 1) {
                    ShareUtil.setAsYLShare();
                } else if (share_source == 2) {
                    ShareUtil.setAsMAIFOUShare();
                }
                share_content_type = share_bean.share_content_type;
                if (share_content_type == 1) {
                    share_title = share_bean.share_title;
                    share_content = share_bean.share_content;
                    share_image = share_bean.share_image;
                    share_url = share_bean.share_url;
                    ShareUtil.wechatAppShare(share_title, share_content, share_image, share_url, null);
                    return;
                }
                if (share_content_type == 2) {
                    share_image = share_bean.share_image;
                    ShareUtil.wechatPictureShare(share_image, null);
                    return;
                }
                break;
            case 4:
                share_source = share_bean.share_source;
                if (share_source == 1) {
                    ShareUtil.setAsYLShare();
                } else if (share_source == 2) {
                    ShareUtil.setAsMAIFOUShare();
                }
                share_content_type = share_bean.share_content_type;
                if (share_content_type == 1) {
                    share_title = share_bean.share_title;
                    share_content = share_bean.share_content;
                    share_image = share_bean.share_image;
                    share_url = share_bean.share_url;
                    ShareUtil.wechatMomentShare(share_title, share_content, share_image, share_url, null);
                    return;
                }
                if (share_content_type == 2) {
                    share_image = share_bean.share_image;
                    ShareUtil.wechatMomentPictureShare(share_image, null);
                    return;
                }
                break;
            case 5:
                String share_content1 = share_bean.share_content;
                // The URL is appended to the content with no separator, and the bean itself is
                // changed. For example, content "Hi" and url "u" become "Hiu".
                share_bean.share_content = share_content1 + share_bean.share_url;
                share_image = share_bean.share_image;
                ShareUtil.sinaAppShare(activity, share_bean.share_content, share_image, null);
                return;
        }
    }

    @Override
    public void onTeamList(Activity activity) {
        activity.startActivity(new Intent(activity, TeamListActivity.class));
    }

    @Override
    public void onMember(Activity context, String url) {
        // The command prefix is stripped and the rest is split on commas. For example,
        // "ylwfx:member:P1,S2" gives passport "P1" and shop "S2". At least two parts are needed.
        String memUrl = url.replace("ylwfx:member:", "");
        String[] result = memUrl.split(",");
        String myPassportId = result[0];
        String toShopId = result[1];
        ShopConfig mShopConfig = ShopConfig.getInstance();
        // A match on either the shop id or the passport id counts as the user's own profile.
        if (mShopConfig.getShopId().equals(toShopId) || mShopConfig.getPassportId().equals(myPassportId)) {
            //查看自己的个人信息
            UiHelper.startMyBasicInfo(context, mShopConfig.getPassportId(), mShopConfig.getShopId());
        } else {
            UiHelper.startProfileWebView(context, toShopId);
        }

    }

    @Override
    public void onTeamInfo(Activity context, String url) {
        String teamId = getParamByKey("team_id", url);
        UiHelper.startTeamBusinessPage(context, "", "", teamId);
    }

    @Override
    public void onAgentSupply(Activity context, String url) {
        String teamId = getParamByKey("team_id", url);
        UiHelper.startSupplierListActivity(context, teamId);
    }

    @Override
    public void onRecentSale(Activity activity, String url) {
        String support_search_bar = getParamByKey("supportSearchBar", url);
        int supportSearchBar = 0;
        if (!TextUtils.isEmpty(support_search_bar)) supportSearchBar = Integer.valueOf(support_search_bar).intValue();
        UiHelper.startRecentSaleActivity(activity, supportSearchBar == 1);
    }

    @Override
    public void onPreStoreGoods(Activity context, String url) {
        String supplierId = getParamByKey("supplier_id", url);
        String preStoreId = getParamByKey("prestore_id", url);
        UiHelper.startPreStoreProductAllActivity(context, supplierId, preStoreId);
    }

    @Override
    public void onGlobalSearch(Activity activity) {
        activity.startActivity(new Intent(activity, FindMainSearchActivity.class));
    }

    @Override
    public void onSearchaddress(WebView view, Activity activity, String url) {
        String title = getParamByKey("title", url);
        // The title is cut at the first '&', and every '*' is removed before searching.
        if (title.indexOf("&") != -1) {
            title = title.substring(0, title.indexOf("&"));
        }
        title = title.replaceAll("\\*", "");
        String page = getParamByKey("page", url);
        String page_size = getParamByKey("page_size", url);
        CustomerAddressDao dao = new CustomerAddressDao();
        // page is 1-based in the request and 0-based for the DAO. All backslashes are removed from
        // the result, and quotes around arrays are dropped, so "\"[1]\"" reaches the page as a raw
        // array [1].
        String result = "javascript:AppShow.searchAddressResult1('" + dao.getSearchAddress(title, Integer.valueOf(page) - 1, Integer.valueOf(page_size)).toString().replaceAll("\\\\", "").replace("\"[", "[").replace("]\"", "]") + "')";
        view.loadUrl(result);
    }

    @Override
    public void onUpdatecustomeraddress(WebView view, Activity activity, String url) {
        String type = getParamByKey("type", url, true);
        // Only the type "pull_all" requests a full reload of customer addresses.
        boolean pulltoload = "pull_all".equals(type) ? true : false;
        UiHelper.startPreRefreshCustomer(true, pulltoload, -1);
    }

    @Override
    public void onQiyuChat(Activity activity, String url) {
        // The literal group id is used only when no customer service info is stored. Otherwise the
        // stored JSON's consulting_group_id replaces it.
        String consulting_group_id = "17092";
        String UserGroupData = ShopConfig.getInstance().getCustomerServiceInfo();
        if (!"".equals(UserGroupData)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(UserGroupData);
            consulting_group_id = jsonObject.getString("consulting_group_id");
        }
        QiyuHelper.getInstance().openServiceActivity(activity, 0L, consulting_group_id);
    }

    @Override
    public void onPreloadRequest(WebView webView, Activity activity, String url) {

    }

    @Override
    public void onCheckorderposterview(Activity activity, String url) {
        StringBuffer sb = new StringBuffer();
        // The poster link is built from the configured domain and the current shop id.
        sb.append("https://").append(ShopConfig.getInstance().getYlDomain()).append("/web_app/checkList/" + ShopConfig.getInstance().getShopId());
        ShareChadanQRView shareChadanQRView = new ShareChadanQRView(activity, sb.toString());
        shareChadanQRView.show();
    }

    @Override
    public void onConfig(WebView webView, Activity activity, String url) {

    }

    @Override
    public void onMyCapital(Activity activity) {
        activity.startActivity(new Intent(activity, MyIncomeOrWithdrawActivity.class));
    }

    @Override
    public void onCustomerInfo(Activity context, String customerId) {
        // The parameter holds the whole request string, and the custominfo_id value is parsed out
        // of it.
        String customerInfoId = getParamByKey("custominfo_id", customerId);
        UiHelper.startCustomerDetail(context, customerInfoId);
    }

    @Override
    public void onCustomerList(Activity context) {
        Intent intent = new Intent(context, MyCustomerActivity2.class);
        context.startActivity(intent);
    }

    @Override
    public void onMyShop(Activity context, String url) {
        String shopSwitchOpen = getParamByKey("myshop_nonopen", url);
        // Only myshop_nonopen "1" opens the shop page with the shop hidden. Any other value,
        // including "", shows it.
        boolean canShowMyShop = "1".equals(shopSwitchOpen) ? false : true;
        UiHelper.startMyShop(context, canShowMyShop);
    }

    @Override
    public void onMyProduct(Activity context, String url) {

    }

    @Override
    public void onMyForward(Activity context, String url) {

    }

    @Override
    public void onMyCoupon(Activity context, String url) {

    }

    @Override
    public void onPersonInfo(Activity context, String url) {
        String shopId = getParamByKey("shop_id", url);
        UiHelper.startProfileWebView(context, shopId);
    }

    @Override
    public void onChat(Activity context, String url) {
        String conversationType = getParamByKey("conversationType", url);
        String targetId = getParamByKey("sourceTargetID", url);
        String targetName = getParamByKey("chatName", url);
        Conversation.ConversationType type = Conversation.ConversationType.GROUP;
        // conversationType "1" opens a private chat. Any other value, including "", opens a group
        // chat.
        if (conversationType.equals("1")) {
            type = Conversation.ConversationType.PRIVATE;
        }
        UiHelper.goChat(context, "", targetId, targetName, "", type);
    }

    @Override
    public void onAppStore(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.cyneren.wfx"));
        activity.startActivity(intent);
    }

    @Override
    public void onRecentSaleSearch(Activity activity, String url) {
        // The search always starts with an empty keyword and no team. The request string is not
        // read.
        String keyWord = "";
        String team_id = "";
        UiHelper.startRecentSaleSearchActivity(activity, keyWord, team_id);
    }

    @Override
    public void onLaunchMiniProgram(Activity activity, String url) {
        String username = getParamByKey("user_name", url);
        String path = getParamByKey("path", url);
        String type = getParamByKey("miniprogram_type", url);
        UiHelper.LaunchMiniProgram(activity, username, path, type);
    }

    @Override
    public void onStartMsgList(Activity activity, String url) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    @Override
    public void onOrderList(Activity activity, String url) {
        String seletedtab = getParamByKey("seletedtab", url);
        String unusual_order = getParamByKey("unusual_order", url);
        Intent intent = new Intent(activity, MyOrdersListActivity.class);
        // seletedtab must be numeric when present. unusual_order is applied only when a tab is
        // also given.
        if (!TextUtils.isEmpty(seletedtab)) {
            intent.putExtra("key_myorder_index", Integer.valueOf(seletedtab));
            if (!"".equals(unusual_order)) {
                intent.putExtra("key_myorder_abnormal", Integer.valueOf(unusual_order));
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public void onStartShopCart(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
    }

    @Override
    public void onOrderInfo(Activity context, String url) {
        String orderId = getParamByKey("order_id", url);
        UiHelper.startOrderDetail(context, orderId);
    }

    @Override
    public void onSavePictures(Activity activity, String url) {
        List<String> urlList = new ArrayList<>();
        String content = getParamByKey("content", url);
        // imgs is expected to be a JSON array string of image URLs.
        String picUrls = getParamByKey("imgs", url);
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(picUrls);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                urlList.add(jsonArray.get(i).toString());
            }
            // A minimal share view whose only duties are showing and hiding the loading dialog,
            // toasts and the copy-complete dialog on this activity. The helper uses it to report
            // progress.
            IBaseShareView iBaseShareView = new IBaseShareView() {
                @Override
                public void postShow() {

                }

                @Override
                public void showLoadingDialog(String message) {

                }

                @Override
                public void showLoadingDialog() {
                    LoadingDialogManager.getInstance().show("", activity);

                }

                @Override
                public void dismissLoadingDialog() {
                    LoadingDialogManager.getInstance().dismiss();

                }

                @Override
                public void showToast(int stringId) {
                    Toaster.showResourceToast(activity, stringId);
                }

                @Override
                public Context getContext() {
                    return activity;
                }

                @Override
                public void showToast(String content) {
                    Toaster.showTextToast(activity, content);
                }

                @Override
                public void onDestroy() {

                }

                @Override
                public void setPresenter(Object o) {

                }

                @Override
                public void showSimpleDialog(String title, String messge) {
                    Utils_Dialog.ShowCopyCompleteDialog(activity);
                }
            };
            SavePictureAndContentHelper helper = new SavePictureAndContentHelper(iBaseShareView, urlList, content);
            helper.save();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onOpenAchievement(Activity activity, String url) {
        getParamByKey("type", url);
        // content is read with withNext, so the JSON is taken whole up to the end of the URL. It
        // is shown through the framework fragment manager.
        String data = getParamByKey("content", url, true);
        AchievementBean achievementBean = JSON.parseObject(data, AchievementBean.class);
        AchievementFragment.getInstance(achievementBean).show(activity.getFragmentManager(), "");
    }

    @Override
    public void onPayView(Activity activity, String url) {
        Integer.valueOf(getParamByKey("order_type", url));
        final String orderId = getParamByKey("order_id", url);
        final String total_price = getParamByKey("total_price", url);

        OrderPayWayWindow dialogFragment = new OrderPayWayWindow(activity, orderId);

        // Offline payment is disabled and hidden, and the order is treated as a single, non-batch
        // payment.
        dialogFragment.setOfflinePayCanBeUsed(false)
             .setBatch(false).setShouldShowOfflinePay(false).setTotalPrice(total_price);
        BasePayWayPresenter presenter = new BasePayWayPresenter(orderId, dialogFragment);
        // The presenter reports back to the activity only when it implements the resume listener
        // interface.
        if (activity instanceof PayWayContract.PayWayPresenter.OnPayResumeListener) {
            presenter.setOnPayResumeListener((PayWayContract.PayWayPresenter.OnPayResumeListener) activity);
        }

        dialogFragment.setPresenter(presenter);
        dialogFragment.show();

    }

    @Override
    public void onPaysuccessposterview(final Activity activity, String url) {
        final String tradeId = getParamByKey("trade_id", url);
        // The activity must be a FragmentActivity, because the dialog is shown through the support
        // fragment manager.
        final PaySuccessDialogFragment dialogFragment = PaySuccessDialogFragment.getInstance(tradeId);
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // be pressed.
        dialogFragment.setCancelable(false);
        dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFragment.dismiss();
                // The confirm button saves the notice preference when its box is ticked, then
                // opens the product screen for the same trade id.
                if (dialogFragment.cb_show_notice.isChecked()) {
                    ShopConfig.getInstance().setPaySuccessNoticeChecked(true);
                }
                Intent intent = new Intent(activity, HuidanProductActivity.class);
                intent.putExtra("trade_id", tradeId);
                activity.startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFragment.dismiss();
            }
        });
    }

    @Override
    public void onPostsShare(Activity activity, String url) {
        String share_title = "";
        String share_infourls = "";
        String short_url = "";
        String share_content = "";
        String share_imageurl = "";
        String group_id = "";
        String team_id = "";
        String posts_id = "";
        String multi_params = getParamByKey("multi_params", url, true);
        // Nothing happens unless multi_params is present. All post fields come from that JSON.
        if (!TextUtils.isEmpty(multi_params)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(multi_params);
            share_title = jsonObject.getString("share_title");
            share_infourls = jsonObject.getString("share_infourls");
            short_url = jsonObject.getString("short_url");
            share_content = jsonObject.getString("share_content");
            JSONArray share_imageurls = jsonObject.getJSONArray("share_imageurls");
            share_imageurl = "";
            // Only the first image URL is used. An empty array gives an image with an empty URL.
            if (share_imageurls.size() > 0) {
                share_imageurl = share_imageurls.get(0).toString();
            }
            group_id = jsonObject.getString("group_id");
            team_id = jsonObject.getString("team_id");
            posts_id = jsonObject.getString("posts_id");

            // A PostBean is built from the page's values, so the post share presenter and the
            // ShareIndex can be reused unchanged.
            PostBean postBean = new PostBean();
            PostBean.PersonInfo groupObj = new PostBean.PersonInfo();
            groupObj.id = group_id;
            PostBean.Posts teamObj = new PostBean.Posts();
            teamObj.id = posts_id;
            teamObj.team_id = team_id;
            teamObj.title = share_title;
            List<PostBean.PostImage> images = new ArrayList<>();
            PostBean.PostImage image = new PostBean.PostImage();
            image.url = share_imageurl;
            images.add(image);
            teamObj.images = images;
            teamObj.orign_url = share_infourls;
            teamObj.short_url = short_url;
            teamObj.content = share_content;
            postBean.group = groupObj;
            postBean.posts = teamObj;

            PostShareRepository repository = new PostShareRepository(postBean.posts);
            final ShareDialog shareDialog = new ShareDialog(activity);
            ShareIndex shareIndex = ShareIndex.obatinTeamPostIndex(postBean);
            shareDialog.setPresenter(new SharePostPresenter(shareDialog, repository).setShareIndex(shareIndex));
            shareDialog.show();
        }
    }

    @Override
    public void onAddressManager(Activity activity, String s) {

    }

    @Override
    public void onAddressSelect(Activity activity, String s) {
        Intent intent = new Intent(activity, MemberAddressActivity.class);
        // Opens the address list in choosing mode. The result arrives in the activity's
        // onActivityResult under request code 1001.
        intent.putExtra(EditAddressActivity.InnerConstants.getKEY_VIEW_TYPE(), EditAddressActivity.InnerConstants.getPRESENT_TYPE_PASSPORT());
        intent.putExtra("key_choose_address", true);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onNativeSelector(WebView webView, Activity context, String data, NativeSelectorMethod nativeSelectorMethod) {
        try {
            Logger.error("onNativeSelector", "data======>" + data);
            JSONObject json = new JSONObject(data);
            String type = json.optString("type");
            // Both checks come before the switch. A null nativeSelectorMethod therefore also stops
            // the types that only finish the activity.
            if (TextUtils.isEmpty(type)) return;
            if (nativeSelectorMethod == null) return;
            // Dismissal types finish the activity, and some of them also set RESULT_OK. The
            // remaining known types are passed to the NativeSelectorMethod with the raw JSON.
            // Unknown types are ignored.
            switch (type) {
                case "native_DismissViewController":
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                    break;
                case "popViewController":
                    context.finish();
                    break;
                case "native_PopViewController":
                    nativeSelectorMethod.reloadWebView(context, data);
                    break;
                case "native_UploadPayTokenFinish":
                    nativeSelectorMethod.uploadPayTokenFinished(context, data);
                    break;
                case "teamCreateFinish":
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                    break;
                case "setTeamManager":
                    nativeSelectorMethod.setTeamManager(context, data);
                    break;
                case "removeTeamMember":
                    nativeSelectorMethod.removeTeamMember(context, data);
                    break;
                case "orderRefundApplySuccess":
                    nativeSelectorMethod.orderRefundApplySuccess(context);
                    break;
                case "nativeMethod_vShopOpen":
                    nativeSelectorMethod.vShopOpen(context, data);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFindProductDetailUrl(Activity context, String data) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // The product id is the text after the last '/' up to the first '&'. team_id is parsed as
        // a normal key.
        String productId = getProductId(data);
        String teamId = getParamByKey("team_id", data);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_team_id", teamId);
        context.startActivity(intent);
    }

    @Override
    public void onFindShopHomeUrl(Activity context, String data) {
        // The supplier id lies between "sindex/" (7 characters) and "/source". When "/source" is
        // missing, nothing happens and the current page stays open.
        int startIndex = data.indexOf("sindex/") + 7;
        int endIndex = data.indexOf("/source");
        if (endIndex > -1) {
            String supplierId = data.substring(startIndex, endIndex);
            UiHelper.startSupplierTeamHostActivityBySupplierId(context, supplierId);
            context.finish();

        }

    }

    @Override
    public void onReport(Activity activity, String url) {
        String from_id = getParamByKey("report_id", url);
        String from_type = getParamByKey("report_type", url);
        // Without report_id, the id comes from the third colon-separated part and the type is
        // always "posts". Otherwise the codes 1, 2 and 3 are mapped to names, and any other value
        // is passed through unchanged.
        if (TextUtils.isEmpty(from_id)) {
            from_id = getSingleParam(url, 2);
            from_type = "posts";
        } else {
            if (from_type.equals("1")) {
                from_type = "posts";
            } else if (from_type.equals("2")) {
                from_type = "group_chat";
            } else if (from_type.equals("3")) {
                from_type = "single_chat";
            }
        }

        UiHelper.goReport(activity, from_type, from_id);
    }

    @Override
    public void onToindexpage(Activity activity, String url) {
        // seletedtab is read to the end of the URL and must be numeric. The tab changes only when
        // the page is hosted by PlatformMainActivity1.
        String seletedtab = getParamByKey("seletedtab", url, true);
        if (activity instanceof PlatformMainActivity1) {
            ((PlatformMainActivity1) activity).goToTab(Integer.valueOf(seletedtab));
        }
    }

    /**
     * Same as the three-argument form with withNext false, so the value stops at the next '&'.
     */
    public static String getParamByKey(String key, String url) {
        return getParamByKey(key, url, false);
    }

    /**
     * Finds the first occurrence of key and moves past it, which points at the '='. The value runs
     * to the next '&', or to the end when withNext is set or no '&' follows. Example: key "id" on
     * "a?id=7&b=1" returns "7". With withNext set, the same call returns "7&b=1".
     */
    public static String getParamByKey(String key, String url, boolean withNext) {
        // An empty URL or an absent key returns "". The method never returns null.
        if (TextUtils.isEmpty(url)) return "";
        int startIndex = url.indexOf(key);
        if (startIndex == -1) return "";
        startIndex = startIndex + key.length();
        int endIndex = -1;
        if (!withNext) {
            // The '&' search starts two characters past the key, that is after the '=' and the
            // first value character.
            endIndex = url.indexOf("&", startIndex + 2);
        }
        if (endIndex == -1) endIndex = url.length();
        // startIndex + 1 skips the '='. Any "key=" text that is left inside the value is removed.
        return url.substring(startIndex + 1, endIndex).replace(key + "=", "");
    }

    /**
     * Splits on ':' and returns the part at index, or "" when there are fewer parts. Example:
     * "x:goods:123" with index 2 returns "123".
     */
    public static String getSingleParam(String url, int index) {
        String[] result = url.split(":");
        if (index < result.length) return result[index];
        return "";
    }

    /**
     * Returns the text after the last '/' up to the first '&', or up to the end when there is
     * none. Example: "h/p/88&team_id=3" returns "88".
     */
    public static String getProductId(String url) {
        int indexStart = url.lastIndexOf("/") + 1;
        int indexEnd = url.indexOf("&");
        if (indexEnd == -1) indexEnd = url.length();
        return url.substring(indexStart, indexEnd);
    }

    @Override
    public void requestApi(final WebView webView, final Activity context, final String data) {
        // The page sends a JSON description of an HTTP request, and the app performs it on the
        // page's behalf. The response text is handed back to the named JavaScript callback.
        final RequestApiParam request = JSON.parseObject(data, RequestApiParam.class);
        OkHttpRequestBuilder okHttpRequestBuilder = null;
        // Only "POST" uses a POST builder. "GET" and any other method value fall back to GET.
        switch (request.getMethod()) {
            case "GET":
                okHttpRequestBuilder = NetWorkManager.get();
                break;
            case "POST":
                okHttpRequestBuilder = NetWorkManager.post();
                break;
            default:
                okHttpRequestBuilder = NetWorkManager.get();
                break;
        }
        Logger.error("js requestApi", "开始替js请求");
        okHttpRequestBuilder
                .url(request.getUrl())
                .params(request.getParams())
                .headers(request.getHeader())
                .tag("h5_api_request")
                .buildRequest()
                .build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                Logger.error("js requestApi", "请求完成====>" + s);
                // When the page gave no callback, the response is only logged.
                if (webView != null && request.getCallback() != null) {
                    // The raw response is inserted as the argument of the callback. For example,
                    // func "cb" and body {"a":1} give cb({"a":1}). evaluateJavascript needs KitKat
                    // or later, as the annotation states.
                    String opCallback = String.format(request.getCallback().func + "(%s)", s);
                    webView.evaluateJavascript(opCallback, null);
                }
            }
        });
    }
}
