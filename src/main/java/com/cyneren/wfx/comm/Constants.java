/*
 * Central store of shared string keys, action names and integer request, status and message codes,
 * plus size limits, a date format and builders for web page addresses. The URL methods read the
 * domain and supplier id from the ShopConfig singleton on every call, so they follow the current
 * configuration rather than a value fixed at startup. ORDER_SOURCE is different: it is computed
 * once, when the class initializes, from JalvaDorConstant.enterpriseType, so changing that type
 * later does not change the order source. A few fields are not final and can be reassigned by any
 * class, and getFindDefaultUrl overwrites one of them itself.
 */
package com.cyneren.wfx.comm;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;

import java.text.SimpleDateFormat;

/**
 * Has only static members and one nested class, so callers reach everything through the class
 * name.
 */
public class Constants {

    /**
     * Final String constants like this one are copied into the classes that use them when those
     * are compiled, so changing a value means rebuilding those classes too; the non-final fields
     * in this class are read at run time instead.
     */
    public final static String KEY_AUTHORIZATION = "Authorization";
    /**
     * Not final: getFindDefaultUrl stores its latest ShopConfig result here, so a direct read
     * returns whatever the last call stored, and any class may also reassign it.
     */
    public static String FIND_DEFAULT_URL = "";
    public static final String DEFAULT_REQUEST_DOMAN = "openapi.example";
    public final static String KEY_PRODUCT = "key_product";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_PT_PRODUCT_ID = "pt_product_id";

    /**
     * 企业配置信息
     */
    public static final String ORDER_SOURCE = JalvaDorConstant.enterpriseType
            == JalvaDorConstant.ENTERPRISE_TYPE.YLJS ? "android_ylwfxjs" : "android_ylwfx";
    public static final String RMB_UNIT = "￥";
    public static final String IS_FROM_BATCH = "isFromBatch";
    public static final String KEY_IS_NEED_SEARCH = "key_is_need_search";
    public static final String KEY_PRESTORE_ID = "prestore_id";
    public static final String KEY_TEAM_AVATAR = "teamavatar";
    public static final String KEY_NEW_TEAM_VERSION = "KEY_NEW_TEAM_VERSION";
    public static final String KEY_TEAM_GROUP_ID = "key_team_group_id";

    public static String getCreateTeamUrl() {
        return "https://" + ShopConfig.getInstance(). getYlDomain() + "/apps/teams/create";
    }

    public static String getAboutEnterpriseUrl() {
        return "https://" + ShopConfig.getInstance().getYlDomain() + "/apps/supplier/about?" + "supplier_id=" +
                ShopConfig.getInstance().getSupplierId();
    }

    public static String getTeamIncomeUrl(String teamId){
        return "https://"+ShopConfig.getInstance().getYlDomain()+"/apps/teams/income_list/id/"+teamId;
    }
    /**
     * Same pattern as getTeamIncomeUrl, with only the fixed teamsales/index segment differing, so
     * the same rules for teamId apply.
     */
    public static String getTeamAchievementUrl(String teamId){
        return "https://"+ShopConfig.getInstance().getYlDomain()+"/apps/teamsales/index/id/"+teamId;
    }

    /**
     * Differs from getTeamIncomeUrl only in the team_income_list segment, so mixing up the two
     * still yields a well-formed address, just for the other list.
     */
    public static String getTeamTransDetailsUrl(String teamId){
        return "https://"+ShopConfig.getInstance().getYlDomain()+"/apps/teams/team_income_list/id/"+teamId;
    }

    /**
     * Refreshes FIND_DEFAULT_URL from ShopConfig before returning it, so this getter also acts as
     * a setter; code that reads the field directly only sees a ShopConfig value after this has run
     * at least once.
     */
    public static String getFindDefaultUrl() {
        FIND_DEFAULT_URL = ShopConfig.getInstance().getKeyFind();
        return FIND_DEFAULT_URL;
    }
    public static final String KEY_IS_LOAD_CACHE = "key_is_loadcache";


    public static final String TAG_IS_REFRESH_POST = "isrefreshpost";
    /**
     * Holds the same value, 100, as KEY_VERIFY_ACTIVITY, so the two compare equal wherever result
     * codes are matched and cannot both be case labels in one switch.
     */
    public static final int KEY_REQUEST_COUPON = 100;
    public static final String REMINDER = "reminder";
    public static final String IS_INVITE = "isfrommsg";
    public static final String KEY_CREATE_TEAM = "create_team";

