/*
 * Keeps the app's settings, session data and cached server values as key-value entries in a shared
 * Preference store, reached through a lazily created singleton. Every getter passes a default that
 * is returned when its key is absent. Many keys are prefixed with the stored shop id, and some
 * with the supplier id, the passport id or the JalvaDorConstant environment, so values stay
 * separate per shop or environment. initialization must store a Context first; getInstance then
 * fetches the Preference for it into the static field that both instance and static helpers read.
 * Agent tokens live in a serialized map file rather than in preferences, and cleanLoginInfo resets
 * the session keys, that file, and WebView cookies and cache.
 */
package com.jalvador.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so getInstance is the only source of the object; the stored values
 * live in the Preference held by the static mPreference field.
 */
public class PreferenceUtil {

    private static final String SHOP_CUSTOMER_UPDATE_TIME = "shop_customer_update_time";
    private static final String ZONE_MAPS = "zone_maps";
    private static final String ORGIN_DOMAIN = "orgin_domain";
    private static final String DOMAIN = "domain_url";
    private static final String URL_ITEM = "URL_ITEM";
    private static final String HELP_URL = "help_url";
    private static final String STATISTICS_URL = "statistics_url";
    private static final String STAR_URL = "star_url";
    private static final String ABOUT_URL = "about_url";
    private static final String USER_ID = "user_id";
    private static final String LAST_ORDER_TYPE = "last_order_type";
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static PreferenceUtil mPreferenceUtil;
    /**
     * Reassigned on every getInstance call; static helpers such as getMember and getStartUrl read
     * it directly, so getInstance must have run at least once before them.
     */
    public static Preference mPreference;
    /**
     * Set only by initialization; read by getInstance, clearAgentToken and clearCookiesAndCache.
     */
    private static Context mContext;
    private String spliteRule;
    //登录access_token
    private static final String LOGIN_ACCESS_TOKEN = "accessToken";
    private static final String LOGIN_PASSWORD = "password";
    private static final String FRIENDS_LAST_UPDATED_TIME = "friends_last_update_time";
    private static final String KEY_UPDATE_FLAG ="key_update_flag";
    private static final String MOBILE_PHONE="mobile_phone";
    private static final String KEY_START_URL="key_start_url";
    private static final String KEY_FIND = "key_find";
    private static final String IM_TOKEN = "im_token";
    private static final String KEY_RECOMMEND = "key_recommend";
    private static final String FRIEND_APPLY_COUNT = "friend_apply_count";
    private static final String LAST_FRIEND_APPLY_INFO = "last_friend_apply_time";
    private static final String PASSPORT_INFO = "passport_info";
    private static final String KEY_DELETE_TIME = "key_delete_time";

    private static final String KEY_ADS_FLAG = "key_ads";
    private static final String IS_SEED = "is_seed";
    private static final String KEY_ZONE_LAST_UPDATE_TIME = "last_update_time";
    private static final String ZONE_LOCAL_UPDATE_TIME = "zone_local_update_time";
    private static final String OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME = "official_account_local_update_time";
    private static final String OFFICIAL_ACCOUNT_UPDATE_TIME = "official_account_update_time";
    /**
     * Changing this key string makes getGuideIsNotFIRST read its default false again on every
     * install.
     */
    private static final String IS_NOT_FIRST = "is_not_first_v9";

    private static final String KEY_SOUND_OBSERVER = "key_sound_observer";
    private static final String KEY_VIBRATION_OBSERVER = "key_vibration_observer";
    private static final String KEY_MAIFOU_DOMAIN = "maifou_domain";
    private static final String IP_VERSION_URL ="ip_version_url";

    private static final String KEY_AUTH_ID ="key_auth_id";
    private static final String ENT_INFO ="ent_info";
    private static final String WECHAT_PIC_SHARE_MODE="wechat_pic_share_mode";
    private static final String GROUP_LAST_UPDATED_AT= "GROUP_LAST_UPDATED_AT";
    private static final String CHAT_ACTION_HAS_OPEN = "chat_action_has_open";
    private static final String YL_DOMAIN = "key_yl_domain";
    private static final String REQUEST_SMART_SWITCH_SERVICE_TIME = "request_smart_switch_service_time";
    private static final String OFFICIAL_ACCOUNT_LIST_JSON = "official_account_json";
    private static final String CHAT_ACTION_ITEM_HAS_OPEN = "chat_action_item_has_open";
    private static final String SUPPLIER_SERVICE_ACCOUNTS="supplier_service_accounts";


    /**
     * Creates the singleton on first use, then on every call refreshes mPreference from
     * Preference.getInstance with the context stored by initialization, so initialization has to
     * run before the first call for a real context to be passed.
     */
    public static PreferenceUtil getInstance(){
        if(mPreferenceUtil==null){
            mPreferenceUtil=new PreferenceUtil();
        }
        mPreference= Preference.getInstance(mContext);
        return mPreferenceUtil;
    }




    /**
     * Passes the editor straight to mPreference; this method and commitAndClearEditor only
     * delegate, so their batching rules are those of Preference.
     */
    public SharedPreferences.Editor withEditor(SharedPreferences.Editor editor){
        return mPreference.withEditor(editor);
    }

    public void commitAndClearEditor(){
        mPreference.commitAndClearEditor();
    }

    /**
     * 获取用户多少
     */

    public static String getMember(){
        // Reads through the static mPreference without calling getInstance, so an earlier
        // getInstance call is required; the key is the literal "++".
        return mPreference.get("++","");
    }

    public static void saveMember(String members){
        mPreference.put("++",members);
    }
    /**
     * Only stores the context; nothing reads it until getInstance or the cache-clearing methods
     * run.
     */
    public static void initialization(Context context){
        mContext=context;
    }

    public Long getFriendLastUpdateTime(){
        // Key is shop id + constant + "v_1", e.g. shop "42" gives "42friends_last_update_timev_1";
        // with no shop id stored the bare suffix is used, and 0 is returned when nothing was
        // saved. Changing the suffix would make every stored time read as 0.
        return mPreference.get(getShopId()+FRIENDS_LAST_UPDATED_TIME + "v_1", 0L);
    }

