/*
 * Callback contract for in-app URLs coming from a WebView. Each method covers one kind of link or
 * page action and receives the hosting Activity, usually together with the raw URL string.
 * BaseWebClient passes an implementation, along with the navigated URL, to
 * WebViewProcessHelper.processInnerUrl, whose boolean result tells the WebView whether the
 * navigation was consumed. Every implementing class must supply all of these methods, so adding
 * one here means updating each implementation.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.webkit.WebView;

public interface IWebViewProcess {
    void onMainIndex(Activity activity,String url);
    void onTel(Activity activity,String url);
    void onPosts(Activity activity,String url);
    void onShop(Activity activity,String url);
    /**
     * Takes only the Activity. onEnterApp, onCustomerList, onGlobalSearch and onMyCapital are the
     * same, with no URL to read.
     */
    void onTeamList(Activity activity);
    void onCreateGroupCombination(Activity activity, String url);
    void onTeamInfo(Activity activity, String url);
    void onOrderInfo(Activity activity, String url);
    void onMember(Activity activity, String url);
    void onGoods(Activity activity, String url);
    void onGroupCombination(Activity activity, String url);
    void onAddressSelect(Activity activity, String url);
    void onCreateOrder(Activity activity, String url);
    void onQQ(Activity activity, String url);
    void onTransmit(Activity activity, String url);
    void onOpenSharePage(Activity activity, String url);
    void onEnterApp(Activity activity);
    void onPageShare(Activity activity, String url);
    void onCalltelephone(Activity activity, String url);
    void onOrderList(Activity activity, String url);
    void onPostsShare(Activity activity, String url);
    void onSavePictures(Activity activity, String url);
    void onPaste(Activity activity, String url);
    void onMyCoupon(Activity activity, String url);
    void onMyForward(Activity activity, String url);

    void onMyProduct(Activity activity, String url);

    void onCustomerList(Activity activity);

    void onCustomerInfo(Activity activity, String url);

    void onShopCart(Activity activity, String url);

    void onTeam(Activity activity, String url);

    void onTeamIndex(Activity activity, String url);

    void onAllGoods(Activity activity, String url);

    void onEditProduct(Activity activity, String url);

    void onPublishProduct(Activity activity, String url);

    void onPreStoreGoods(Activity activity, String url);

    void onChat(Activity activity, String url);

    void onShopProductSelect(Activity activity, String url);

    void onPayView(Activity activity, String url);

    void onSelecteSkuView(Activity activity, String url);

    void onStartShopCart(Activity activity, String url);

    void onProductSelect(Activity activity, String url);

    void onNewteamselect(Activity activity, String url);

    void onPaysuccessposterview(Activity activity, String url);

    void onCheckorderposterview(Activity activity, String url);

    void onTakeOrder(Activity activity, String url);

    void onAgentSupply(Activity activity, String url);

    void onAddPeople(Activity activity, String url);

    /**
     * This method and the two after it also receive the WebView, so an implementation can act on
     * the page that raised the URL, not just on the Activity.
     */
    void onPreloadRequest(WebView webView, Activity activity, String url);

    void onUpdatecustomeraddress(WebView webView, Activity activity, String url);

    void onSearchaddress(WebView webView, Activity activity, String url);

    /**
     * This and onJSOtherUrl are the only members that return boolean; all the others return void.
     */
    boolean onOtherUrl(WebView view,Activity activity, String url);

    boolean onJSOtherUrl(WebView view,Activity activity, String url);

    /**
     * onConfig and onOauth likewise receive the WebView as their first argument.
     */
    void onConfig(WebView webView,Activity activity, String url);

    void onOauth(WebView webView,Activity activity, String url);

    void onEnterpriseShopManage(Activity activity, String url);

    void onEnterpriseShopSetting(Activity activity, String url);

    void onShopSetting(Activity activity, String url);

    void onChooseImage(Activity activity, String url);

    /**
     * Receives a parsed JSDataBean instead of the raw URL. That bean carries imageUrls,
     * selectIndex and a pageType that defaults to normal.
     */
    void onImageShow(Activity activity, JSDataBean jsDataBean);

    void onReport(Activity activity, String url);

    void onMarketSearch(Activity activity, String url);

    void onRecentSale(Activity activity, String url);

    void onRecentSaleSearch(Activity activity, String url);

    void onTeamMemberInfo(Activity activity, String url);

    void onBacknearpage(Activity activity, String url);

    /**
     * The final on this parameter does not bind implementations; they may declare the parameter
     * with or without it.
     */
    void onToindexpage(final Activity activity, String url);

    void onSupplier(Activity activity, String url);

    void onOpenAchievement(Activity activity, String url);

    void onAddressManager(Activity activity, String url);

    void onGlobalSearch(Activity activity);

    void onFindProductDetailUrl(Activity activity, String url);

    void onFindShopHomeUrl(Activity activity, String url);

    void onAppStore(Activity activity,String url);

    void onPersonInfo(Activity activity,String url);

    void onLaunchMiniProgram(Activity activity,String url);
    //发布我的话题
    void onSendtopic(Activity activity,String url);
    void onMyShop(Activity activity,String url);
    void onQiyuChat(Activity activity,String url);
    void onDiscover(Activity activity,String url);
    void onStartTeamGoodsManage(Activity activity,String url);

    void onDeletepaste(Activity activity, String url);
    void onStartMsgList(Activity activity,String url);
    void onMyCapital(Activity activity);

    void onNewWebViewPage(Activity activity,String url);

    /**
     * Also receives a NativeSelectorMethod, whose methods set results on the Activity, finish it
     * or open native pages, so an implementation can delegate those actions to it.
     */
    void onNativeSelector(WebView webView,Activity activity, String url, NativeSelectorMethod nativeSelector);

    void onGetClipboardContent(WebView webView,Activity activity, String url);

    /**
     * Unlike the on-prefixed callbacks in name only, it takes the same WebView, Activity and URL
     * trio as onPreloadRequest.
     */
    void requestApi(WebView webView,Activity activity, String url);

}