    public static final String KEY_SENDER_USER_ID = "key_sender_user_id";
    public static final String KEY_SENDER = "key_sender";
    public static final String KEY_SCREEN_SHOT = "key_screen_shot";

    public static final String VSHOP_OPEN = "nativeMethod_vShopOpen";
    public static final String ORDER_REFUNDAPPLY_SUCCESS = "orderRefundApplySuccess";
    public static final String NATIVE_POP_VIEW = "native_PopViewController";
    public static final String NATIVE_UPLOAD_PAY_TOKEN_FINISH = "native_UploadPayTokenFinish";
    public static final String POP_VIEWCONTROLLER = "popViewController";
    public static final String SHOP_INFO_BEAN = "shop_info_bean";
    public static final String MY_SHOP_DATA_BEAN = "MyShopDataBean";
    public static final String KEY_IMAGE_PATH = "key_image_path";


    public static final String KEY_REFRESH_TEAM_LIST = "refresh_team_list";
    public static final String KEY_SHORT_URL = "key_SHORT_URL";
    public static final String KEY_SHOP_ID = "key_shop_id";
    public static final String KEY_SHARE_INFO = "key_share_info";
    public final static String KEY_IDENTIFY_ID = "key_identify_id";
    public static final String KEY_PRODUCT_ID = "key_product_id";
    public static final String KEY_SHOP_PRICE = "key_shop_product";
    public static final String KEY_SHOP_PRODUCT = "key_b_product_id";
    public static final String KEY_TMP_PRODUCT_ID = "key_tmp_product_id";
    public static final String KEY_PRODUCT_SELECT = "key_ProductSelectJsData";
    public static final String KEY_SHOP_PRODUCT_SELECT = "key_shop_ProductSelectJsData";
    public static final String AGREE_ID_TAG = "agreeid";
    public static final String KEY_INVOICE_RECEIVER = "key_invoice_receiver";
    public static final String KEY_INVOICE_DETAIL = "key_invoice_detail";
    public static final String PRODUCT_MODE = "product_mode";
    public static final String KEY_IS_ADMIN = "key_is_admin";
    public final static String KEY_BOTTOM_BUTTON = "key_bottom_button";
    public final static String KEY_MY_LEVEL = "key_my_level";
    public final static String KEY_MY_ORDER_INDEX = "key_myorder_index";
    public final static String ISPT = "isPT";
    public final static String KEY_TRADE_ID  = "trade_id";


    public final static String KEY_IS_FROM_SHOPCART = "isFromShopcart";
    public final static String KEY_SELECTED_SKU_ID = "KEY_SELECTED_SKU_ID";
    public final static String KEY_IS_SHOW_TITLE_BAR = "isShowTitleBar";
    public static final String KEY_CHOOSE_ADDRESS = "key_choose_address";
    public static final String KEY_TEAM_NAME = "key_team_name";
    public static final String KEY_TEAM_BACKGROUND = "key_team_background";
    public final static String SOURCE_ID = "sourceId";
    public static final String KEY_SOURCE_ID = "key_sourceid";
    public final static String TEAM_BACKGROUND = "team_background";

    public final static int DEFAULT_ADDRESS_TAG = 1;
    public final static int ADDRESS_LIST_MINE = 1001;
    /**
     * ADD_MEMBER_OR_ADDRESS and EDIT_PASSPORT_ADDRESS both hold 1002, so a switch over these codes
     * cannot list both as separate cases, and EDIT_CUSTOMER_ADDRESS shares 1003 with
     * REQUEST_INVOICE.
     */
    public final static int ADD_MEMBER_OR_ADDRESS = 1002;
    public final static int EDIT_PASSPORT_ADDRESS = 1002;
    public static final int EDIT_CUSTOMER_ADDRESS = 1003;

    public static final String IS_FROM_MANAGER_TAG = "isfromManager";
    public static final String PRODUCT_CATEGORY_LIST = "product_category_list";
    public final static String KEY_PRODUCT_CATEGORY = "product_category";
    public final static String KEY_SUPPLIER_ID = "key_supplier_id";
    public final static String SUPPLIER_ID_TAG= "supplier_id";
    public final static String INTENT_KEY_PSELECT = "key_pselect";

    public final static String KEY_NOTIFICATON_STATUS = "key_notification_status";
    public final static String CONSTANT_NEW_FRIENDS_MESSAGE = "constant_new_friend_message";
    public final static String CONSTANT_SERVER_MESSAGE = "constant_server_message";
    public final static String CONSTANT_SYS_NOTICE_MESSAGE = "OA_system_B8QP";