    public void setFriendLastUpdateTime(long lastUpdateTime){
        mPreference.put(getShopId()+FRIENDS_LAST_UPDATED_TIME + "v_1", lastUpdateTime);
    }


    public int getLastOrderType(){
        // Returns 1 rather than 0 when no order type was saved for the current shop.
        return mPreference.get(getShopId()+LAST_ORDER_TYPE,1);
    }

    public void setLastOrderType(int orderType){
        mPreference.put(getShopId()+LAST_ORDER_TYPE,orderType);
    }
    public int getWechatPicShareMode(){
        return mPreference.get(WECHAT_PIC_SHARE_MODE,0);
    }
    public void setWechatPicShareMode(int mode){
        mPreference.put(WECHAT_PIC_SHARE_MODE,mode);
    }
    /**
     * 设置微信分享隐藏
     */
    public void setWechatShareHide(int isShow){
        // Stored as an int under a literal key; the getter returns 0 when nothing was set. The QQ
        // and Weibo flags below follow the same pattern.
        mPreference.put("weChatShareHide",isShow);
    }
    public int getWechatShareHide(){
        return mPreference.get("weChatShareHide",0);
    }
    /**
     * 设置QQ分享隐藏
     * @param isShow
     */
    public void setQQShareHide(int isShow){
        mPreference.put("qqShareHide",isShow);
    }
    public int getQQShareHide(){
        return mPreference.get("qqShareHide",0);
    }
    /**
     * 设置微博分享隐藏
     * @param isShow
     */
    public void setWeiboShareHide(int isShow){
        mPreference.put("weiboShareHide",isShow);
    }
    public int getWeiboShareHide(){
        return mPreference.get("weiboShareHide",0);
    }
    /**
     获取和设置公告
     状态
     */
    public boolean getAnnoucementStatus(String annoucementId,String customerPassortId){
        // Key is the plain concatenation of shop id, announcement id and passport id with no
        // separator; false is returned until a status is saved.
        return mPreference.get(getShopId()+annoucementId+customerPassortId,false);
    }
    public void setAnnoucementStatus(String annoucementId,String customerPassortId,boolean status){
        mPreference.put(getShopId()+annoucementId+customerPassortId,status);
    }

    /**
     * 存放同步弹窗时间
     * @param defaultId
     */
    public long getSmartSwitchServiceTime(String defaultId){
        // Parts are joined with underscores, e.g. shop "42" and id "7" give
        // "42_request_smart_switch_service_time_7"; 0 means no time was stored.
        return mPreference.get(getShopId()+ "_" + REQUEST_SMART_SWITCH_SERVICE_TIME+"_"+defaultId, 0L);
    }

    public void setSmartSwitchServiceTime(String defaultId,long time){
        mPreference.put(getShopId()+ "_" + REQUEST_SMART_SWITCH_SERVICE_TIME+"_"+defaultId, time);
    }

    /**
     * 获取供应商的大客服
     * @param supplier_id
     * @return
     */
    public String getSupplierServiceAccounts(String supplier_id){
        // The default is the text of an empty JSON array rather than an empty string.
        return mPreference.get(getShopId()+ "_" + SUPPLIER_SERVICE_ACCOUNTS+"_"+supplier_id, "[]");
    }

    public void setSupplierServiceAccounts(String supplier_id, String accounts){
        mPreference.put(getShopId()+ "_" + SUPPLIER_SERVICE_ACCOUNTS+"_"+supplier_id, accounts);
    }


    /**
     * 获取上一次更新群聊的时间
     *
     * @return
     */
    public long getMyGroupLastUpdatedAt() {
        // Prefixed by both the supplier id and the shop id, so changing either one reads a
        // different entry; 0 when unset.
        return mPreference.get(getSupplierId() + getShopId() + GROUP_LAST_UPDATED_AT + "v_1", 0L);
    }

    /**
     * 保存上一次更新群聊的时间
     *
     * @param lastUpdatedAt
     */
    public void setMyGroupLastUpdatedAt(long lastUpdatedAt) {
        mPreference.put(getSupplierId() + getShopId() + GROUP_LAST_UPDATED_AT + "v_1", lastUpdatedAt);
    }


    public void setPassportInfo(String info) {
        mPreference.put(PASSPORT_INFO,info);
    }

    public String getPassportInfo() {
        return mPreference.get(PASSPORT_INFO,"");
    }


    /**
     * 保存某个客户朋友圈动作面板是否打开
     * @param momentsId 朋友圈id
     **/
    public void setChatActionOpenFlag(String momentsId) {
        // Stores the moments id itself as the value, so getChatActionOpenFlag returns that id once
        // set and "" before; a non-empty result is the open marker.
        mPreference.put(getShopId()+CHAT_ACTION_HAS_OPEN+momentsId,momentsId);
    }

    /**
     * 取朋友圈id
     **/
    public  String  getChatActionOpenFlag(String momentsId) {
        return mPreference.get(getShopId()+CHAT_ACTION_HAS_OPEN+momentsId,"");
    }


    /**
     * 保存某个客户朋友圈动作面板是否打开
     * @param momentsId 朋友圈id
     * @param itemId 动作面板id
     **/
    public  void setChatActionItemOpenFlag(String  momentsId,String itemId) {
        // Same scheme as setChatActionOpenFlag with the item id appended to the key; the stored
        // value is again the moments id.
        mPreference.put(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN+momentsId+itemId,momentsId);
    }
    /**
     * 保存面板版本
     */
    public  void setChatActionVerCode(String momentsId) {
        // Uses the shop-scoped CHAT_ACTION_ITEM_HAS_OPEN key with no moments or item id appended,
        // so it sits beside the per-item flags under the same prefix.
        mPreference.put(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN,momentsId);
    }

    public  String getChatActionVercode() {
        return mPreference.get(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN,"");
    }

    /**
     * 获取某个客户朋友圈动作面板是否打开
     * @param momentsId 朋友圈id
     * @param itemId 动作面板id
     **/

    public  String  getChatActionItemOpenFlag(String  momentsId,String itemId) {
        return mPreference.get(getShopId()+CHAT_ACTION_ITEM_HAS_OPEN+momentsId+itemId,"");
    }
    /**
     * Private so that instances come only from getInstance.
     */
    private PreferenceUtil(){

    }



    public void setOrginDomain(String domain){
        // Key is prefixed by JalvaDorConstant.getEnvironmental(), so each environment keeps its
        // own origin domain.
        mPreference.put(JalvaDorConstant.getEnvironmental()+ORGIN_DOMAIN,domain);
    }
    public String getOrginDomain(){
        // When nothing is stored for the current environment, falls back to the host that
        // JalvaDorConstant.hostFromSetting returns for the given name.
        return mPreference.get(JalvaDorConstant.getEnvironmental()+ORGIN_DOMAIN,JalvaDorConstant.hostFromSetting("openapi.vendor.example"));
    }
    public long getFriendApplyCount() {
        // Shop-scoped count; 0 when never stored.
        return mPreference.get(getShopId()+FRIEND_APPLY_COUNT,0L);
    }
    public void setFriendApplyCount(long friendApplyCount) {
         mPreference.put(getShopId()+FRIEND_APPLY_COUNT,friendApplyCount);
    }
    public String getLastFriendApplyInfo() {
        return mPreference.get(getShopId()+LAST_FRIEND_APPLY_INFO,"");
    }
    public void setLastFriendApplInfo(String lastFriendApplyInfo) {
         mPreference.put(getShopId()+LAST_FRIEND_APPLY_INFO,lastFriendApplyInfo);
    }
    public void setZoneMaps(String lastFriendApplyInfo) {
         // Global, not shop-scoped; "" when no map was saved.
         mPreference.put(ZONE_MAPS,lastFriendApplyInfo);
    }
    public String getZoneMaps() {
        return mPreference.get(ZONE_MAPS,"");
    }

    public void setCustomerUpdateTime(long updateTime) {
        // Logs the shop id, then writes under shop id + constant + "v_2"; the getter logs and
        // reads the same key, returning 0 when unset.
        MLog.e("setCustomerUpdateTime  shopid=======>",getShopId());
        mPreference.put(getShopId()+SHOP_CUSTOMER_UPDATE_TIME+"v_2",updateTime);
    }
    public long getCustomerUpdateTime() {
        MLog.e("getCustomerUpdateTime  shopid=======>",getShopId());
        return mPreference.get(getShopId()+SHOP_CUSTOMER_UPDATE_TIME+"v_2",0L);
    }

    public void  setOfficialAccountsJson(String  json) {
        // Shop-scoped with a "v_1" suffix; "" when no list was saved.
        mPreference.put(getShopId()+OFFICIAL_ACCOUNT_LIST_JSON+"v_1",json);
    }
    public String  getOfficialAccountsJson() {
        return mPreference.get(getShopId()+OFFICIAL_ACCOUNT_LIST_JSON+"v_1","");
    }

    public void setIPVersionUrl(String url){
        // The in-memory copy is updated along with the stored value, so readers of TokenHolder see
        // the new URL without reading preferences.
        TokenHolder.setToken(url);
        mPreference.put(JalvaDorConstant.getEnvironmental()+IP_VERSION_URL,url);
    }
    public String getIPVersionUrl(){
        return mPreference.get(JalvaDorConstant.getEnvironmental()+IP_VERSION_URL,"");
    }
    /*自定义域名*/
    public void setDomain(String domainurl){
        // Keyed by the current getOrginDomain value, so each origin domain keeps its own custom
        // domain; after the origin domain changes, getDomain reads a different entry and returns
        // "" until one is set there.
        mPreference.put(getOrginDomain()+DOMAIN,domainurl);
    }
    public String getDomain(){
        return mPreference.get(getOrginDomain()+DOMAIN,"");
    }

    /*设置启动广告*/
    public void setStartAds(String ads){
        mPreference.put(KEY_ADS_FLAG,ads);
    }
    /* 是否是种子用户 */
    public void setIsSeed(boolean isSeed){
        mPreference.put(IS_SEED,isSeed);
    }
    public boolean isSeed(){
        return mPreference.get(IS_SEED,false);
    }
    /*设置专区最后更新时间*/
    public void setZoneLastUpdateTime(long updateTime){
        // Zone times use global keys, unlike the official-account times below, which are prefixed
        // with the shop id.
        mPreference.put(KEY_ZONE_LAST_UPDATE_TIME,updateTime);
    }
    /*获取专区最后更新时间*/
    public long getZoneLastUpdateTime(){
        return mPreference.get(KEY_ZONE_LAST_UPDATE_TIME,0L);
    }

    public long getZoneLocalUpdateTime(){
        return mPreference.get(ZONE_LOCAL_UPDATE_TIME,0L);
    }
    /*设置专区本地更新时间*/
    public void setZoneLocalUpdateTime(long updateTime){
        mPreference.put(ZONE_LOCAL_UPDATE_TIME,updateTime);
    }

    public long getOfficialAccountLocalUpdatedTime(){
        return mPreference.get(getShopId()+OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME,0L);
    }
    /*设置公众号本地更新时间*/
    public void setOfficialAccountLocalUpdatedTime(long updateTime){
        mPreference.put(getShopId()+OFFICIAL_ACCOUNT_LOCAL_UPDDATE_TIME,updateTime);
    }

    public long getOfficialAccountUpdatedTime(){
        return mPreference.get(getShopId()+OFFICIAL_ACCOUNT_UPDATE_TIME,0L);
    }
    /*设置公众号更新时间*/
    public void setOfficialAccountUpdatedTime(long updateTime){
        mPreference.put(getShopId()+OFFICIAL_ACCOUNT_UPDATE_TIME,updateTime);
    }