    public final static String CUSTOMER_ORDER_CREATE_TYPE = "share";
    public final static String CUSTOMER_ORDER_CREATE_INFO = "b4c";

    public final static String KEY_ALLOW_TYPE = "key_allow_type";
    /**
     * The three view modes are numbered 0 to 2 in a row; a new mode would take the next free
     * number, 3.
     */
    public final static int VIEW_EDIT_ADDRESS = 0;
    public final static int VIEW_ADD_CUSTOMER = 1;
    public final static int VIEW_ADD_INVOICE_RECEIVER = 2;

    public final static String KEY_IS_PULL_TO_REFRESH = "ispullTorefresh";// 是否下拉刷新

    public final static String DEFAULT_SPECIFICATION = "默认";
    public final static String KEY_CONVERSATION_TYPE = "key_conversation_type";
    public final static String KEY_POST = "key_post";
    public final static String KEY_PICTURES = "key_pictures";
    public final static String KEY_QUANTITY = "key_quantity";
    public final static String KEY_TEAM_MEMBER_IDS = "key_team_member_ids";
    public static final String KEY_PHOTO_FILE_LIST = "FILE_LIST";

    public static final String INTENT_KEY_CHAT_OPEN = "chat_open";

    public static final String EXTRA_BOOK_INDEX = "wdwd.extra.book.index";
    public static final String EXTRA_BOOK_INDEX_COUNTS = "wdwd.extra.book.counts";
    /**
     * Holds the same text as INTENT_KEY_IS_PURCHASE, so a value stored under either key lands in
     * the same entry and the later write replaces the earlier one.
     */
    public static final String INTENT_KEY_ANNOUNCEMENT = "key_is_purchase";
    public static final String INTENT_KEY_NOTICE_CONTENT = "key_notice_content";
    /**
     * Not final, so unlike most keys here its value is read at run time and any class can change
     * it for every reader.
     */
    public static String KEY_TYPE_TYPE = "KEY_TYPE_TYPE";
    public static final String INTENT_KEY_BSELECT = "product_b_select";
    public static final String INTENT_KEY_TEAM_NAME = "team_name";
    public static final String INTENT_KEY_TEAM_DEC = "team_dec";
    public static final String KEY_TARGET_ID = "key_target_id";
    public final static String KEY_SHARE_URL = "key_share_url";

    public final static int KEY_VERIFY_ACTIVITY = 100;  // 打开认证页面请求验证

    /**
     * 接收通知的相关Action
     */
    public static final String TEAM_CREATE_FINISH = "teamCreateFinish";
    public static final String SET_TEAMMANAGER = "setTeamManager";
    public static final String REMOVE_TEAMMEMBER = "removeTeamMember";
    public static final String TEAMLIST="teamlist";
    public final static String REQUEST_MEMBER_STATUS_SUCCESS = "success";


    public static final String WEIXINQRCODE = "weixin_qrcode";

    public final static String CONSTANT_INTERACTION_MESSAGE = "OA_system_XPTV";
    public final static String CONSTANT_TRANSACTION_MESSAGE = "OA_system_MHAA";
    public final static String CONSTANT_LOGISTICS_MESSAGE = "OA_system_18YDG";

    public final static String PAY_RESULT = "pay_result";
    public final static String KEY_SHOP_IS_EDIT = "key_shop_is_edit";

    public final static String IS_LOGIN = "is_login";
    public final static String AUTO_LOGIN = "auto_login";

    public final static String KEY_TEAM_ID = "key_team_id";
    public final static String KEY_TEAM_TYPE = "team_type";
    public final static String KEY_ADD_MEMBER = "key_add_member";
    public final static String KEY_REQUIRE_POSITION = "requite_position";
    public final static String INTENT_KEY_IS_PURCHASE = "key_is_purchase";

    /**
     * 传输的参数，用于上传服务器
     */
    public static final String PARAM_UII = "UII";
    public static final String PARAM_PATH = "path";
    /**
     * 保存图片文件夹路径
     */
    public static final String GLOBAL_SAVE_FILE_PATH = "/wdwd/tmp/picture";

    /**
     * 保存图片文件夹路径
     */
    public static final String GLOBAL_NINE_FILE_PATH = "/wdwd/nine/picture";