    /*获取启动广告*/
    public String getStartAds(){
        return mPreference.get(KEY_ADS_FLAG,"");
    }
    /*设置删除时间*/
    public void setDeleteTime(long time){
        mPreference.put(KEY_DELETE_TIME,time);
    }
    /*获取删除时间*/
    public long getDeleteTime(){
        return mPreference.get(KEY_DELETE_TIME,0L);
    }
    /*设置是否是初次启动*/
    public void setGuideIsNotFIRST( boolean isFirst){
        // Writes the flag that getGuideIsNotFIRST reads; the getter returns false until this has
        // stored true.
        mPreference.put(IS_NOT_FIRST,isFirst);
    }
    //设置AuthId
    public void setAuthId(String authId){
        mPreference.put(KEY_AUTH_ID,authId);
    }
    //获取AuthID
    public String getAuthId(){
        return mPreference.get(KEY_AUTH_ID,"");
    }
    /*获取是否初次启动  默认为false*/
    public boolean getGuideIsNotFIRST(){
        return mPreference.get(IS_NOT_FIRST,false); }
    /*设置版本升级*/
    public void setUpdateFlag( String updateUrl){
        mPreference.put(KEY_UPDATE_FLAG,updateUrl);
    }


    /**
     * 是否发送过自介绍
     * @param shopId
     * @param customId
     */
    public boolean  needSendIntro(String shopId, String customId) {
        // Defaults to true, so an intro counts as still needed until setNeedSendIntro stores false
        // for this current-shop, shop and customer key.
        return mPreference.get(getShopId()+shopId+customId,true);
    }
    public void setNeedSendIntro(String shopId, String customId,boolean isSend) {
        mPreference.put(getShopId()+shopId+customId,isSend);
    }



    /*获取版本升级*/
    public String getUpdateFlag(){
        return mPreference.get(KEY_UPDATE_FLAG,"");
    }

    /*是否有声音*/
    public void setSoundObServer(boolean isObserver){
        // Shop-scoped with an underscore separator; both sound and vibration read true until a
        // value is set.
        mPreference.put(getShopId()+"_"+KEY_SOUND_OBSERVER,isObserver);
    }
    public boolean isSoundObServer(){
        return mPreference.get(getShopId()+"_"+KEY_SOUND_OBSERVER,true);
    }

    /*是否有震动 */
    public void setVibrationObServer(boolean isObserver){
        mPreference.put(getShopId()+"_"+KEY_VIBRATION_OBSERVER,isObserver);
    }
    public boolean isVibrationObServer(){
        return mPreference.get(getShopId()+"_"+KEY_VIBRATION_OBSERVER,true);
    }

    public void setAboutUrl(String url){
        mPreference.put(ABOUT_URL,url);
    }

    public void setSupplierId(String id){
        // Also part of the key for the group last-updated time, so changing it makes
        // getMyGroupLastUpdatedAt read a different entry.
        mPreference.put("supplier_id",id);
    }

    public void setMsgTags(String msgTags){
        mPreference.put("msg_tags",msgTags);
    }

    public String getMsgTags(){
        return mPreference.get("msg_tags","");
    }

    public void setMemberNum(int num){
        mPreference.put("memberNum",num);
    }

    public int getMemberNum(){
        return mPreference.get("memberNum",0);
    }

    public void setStartImgUrl(String url){
        mPreference.put("key_start_img", url);
    }

    public String getStartImgUrl(){
        return mPreference.get("key_start_img", "");
    }

    public String getSupplierId(){
        return mPreference.get("supplier_id","");
    }

    public String getReCommendURL(){
        return mPreference.get(KEY_RECOMMEND,"");
    }

    public void setReCommendURL(String ReCommendURL){
        mPreference.put(KEY_RECOMMEND,ReCommendURL);

    }
    public String getAboutUrl(){
        return mPreference.get(ABOUT_URL,"https://www.vendor.example/app/");
    }

    public boolean getOpenTeamRecord(String url) {
        // Keyed by passport id + url rather than shop id; setOpenTeamRecord stores true,
        // closeOpenTeamRecord stores false, and an unset entry reads false.
        return mPreference.get(getPassport_id()+url,false);
    }
    public void setOpenTeamRecord(String url) {
         mPreference.put(getPassport_id()+url,true);
    }
    public void closeOpenTeamRecord(String url) {
        mPreference.put(getPassport_id()+url,false);
    }
    public void setHelpUrl(String url){
        mPreference.put(HELP_URL,url);
    }
    public String getHelpUrl(){
        return mPreference.get(HELP_URL,"http://www.vendor.example/help/");
    }
    public String getStarUrl(){
        return mPreference.get(STAR_URL,"http://www.sandbox.vendor.example");
    }

    public void setYLDomainUrl(String domain){
        mPreference.put(YL_DOMAIN,domain);
    }

    public String getYLDomainUrl(){
        String  ylDomain = mPreference.get(YL_DOMAIN,"");
        // A missing or empty stored domain falls back to the h5_domain of
        // JalvaDorConstant.getMode(), so the stored "" is never returned as is.
        return  TextUtils.isEmpty(ylDomain) ? JalvaDorConstant.getMode().h5_domain : ylDomain;
    }
    public String getSTATISTICS_URL(){
        return mPreference.get(STATISTICS_URL,"https://vendor.example/stats/statistics");
    }

    /**
     * Static, so it reads mPreference directly and needs an earlier getInstance call.
     */
    public static String getStartUrl(){
        return mPreference.get(KEY_START_URL,"");
    }

    public void  setStartUrl(String starturl){
        mPreference.put(KEY_START_URL,starturl);
    }


    public void  setFindURl(String findurl){
        mPreference.put(KEY_FIND,findurl);
    }

    public String  getFindURL(){
        return mPreference.get(KEY_FIND,"");
    }


    public void setIMToken(String token){
        mPreference.put(IM_TOKEN,token);
    }

    public String getIMToken(){
        return mPreference.get(IM_TOKEN,"");
    }

    public void setAuth(String authSign){
        // Stored under the literal key "0" with "0" as the default, so getAuth returns "0", not
        // "", when unset.
        mPreference.put("0",authSign);
    }

    public String getAuth(){
        return mPreference.get("0","0");
    }

    public void setUrl(String url){
        mPreference.put(URL_ITEM,url);
    }

    public String getUrl(){
        return mPreference.get(URL_ITEM,"");
    }

    public void setMobilePhone(String phone){
        mPreference.put(MOBILE_PHONE,phone);
    }
    public String getMobilePhone(){
        return mPreference.get(MOBILE_PHONE,"");
    }

    public void setYZH_partner(String partner){
        mPreference.put("yzh_partner",partner);
    }
    public String getYZH_partner(){
        return mPreference.get("yzh_partner","");
    }

    public void setYZH_timestamp(String timestamp){
        mPreference.put("yzh_timestamp",timestamp);
    }
    public String getYZH_timestamp(){
        return mPreference.get("yzh_timestamp","");
    }

    public void setYZH_authSign(String authSign){
        mPreference.put("yzh_auth",authSign);
    }
    public String getYZH_authSign(){
        return mPreference.get("yzh_auth","");
    }


    public void setUserId(String userId){
        mPreference.put(USER_ID,userId);
    }

    public String getUserId(){
        return mPreference.get(USER_ID,"");
    }

    public void setPassword(String password){
        mPreference.put(LOGIN_PASSWORD,password);
    }

    public void setLoginPhone(String pass){
        mPreference.put("login_phone",pass);
    }
    public String getLoginPhone(){
        return mPreference.get("login_phone","");
    }

    public String getPassword(){
        return mPreference.get(LOGIN_PASSWORD,"");
    }

    public void setAccessToken(String accessToken){
        // 支持Bearer格式的accessToken
        String token = "Bearer " + accessToken;
        // The prefix is added on every call, so getAccessToken returns the value already prefixed
        // and callers must not add it again.
        mPreference.put(LOGIN_ACCESS_TOKEN,token);
    }

    public String getAccessToken(){
        return mPreference.get(LOGIN_ACCESS_TOKEN,"");
    }

    public void setAccessTokenSaveTime(long saveTime){
        mPreference.put("accesstoken_time",saveTime);
    }

    public long getAccessTokenSaveTime(){
        // Read back as a long; 0 when no save time was stored.
        return mPreference.get("accesstoken_time",0L);
    }

    public String getSearchkey(){
        return mPreference.get("search_p_key","");
    }

    public void setSearchkey(String history){
        mPreference.put("search_p_key",history);
    }

    public String getGoodsSearchkey(){
        return mPreference.get("goods_search_prod_key","");
    }

    public void setGoodsSearchkey(String history){
        mPreference.put("goods_search_prod_key",history);
    }

    public String getProductSearchKey() {
        return mPreference.get("prodSearchKey","");
    }

    public void setProductSearchKey(String key) {
        mPreference.put("prodSearchKey",key);
    }


    public boolean isESCHome() {
        // Defaults to true until setEscHome stores a value.
        return mPreference.get("is_esc_home",true);
    }

    public void setEscHome(boolean isEscHome) {
        mPreference.put("is_esc_home",isEscHome);
    }

    public String  getShopId(){
        // Supplies the prefix for every shop-scoped key in this class; it is empty after
        // cleanLoginInfo, and those keys then fall back to their bare suffix.
        return mPreference.get("shop_id","");
    }

    public String  getLevelId(){
        return mPreference.get("level_id","");
    }

    public void setLevelId(String levelId){
        mPreference.put("level_id",levelId);
    }

    public String  getLevelName(){
        return mPreference.get("level_name","");
    }
    public void setLevelName(String levelName){
        mPreference.put("level_name",levelName);
    }
    public String getLevelImg() {
        return mPreference.get("level_img","");
    }

    public void setLevelImg(String level_img) {
         mPreference.put("level_img",level_img);
    }

    public String  getPassport_id(){
        return mPreference.get("passport_id","");
    }
    public String  getOpenid(){
        return mPreference.get("openid","");
    }
    public String  getNickName(){
        return mPreference.get("nick_name","");
    }
    public boolean getHasBind(){
        // The bind flag is an int: only 1 counts as bound, while the default 2 and any other value
        // read as not bound.
        return mPreference.get("has_bind",2) == 1;
    }

    public String  getAccountType(){
        // Returns "shop" when no account type was stored.
        return mPreference.get("account_type","shop");
    }

    public String  getAvatar(){
        return mPreference.get("avatar","");
    }
    public String  getSignature(){
        return mPreference.get("signature","");
    }

    public void setShopId(String shopId){
        mPreference.put("shop_id",shopId);
    }

    public void setInitInfoStr(String str){
        mPreference.put("ent_homepage",str);
    }

    public String getInitInfoStr(){
        return mPreference.get("ent_homepage","");
    }

    public void setShopUrlRule(String rule){
        mPreference.put("shop_url_rule",rule);
    }
    public String getShopUrlRule(){
        return mPreference.get("shop_url_rule","");
    }

    public void setProductUrlRule(String rule){
        mPreference.put("product_url_rule",rule);
    }
    public String getProductUrlRule(){
        return mPreference.get("product_url_rule","");
    }

    public void setUserProtected(int isUserProtected){
        mPreference.put("user_protected",isUserProtected);
    }

    public int getUserProtected(){
        // Returns 1 when nothing was stored.
        return mPreference.get("user_protected",1);
    }

    public void setPassportId(String passportId){
        mPreference.put("passport_id",passportId);
        // Mirrors the passport id into TokenHolder so the in-memory copy follows the stored one.
        TokenHolder.setSecondaryToken(passportId);
    }
    public void setOpenid(String openid){
        mPreference.put("openid",openid);
    }
    public void setNickName(String nickName){
         mPreference.put("nick_name",nickName);
    }
    public void setUnionid(String unionid){
        mPreference.put("unionid",unionid);
    }
    public void setBind(int bindVal){
        mPreference.put("has_bind",bindVal);
    }
    public void setAvatar(String avatar){
        mPreference.put("avatar",avatar);
    }
    public void setSignature(String signature){
        mPreference.put("signature",signature);
    }
    public void setPhone(String phone){
        mPreference.put("phone",phone);
    }
    public String getPhone(){
       return  mPreference.get("phone","");
    }