    /**
     * ACTION - 订单类型
     */
    public static final String ORDER_TYPE_CAI = "cai";
    /**
     * Together with ORDER_TYPE_CAI this is the string form of the two order kinds; the int pair
     * below, 1 and 2, is a separate encoding, and nothing in this class maps one form to the
     * other.
     */
    public static final String ORDER_TYPE_DAI = "dai";
    public static final int ORDER_TYPE_PURCHASE = 1;
    public static final int ORDER_TYPE_CUSTOMER = 2;

    public static final String INTENT_KEY_ADDRESS_MANAGER = "key_address_manager";

    /**
     * 结算订单编号标记
     */
    public static String ORDER_ID = "order_id";

    /**
     * Negative, so it never equals a valid zero-based position.
     */
    public static final int ERROR_INDEX = -1;

    /**
     * Across this group each value from 1000 to 1007 is used exactly once, though not in
     * declaration order: CHAT_ACTIVITY_CACHE_GROUP holds 1000 and CONVERSATION_CACHE_GROUP 1001.
     */
    public static final int ENTER_APP_CACHE_FRIENDS = 1002; // 进入应用缓存,好友(数据)请求成功
    public static final int CONVERSATION_CACHE_FRIENDS = 1003; // 好友列表缓存,好友获取成功后的缓存
    public static final int CONTACTS_CACHE_FRIENDS = 1005; // 集合 缓存好友
    public static final int CONTACTS_CACHE_GROUP = 1006; // 集合 缓存群组

    public static final int CACHE_GROUP_BACKGROUND = 1007; // 集合 缓存群组 后台缓存
    public static final int CHAT_ACTIVITY_CACHE_GROUP = 1000; // 特指:聊天界面缓存(主要是群成员)
    public static final int ENTER_APP_CACHE_GROUPS = 1004; // 进入应用缓存,群列表请求数据请求成功
    public static final int CONVERSATION_CACHE_GROUP = 1001;

    public static final int START_HOME_ACTIVITY = 1; // 跳转到mainActivity
    public static final int END_APP = 2;
    public static final int MESSAGE_CONVERSATION_TYPE_SYS = 1015; // 系统消息ID(好友请求/加群通知消息)
    public static final int MESSAGE_CONVERSATION_TYPE_NOTICE = 1016; // 显示通知类型的消息

    public static final int MESSAGE_ATTACH_TYPE_AUDIO = 1005; // 声音消息的ID
    public static final int MESSAGE_ATTACH_TYPE_VIDEO = 1006; // 视频消息的ID
    public static final int MESSAGE_ATTACH_TYPE_PIC = 1007; // 图片消息的ID
    public static final int MESSAGE_ATTACH_TYPE_EXCEPTION = 1008; // 非消息 异常类型(用于区分特殊情况)

    /**
     * The file action codes run from 1008 to 1014, each used once, but 1008 is also
     * MESSAGE_ATTACH_TYPE_EXCEPTION, so the two groups cannot share a single switch with both
     * constants as cases.
     */
    public static final int FILE_ACTION_UPLOAD_SUCCESS = 1008;
    public static final int FILE_ACTION_DOWNLOAD_SUCCESS = 1009;
    public static final int FILE_ACTION_DOWNLOAD_FAILED = 1010;
    public static final int FILE_ACTION_NONE = 1011;
    public static final int FILE_ACTION_UPLOAD_INPROGRESS = 1012;
    public static final int FILE_ACTION_DOWNLOAD_INPROGRESS = 1013;
    public static final int FILE_ACTION_UPLOAD_FAILED = 1014;

    public static final int AUDIO_RECORDING_SUCCESS = 1000; // 录制成功
    public static final int AUDIO_RECORDING_FAIL = 1001; // 录制失败

    public static final int NOTIFYCATION_ID = -2000;

    public static final int GET_NOTIFY_STATUS_IN_CHAT = 1001;
    public static final int UPDATE_NOTIFY_STATUS_IN_CHAT = 1002;
    public static final String FROM_NOTIFICATION = "fromNotification";
    public static final int SENT_MESSAGE_STATUS_SUCCESS = 1003;
    public static final int SENT_MESSAGE_STATUS_FAIL = 1004;

    /**
     * Same value, 1016, as MESSAGE_CONVERSATION_TYPE_NOTICE.
     */
    public static final int CHAT_MULITI_SELECT_CODE = 1016;
    public static final int CHAT_IM_CONNECTION_ERR = 10021;
    public static final int CHAT_UPDATE_TEAM_MEMBER = 10022;
    public static final int CHAT_RECEIVED_MSG = 10023;