    /**
     * Deserializes the whole map from the private file and looks up code; the result is null when
     * the file is missing, holds a serialized null, cannot be read, or has no entry for code.
     */
    public String getLastAgentToken(Context context,String code){
       Serializable serializable= readObject(context,"agentTokenFile");
       if(serializable!=null){
            Map map= (Map) serializable;
            return (String) map.get(code);
        }
        return null;
    }

    /**
     * Read-modify-write of the whole map: an existing map is updated and rewritten, otherwise a
     * new HashMap is started, so entries for other codes survive and a repeated code overwrites
     * its old token.
     */
    public void setLastAgentToken(Context context,String code,String access){
        Map tokenMap=null;
       Serializable serializable= readObject(context,"agentTokenFile");
        if(serializable!=null){
            tokenMap= (Map) serializable;
        }else{
            tokenMap=new HashMap<String,String>();
        }
        tokenMap.put(code,access);
        saveObject(context,(Serializable) tokenMap,"agentTokenFile");
    }

    private void clearAgentToken(){
        // Overwrites the file with a serialized null rather than deleting it, so readObject then
        // yields null and the next setLastAgentToken starts a fresh map.
        saveObject(mContext,null,"agentTokenFile");
    }

    public void setAgentTokenExpire(long time){
        // Stores the argument multiplied by 1000, e.g. 3600 becomes 3600000, and
        // getAgentTokenExpire returns that scaled value; 0 stays 0.
        mPreference.put("agentTokenExpire",time*1000);
    }

    public long getAgentTokenExpire(){
        return mPreference.get("agentTokenExpire",0L);
    }

    public boolean isLogin(){
        // All three must hold: a non-empty shop id, a bind flag of exactly 1, and a non-empty IM
        // token; cleanLoginInfo breaks each of them.
        return !TextUtils.isEmpty(getShopId()) && getHasBind() && !TextUtils.isEmpty(getIMToken());
    }

    /**
     * setPassportId also resets the in-memory passport id in TokenHolder, so go through it rather
     * than writing the key directly. Cookie and cache clearing use the context given to
     * initialization.
     */
    public void cleanLoginInfo(){
        // Putting the bind flag back to its default 2 makes getHasBind, and therefore isLogin,
        // report false from here on.
        setBind(2);
        setShopId("");
        setIMToken("");
        setStartUrl("");
        setPassportId("");
        setShopId("");
        setNickName("");
        setAvatar("");
        setPassword("");
        setOpenid("");
        setUnionid("");
        setAccessToken("");
        setPassword("");
        setMobilePhone("");
        setAuthId("");
        setAgentTokenExpire(0L);
        // Agent tokens live in a file rather than in preferences, so they need their own reset.
        clearAgentToken();
        clearCookiesAndCache();
        // Clearing the supplier id also changes the key used for the group last-updated time.
        setSupplierId("");
    }

    public void clearCookiesAndCache(){
        // Uses mContext, so initialization must have run; cookies are removed before the WebView
        // databases and directories are cleared.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        clearWebViewCache(mContext);
    }

    public void clearWebViewCache(Context context) {
        try {
            // Both database deletions share one try, so an exception from the first skips the
            // second; the directory cleanup below runs either way.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The files-dir path gets APP_CACHE_DIRNAME appended and the cache-dir path gets
        // "/webviewCache"; each directory is passed to FileUtils.deleteFile only if it exists.
        File webviewDir = new File(context.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        File webviewCacheDir = new File(context.getCacheDir()
                .getAbsolutePath() + "/webviewCache");
        if (webviewCacheDir.exists()) {
            FileUtils.deleteFile(webviewCacheDir);
        }

        if (webviewDir.exists()) {
            FileUtils.deleteFile(webviewDir);
        }
    }

    public String  getUnionid(){
        return mPreference.get("unionid","");
    }
    /**
     * 序列化保存一个对象到指定的文件中.
     *
     * @param context
     * @param filename 文件路径和名称
     * @param object   对象
     */

    public boolean saveObject(Context context, Serializable object, String filename) {
        ObjectOutputStream objOut = null;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier contents of the file in app-private storage, so
            // each call writes the whole object anew.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            objOut = new ObjectOutputStream(fos);
            objOut.writeObject(object);
            objOut.flush();
            // True only after writeObject and flush succeed; any exception is printed and false is
            // returned once the finally block has run.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            try {
                // Close errors are swallowed, including the NullPointerException raised when
                // opening failed and a stream is still null.
                objOut.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Joined to getFilesDir() by string concatenation in clearWebViewCache, which is why it starts
     * with a slash.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
    /**
     * 判断缓存文件是否存在
     *
     * @param cachefile
     * @return
     */
    private boolean isExistDataCache(Context context, String cachefile) {
        boolean exist = false;
        // getFileStreamPath resolves the name in the same private directory that openFileInput and
        // openFileOutput use.
        File data = context.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }

    /**
     * 反序列化,从指定的文件中读取一个对象.
     *
     * @param context
     * @param filename
     * @return
     */
    public Serializable readObject(Context context, String filename) {
        // A missing file returns null before any stream is opened.
        if (!isExistDataCache(context, filename))
            return null;
        FileInputStream fis = null;
        ObjectInputStream objIn = null;
        Serializable obj=null;
        try {
            fis = context.openFileInput(filename);
            objIn = new ObjectInputStream(fis);
            // A file written by clearAgentToken holds a serialized null, which comes back here as
            // null.
            obj = (Serializable) objIn.readObject();
            return obj;
        } catch (FileNotFoundException e ) {
        } catch  (Exception ex){
            ex.printStackTrace();
            // Deleting the file makes the next readObject return null at the existence check and
            // lets the next save start over.
            if(ex instanceof InvalidClassException){//数据的格式与原来不一致
                context.getFileStreamPath(filename).delete();
            }
        }
        finally {
            // 关闭流
            try {
                objIn.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }


    public String getEnvironmental() {
        // Separate from JalvaDorConstant.getEnvironmental(), which the domain and IP-version keys
        // use; this one only returns the stored string, "" when unset.
        return mPreference.get("current_environmental","");
    }

    public void setEnvironmental(String current_environmental) {
        mPreference.put("current_environmental",current_environmental);

    }

    /**
     * Splits the ';'-joined history written by saveKey, which comes out newest first because
     * saveKey prepends; returns null, not an empty array, when no history is stored.
     */
    public static String[] getHistoryKey() {
        String[] keys=null;
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())) {
            keys = PreferenceUtil.getInstance().getSearchkey().split(";");
        }
        return keys;
    }

    /**
     * The stored JSON array is oldest first because saveGoodsSearchKey appends; isAsc true
     * reverses it and false keeps stored order. For ["a","b","c"], true gives ["c","b","a"] and
     * false gives ["a","b","c"]; null when nothing is stored.
     */
    public static String[] getGoodsHistoryKey(boolean isAsc) {
        String searchkey = PreferenceUtil.getInstance().getGoodsSearchkey();
        String[] keys=null;
        if (!TextUtils.isEmpty(searchkey)) {
          List<String> keyList=JSON.parseArray(searchkey,String.class);
            keys=new String[keyList.size()];
            for (int i=keyList.size()-1;i>=0;i--) {
                // Index size-i-1 mirrors i: with size 3, i=2 lands at 0 and i=0 lands at 2.
                keys[isAsc?keyList.size()-i-1:i]=keyList.get(i);
            }
        }
        return keys;
    }

    public static String[] getGoodsHistoryKey(){
        // Uses the reversed, newest-first order.
        return getGoodsHistoryKey(true);
    }

    public static void removeGoodsSearchKey(String key) {
        // Reads in stored order so the rewritten array stays oldest first, which the capping in
        // saveGoodsSearchKey relies on.
        String[] keys=getGoodsHistoryKey(false);
        JSONArray keyArray=new JSONArray();
        if(keys!=null){
            keyArray.addAll(Arrays.asList(keys));
        }
        // Removes only the first match; an absent key still rewrites the unchanged list, and with
        // no history stored "[]" is written.
        if(keyArray.contains(key)){
            keyArray.remove(key);
        }
        PreferenceUtil.getInstance().setGoodsSearchkey(keyArray.toJSONString());
    }

    public static void saveGoodsSearchKey(String key){
        // Empty or null keys are ignored and nothing is written.
        if(TextUtils.isEmpty(key)){
            return ;
        }
        String[] keys=getGoodsHistoryKey(false);
        JSONArray keyArray=new JSONArray();
        if(keys!=null){
            keyArray.addAll(Arrays.asList(keys));
        }
        // A key already present stays where it is and is not moved to the newest position.
        if(keyArray.contains(key)){
            return ;
        }
        // Caps the list at 10: with 10 stored, index 0 (the oldest) is dropped before appending,
        // so a..j plus k leaves b..k.
        if(keyArray.size()>=10){
            keyArray.remove(0);
        }
        keyArray.add(key);
        PreferenceUtil.getInstance().setGoodsSearchkey(keyArray.toJSONString());
    }


    /**
     * Prepends so the newest key comes first, skips keys already present, and has no size limit;
     * with no history stored the key becomes the whole value.
     */
    public static void saveKey(String key){
        if(!TextUtils.isEmpty(PreferenceUtil.getInstance().getSearchkey())){
            String[] keys=PreferenceUtil.getInstance().getSearchkey().split(";");
            List<String>keysList = new ArrayList<>();
            Collections.addAll(keysList, keys);
            if(!keysList.contains(key)){
                PreferenceUtil.getInstance().setSearchkey(key+";"+PreferenceUtil.getInstance().getSearchkey());
            }
        }else{
            PreferenceUtil.getInstance().setSearchkey(key);
        }
    }


    public void setMaiFouDomain(String maiFouDomain) {
        mPreference.put(KEY_MAIFOU_DOMAIN,maiFouDomain);
    }

    public String getMaiFouDomain() {
        return mPreference.get(KEY_MAIFOU_DOMAIN,"");
    }

    public void setShopLogo(String shopLogo) {
        mPreference.put("shop_logo",shopLogo);
    }

    public String getShopLogo() {
        return mPreference.get("shop_logo","");
    }


    public void setShowShareShopPop() {
        // Stores false, so isShowedShareShopPop returns true until this has been called and false
        // afterwards.
        mPreference.put("isShowedShopPop", false);
    }

    public boolean isShowedShareShopPop() {
        return  mPreference.get("isShowedShopPop", true);
    }

    public void setShopQQ(String shopQQ) {
        mPreference.put("shop_qq",shopQQ);
    }


    public void setShopDesc(String shopDesc) {
        mPreference.put("shop_desc",shopDesc);
    }
    public void setShopTitle(String title){
        mPreference.put("shop_title",title);
    }

    public void setShopBanner(String banner) {
        mPreference.put("shop_banner",banner);
    }

    public String getShopTitle(){
        return mPreference.get("shop_title","");
    }

    public String getShopQQ() {
       return mPreference.get("shop_qq","");
    }

    public String getShopBanner() {
       return mPreference.get("shop_banner","");
    }

    public String getShopDesc() {
       return mPreference.get("shop_desc","");
    }


    public void setSupplierTitle(String title){
        mPreference.put("supplier_title",title);
    }

    public String getSupplierTitle(){
        return mPreference.get("supplier_title","");
    }
    //获取店铺消息
    public static String  getShopItem() {
        // The static helpers get the shop id through getInstance, so these entries are per shop
        // like the instance getters.
        return  mPreference.get(getInstance().getShopId()+"shopInfo","");
    }
    //保存店铺消息
    public static void saveShopInfo(String shopInfo) {
         mPreference.put(getInstance().getShopId()+"shopInfo",shopInfo);
    }
    //保存封面
    public static void saveListCovers(String covers){
        mPreference.put(getInstance().getShopId()+"listCovers",covers);
    }
    //获取封面
    public static String getListCovers(){
        return  mPreference.get(getInstance().getShopId()+"listCovers","");
    }
    //获取tablist最后一次更新时间
    public static long getAppTabLastUpdateTime(){
        // The default is 1, not 0, as for the other material update times below.
        return mPreference.get(getInstance().getShopId()+"materialTabUpdateTime", 1L);
    }
    //保存tablist最后的更新时间
    public static void saveAppTabLastUpdateTime(long time){
        mPreference.put(getInstance().getShopId()+"materialTabUpdateTime", time);
    }
    /**
     * 保存产品更新时间
     */
    public static void saveMaterialProductTime(long time) {
        mPreference.put(getInstance().getShopId()+"materialProductTime", time);
    }
    /**
     * 获取产品更新时间
     */
    public static long getMaterialProductTime() {
        return mPreference.get(getInstance().getShopId()+"materialProductTime", 1L);
    }
    /**
     * 获取banner更新时间
     */
    public static long getMaterialBannerUpdateTime() {
        return mPreference.get(getInstance().getShopId()+"materialBannerUpdateTime", 1L);
    }
    /**
     * 保存banner更新时间
     */
    public static void saveMaterialBannerUpdateTime(long time) {
        mPreference.put(getInstance().getShopId()+"materialBannerUpdateTime", time);
    }
    //保存tabList
    public static void saveApptabList(String tabList){
        mPreference.put(getInstance().getShopId()+"appTabList",tabList);
    }
    //获取tabList
    public static String getApptabList(){
        return  mPreference.get(getInstance().getShopId()+"appTabList","");
    }
    //保存banner
    public static void saveMaterialBanner(String banner){
        mPreference.put(getInstance().getShopId()+"materialBanner",banner);
    }
    //获取banner
    public static String getMaterialBanner(){
        return  mPreference.get(getInstance().getShopId()+"materialBanner","");
    }


    public static void saveMaterialProject(String materialAction) {
        mPreference.put(getInstance().getShopId()+"materialProject",materialAction);
    }
    public static String getMaterialProject(){
        return  mPreference.get(getInstance().getShopId()+"materialProject","");
    }

    public String getEnt_Info() {
        return mPreference.get(ENT_INFO,"");
    }

    public void  setEnt_Info(String info) {
         mPreference.put(ENT_INFO,info);
    }


    public void setRealTimeSearch(int open) {
        mPreference.put("realTimeSearch",open);
    }

    public int getRealTimeSearch() {
        return mPreference.get("realTimeSearch",0);
    }

    public void setPassportSpliteRule(String rule) {
         mPreference.put("splite_rule",rule);
    }
    public String getPassportSpliteRule() {
        return mPreference.get("splite_rule","");
    }

    public void setMengmengAppKey(String appKey) {
        mPreference.put("mengmeng_appKey", appKey);
    }

    public String getMengmengAppKey() {
        return mPreference.get("mengmeng_appKey", "");
    }

    public void  setUserTagArr(ArrayList<String> userTagArr) {
        // Stored as JSON text and parsed back with fastjson in getUserTagArr.
        String userTags= JSON.toJSONString(userTagArr);
         mPreference.put("user_tag_arr",userTags);
    }

    public ArrayList<String> getUserTagArr() {
        String value = mPreference.get("user_tag_arr", "");
        return (ArrayList<String>) JSON.parseArray(value,String.class);
    }

    public long getLastRequestLocationTime() {
        // -1 marks that no location request time has been stored.
        return  mPreference.get("lastLocationTime",-1L);
    }


    public void setLastRequestLocationTime(long curruntTime) {
         mPreference.put("lastLocationTime",curruntTime);
    }

    /**
     * 获取七鱼是否打开
     */
    public int  getQiyu_open(){
        return  mPreference.get("qiyuOpen", 0);
    }


    /**
     * 获取七鱼标题
     */
    public String getQiyuTitle() {
        // The default is a single space, not an empty string, so emptiness checks see a value even
        // when no title was set.
        return mPreference.get("qiyuTitle", " ");
    }
    /**
     * 设置七鱼是否打开
     */
    public void setQiyu_open(int qiyuOpen){
         mPreference.put("qiyuOpen",qiyuOpen);
    }
    /**
     * 设置七鱼标题
     */
    public void setQiyuTitle(String title){
        mPreference.put("qiyuTitle",title);
    }
    public boolean IS_ONCE(String IS_ONCE){
        // Any non-empty stored value counts as done; saveONCE writes "once".
        return !TextUtils.isEmpty(mPreference.get(IS_ONCE,""));
    }

    //判断是否进行过，没有的话保存
    public boolean judgeOnceOrSave(String IS_ONCE) {
        boolean isDone;
        isDone = IS_ONCE(IS_ONCE);
        if (!isDone) {
            saveONCE(IS_ONCE);
        }
        return isDone;
    }

    public void  saveONCE(String IS_ONCE) {
        mPreference.put(IS_ONCE,"once");
    }


    public String getPassportId() {
        // Same value as getPassport_id.
        return getPassport_id();
    }

    /**
     * The goods search history, newest first (getGoodsHistoryKey); null when empty.
     */
    public static String[] getGoodsHistory() {
        return getGoodsHistoryKey();
    }

    public static void saveGoodsHistory(String key) {
        // Same rules as saveGoodsSearchKey: empty keys are ignored, duplicates stay in place, and
        // at most 10 entries are kept.
        saveGoodsSearchKey(key);
    }

    public static void deleteGoodsHistory(String key) {
        // Removes the first matching entry through removeGoodsSearchKey.
        removeGoodsSearchKey(key);
    }

}