    public static final long MEDIA_MAX_DURATION = 60L;
    /**
     * 20971520 is 20 × 1024 × 1024, so the limit is in bytes and compares directly with a file
     * length in bytes.
     */
    public static final long MEDIA_MAX_SIZE = 20971520L; // 20MB
    public static final String QINIU_UPLOAD_TYPE_MEDIA = "media";
    public static final int PARAM_MAX_HEIGHT_WIDTH = 150;
    public static final int SHARE_SMALL_PIC_WIDTH = 200;

    public static final String ACTION_PARAMETER = "action_params";
    public static final String ACTION_TYPE = "action_type";
    public static final String BROAD_REFRESH_POSTS = "tagrefreshposts";
    public static final String BROAD_REFRESH_TEAM_HOST = "tagrefreshteamhost";
    public static final String CANEDIT = "can_edit";
    public static final String EXTRA_MEMBER_BEAN = "extra_member_bean";
    public static final String KEY_ACHIEVEMENT_BEAN = "key_achievement_bean";
    public static final String KEY_SEARCH_TYPE = "search_type";
    public static final String SEARCH_KEY = "search_key";
    public static final String MCH_ID = "";

    /**
     * POST_DELETED and REQUEST_CODE_CANCEL_SHARE both hold 1000, so they compare equal and cannot
     * be separate case labels in one switch.
     */
    public static final int POST_DELETED = 1000;
    public static final int REQUEST_CODE_CANCEL_SHARE = 1000;
    public static final int REQUEST_CODE_FORWARD_PRODUCT = 2016;
    public static final int REQUEST_CODE_SEND_TEAM_BRODCAST = 45;
    public static final int REQUEST_CONTACT = 2060;
    public static final int REQUEST_INVOICE = 1003;
    public static final int SAVE_ZONE_PROCESS = 3;

    /**
     * 后台任务
     */
    public static final String BACKGROUND_CACHE_GROUP_INFO = "background_cache_group_info";
    /**
     * Each task name is its constant's name in lower case, which keeps the names distinct as long
     * as the constant names are.
     */
    public static final String BACKGROUND_CACHE_PEOPLE_INFO = "background_cache_people_info";
    public static final String BACKGROUND_GET_SERVER_TIME = "background_get_server_time";
    public static final String BACKGROUND_REFRESH_TOKEN = "background_refresh_token";
    public static final String BACKGROUND_REQUEST_CONVERSATION_STATUS = "background_request_conversation_status";
    public static final String BACKGROUND_REQUEST_HOME_INFO = "background_request_home_info";
    public static final String BACKGROUND_REQUEST_OFFICIAL_ACCOUNT = "background_request_official_account";
    public static final String BACKGROUND_REQUEST_TEAM_MEMBER = "background_request_team_member";
    public static final String BACKGROUND_SERVICE_PARSE_DOMAIN = "background_service_parse_domain";
    public static final String BACKGROUND_SERVICE_SMART_SWITCH_SERVICE = "background_service_smart_switch_service";
    public static final String BACKGROUND_SERVICE_UPDATE_ZONE = "background_service_update_zone";
    public static final String BACKGROUND_UPDATE_CONVERSATION_STATUS = "background_update_conversation_status";
    public static final String BACKGROUND_UPDATE_CUSTOMER = "background_update_customer";

    /**
     * Holds only string constants; because they are compile-time constants they can be read as
     * Constants.MARKETING_ACTIVITY.MAIN without any instance, even though the class is not static,
     * and TRADE_ID repeats the text of KEY_TRADE_ID.
     */
    public final class MARKETING_ACTIVITY {
        public static final String MAIN = "main";//集客主页面
        public static final String ON_PAGE = "page";//主页下面的点击
        public static final String DEAL = "deal";//交易
        public static final String AWAKEN = "awaken";//唤醒
        public static final String TRADE_ID = "trade_id";//订单号
        public static final String FORWARD_SUCCESS = "forward_success";//转发成功
    }

    /**
     * Built with the default locale and time zone; it writes year-month-day followed by 24-hour
     * hours and minutes with no seconds, and parsing text that lacks the time part throws
     * ParseException; not final, so any class can replace it.
     */
    public static SimpleDateFormat sSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    // 商家App购物车，sku url拼接参数
    public static String Intent_KEY_B_PRODUCT_ID = "b_product_id";

}
