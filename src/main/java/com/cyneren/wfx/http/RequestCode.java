/*
 * Holds only int constants used as request codes, grouped by feature under the section comments.
 * Values are assigned by hand and are not unique: several pairs and one triple share a number.
 * Code that compares against these fields therefore cannot tell such requests apart, and a Java
 * switch cannot use two equal constants as case labels. Value ranges follow the sections only
 * loosely, so check every existing value before adding a new one.
 */
package com.cyneren.wfx.http;

public class RequestCode {
    // --------------------------- Passport 接口号
    public static final int REQUEST_OAUTH = 1000;
    public static final int REQUEST_LOGIN = 1001; // 登录。
    public static final int REQUEST_PRODUCT_DETAIl = 1002; // 商品详情。

    /**
     * Same value, 1003, as REQUEST_BIND_GET_VERIFY_CODE two lines below.
     */
    public static final int REQUEST_CREATE_TMP_PRO = 1003;

    public static final int REQUEST_BIND_GET_VERIFY_CODE = 1003; // 绑定电话业务，获取验证码。
    /**
     * 1004 is also REQUEST_CREATE_FORWARD.
     */
    public static final int REQUEST_GET_WEICHAT_INFO = 1004; // 获取微信的帐号信息
    public static final int REQUEST_GET_WEICHAT_access_token = 1005; // 获取微信的access_token

    /**
     * Repeats the 1004 of REQUEST_GET_WEICHAT_INFO.
     */
    public static final int REQUEST_CREATE_FORWARD = 1004;
    public static final int REQUEST_IS_REGISTER = 1006; // 判断账号是否被注册

    /**
     * 1007 is also SHOP in the E店 section.
     */
    public static final int passport_verify_code = 1007; // 获取验证码
    /**
     * 1008 is shared with BIND_THIRD.
     */
    public static final int post_passport_verify_code = 1008;
    public static final int passport_reset_pwd = 1009; //更改密码
    public static final int passport_collect = 1010; //收藏接口
     /**
      * Equal to post_passport_verify_code, 1008.
      */
     public static final int  BIND_THIRD = 1008;

    // --------------------------- E店 接口号
    public static final int SHOP = 1007;

    // --------------------------- B 接口号
    // 获取商品常用标签
    public final static int PRODUCT_TAG = 3200;
    /**
     * From here the 3xxx codes are not listed in numeric order: 3210 comes before 3110 and the
     * 311x run.
     */
    public final static int OAUTH_NEW = 3210;
    public final static int SEND_CONTACT_INVITE = 3219;
    public final static int TEAM_MODIFY_NICK = 3220;
    public final static int TEAM_MEMBER_INFO = 3230;
    /**
     * The team codes 3110 to 3120 are spread over this section out of order, with 3119 placed
     * further down.
     */
    public final static int team_request_top_list = 3110;
    // 通过审核
    public final static int team_approve_apply = 3113;
    // 拒绝申请
    public final static int team_refuse_apply = 3114;
    // 踢人
    public final static int team_member_kick = 3111;
    // 成员认证
    public final static int team_member_verify = 3112;
    // 战队成员列表
    public final static int team_request_member = 3130;
    // 战队成员列表头像
    public final static int team_request_memberAvatar = 3140;
    // 战队广场列表
    public final static int team_request_posts_code = 3100;
    // 战队情况
    public final static int team_member_team_relationship = 3160;
    public final static int member_relation = 3150;
    // 战队情况
    public final static int team_me_team_relation = 3170;
    // 战队点赞数
    public final static int team_member_admire = 3180;

    // 禁言
    public final static int team_member_banned_talk = 3190;
    // 通过加入战队
    public final static int team_agree_invite = 3118;
    // 我加入的战队信息
    public final static int team_request_team_info = 3120;
    // 修改广场简介
    public final static int team_modify_post = 3116;
    /**
     * 3117 completes the 3113 to 3118 run used by the join and approval codes around it.
     */
    public final static int team_apply_join = 3117;

    // 组织的官方队伍信息
    public final static int OFFICIAL_TEAM_INFO = 3119;
    // 邀请好友
    public final static int team_SEND_INVITE = 3218;
    // 编辑战队
    public final static int team_leader_edit_team = 3115;
    // 公告
    public final static int team_leader_edit_team_announcement = 3271;

    // --------------------------------- 消息通知
    public static final int REQUEST_msg_notice_lists = 7001; // 消息通知列表
    /**
     * 7002 is also REQUEST_TEAM_GROUP_WHOSE, just as 7001 above is shared with REQUEST_QUIT_TEAM
     * and CUSTOMER_SERVICE_SMART_SWITCH.
     */
    public static final int REQUEST_msg_nitice_info = 7002; // 消息通知详情
    /**
     * 7003 is also REQUEST_FRIEND_APPLY_LIST.
     */
    public static final int REQUEST_msg_sys_list = 7003; // 系统消息列表
    /**
     * 7004 is also REQUEST_INVITE_URL and REQUEST_APPLY_VIFY_DETAIL, making it the second value
     * used three times.
     */
    public static final int REQUEST_msg_notice_unread = 7004; // 系统通知未读信息

    // --------------------------------- 商品相关
    public static final int REQUEST_SHOP_follow_goods_source = 6001; // 跟随货源列表
    public static final int REQUEST_SHOP_follow_onsale = 6002; // 跟随货源在售商家数
    public static final int shop_follow_search_like = 6003; // 时下流行-在售会员

    /**
     * The 4xxx codes run downward from here to 4000 in mixed order; 4003 is not assigned in this
     * class.
     */
    public static final int REQUEST_LIST_PRODUCT = 4011;

    public final static int REQUEST_PASSPORT = 4010;
    public final static int REQUEST_FOLLOW_INFO = 4009;

    // 评论列表
    public static final int REQUEST_LIST_COMMEND = 4008;
    public static final int REQUEST_account_list = 4007;
    public static final int REQUEST_LIST_SHOP_TRADE = 4005;
    public static final int REQUEST_TRADE_DETAIL = 4006;
    // 周分析
    public static final int REQUEST_WEEK_ANALYSIS = 4002;
    // 获取供应商列表
    public static final int REQUEST_LIST_SUPPLIER = 4001;
    // 请求结算列表
    public static final int REQUEST_unaccount_list = 4012;
    // 我的客户列表
    public static final int REQUEST_LIST_SHOP_CUSTOMER = 4004;
    // 获取当前用户周销售信息
    public static final int REQUEST_AMOUNT = 4000;

    // ---------------------------------圈子
    public static final int REQUEST_DYNAMIC_GET_P_LIST = 5001; // 获取动态列表
    /**
     * 5002 is also MY_GROUP_LAST_UPDATED_AT at the end of the class, and 5001 above is shared with
     * CLOSE_ADVERSETIMENT.
     */
    public static final int REQUEST_DYNAMIC_GET_P_LIST_BY_TAG = 5002; // 获取标签商品列表
    public static final int REQUEST_DYNAMIC_GET_P_LIST_TAG = 5003;
    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed = 5004; // 动态精选列表
    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed_info = 5005; // 动态详情
    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed_supplier = 5006;

    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed_like = 5007;
    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed_like_cancel = 5008;
    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed_comment_create = 5009; // 动态评论创建
    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed_comment_delete = 5010; // 动态评论删除
    public static final int REQUEST_DYNAMIC_BIG_B_shop_feed_replay = 5011; // 动态评论回复
    public static final int REQUEST_DYNAMIC_BIG_B_supplier_id = 5012; // 获取供求商信息
    public static final int BIG_B_shop_follow_info = 5013; // 获取拿货信息
    public static final int BIG_B_wfx_follow = 5014; // 关注供货商
    public static final int BIG_B_wfx_unfollow = 5015; // 取关供货商
    public static final int BIG_B_product_search_like = 5016; // 时下流行-在售会员
    public static final int BIG_B_apply_shop = 5017; // 供货商确认报名

    // ------------------------------------------供货商
    public static final int get_supplier_recommcat = 9001;
    public static final int get_supplier_list = 9002;
    /**
     * 9005 is listed before 9003 and 9004, so position in the list does not follow value.
     */
    public static final int get_supplier_showcase = 9005;
    public static final int get_security_by_type = 9003;
    public static final int sys_lists_read = 9004; // 读取系统消息
    /**
     * 9022 stands apart from the 900x run and does not clash with it.
     */
    public static final int BIG_B_shop_supplier_auth_info = 9022;


    /**
     * 9006, 9008 and 9009 are not assigned in this class.
     */
    public static final int privacy_upload_img = 9007;

    public static final int getP_Shop_Feed_comment = 9010; // 获取留言久列表
    public static final int getP_Shop_Feed_comment_delete = 9011; // 删除留言

    // -------------------------------------------- 插件
    public static final int REQUEST_ZONE = 2001; // 地区
    public static final int REQUEST_CITY = 2002; // 地区/城市列表
    public static final int REQUEST_DISTRANCT = 2003;
    public static final int REQUEST_CREATE_SHOP_CUSTOMER = 2004; // 创建客户
    /**
     * 2005 is also REQUEST_QINIU_TOKEN a few lines below.
     */
    public static final int REQUEST_SHOP_CUSTOMER_LIST = 2005; // 我的客户列表
    public static final int REQUEST_SHOP_CREATE_ADDRESS = 2006; //商城-客户地址-创建
    public static final int REQUEST_SHOP_ADDRESS_DETAIL = 2007; //商城-客户地址-详情
    public static final int REQUEST_CREATE_S_TRADE = 2008; //下单接口
    public static final int REQUEST_CREATE_B_FOR_C = 2009; //B提交立即购买下单
     public static final int REQUEST_UPDATE_SHOP_CART_INFO = 2010; //更新采购车信息
     /**
      * Reuses 2005, the value of REQUEST_SHOP_CUSTOMER_LIST.
      */
     public static final int REQUEST_QINIU_TOKEN = 2005; //获取七牛token
    public static final int REQUEST_SHOP_ADDRESS_LIST = 2100; //商城-客户地址-列表
    public final static int GET_S_trade = 2101;
    public final static int GET_trade = 2102;
    public final static int GET_S_trade_SHIP = 2103;
    public final static int GET_trade_sheep = 2104;
    public static final int REQUEST_DELETE_CUSTOMER_ADDRESS = 2105; //商城-客户地址-删除
    public static final int REQUEST_EDIT_CUSTOMER_ADDRESS = 2106; //商城-客户地址-编辑
    public static final int REQUEST_SHOP_CUSTOMER_DEFAULT_ADDRESS = 2107; // /设置客户默认地址
    public static final int REQUEST_PASSPORT_DEFAULT_ADDRESS = 2108; // 设置门户用户默认地址
    public static final int REQUEST_DELETE_PASSPORT_ADDRESS = 2109; //商城-客户地址-删除( 门户 )
    public static final int REQUEST_CREATE_PASSPORT_ADDRESS = 2110; //商城-客户地址-创建( 门户 )
    public static final int REQUEST_UPDATE_PASSPORT_ADDRESS = 2111; //商城-客户地址-编辑( 门户 )
    public static final int REQUEST_TMP_TRADE_CAI = 2112; //获取指定采购单地址信息
    public static final int REQUEST_TMP_TRADE_DAI = 2113; //获取代发单地址信息接口
    public static final int REQUEST_SUPPLIER_INFO = 2114;// 供货商信息
    public static final int REQUEST_SUPPLIER_AUTH_SECURITY = 2115; //安全选项
    public static final int REQUEST_EDIT_MEMBER_INFO = 2116;  //编辑资料
    public static final int REQUEST_CHECKOUT_PAY_WECHAT_INFO = 2117;
    public static final int REQUEST_CHECKOUT_PAY_ALIPAY_INFO = 2118;
    public static final int REQUEST_CHECKOUT_PAY_WECHAT_RESULT = 2119;
    public static final int REQUEST_GET_VERSION_INFO = 2120;   //获取版本号
    public static final int REQUEST_POST_REGISTER_PASSPORT = 2121;
    public static final int REQUEST_GET_IM_GET_TOKEN = 2122;
    public static final int REQUEST_APPLY_FRIEND = 2123; //加好友
    public static final int REQUEST_BREAK_FRIEND = 2124;
    public static final int REQUEST_REFUSE_FRIENDS = 2125; //拒绝好友
    /**
     * 2130 and 2131 are placed before 2126 to 2129 and do not collide with them.
     */
    public static final int REQUEST_BREAK_RELATION = 2130;
    public static final int REQUEST_APPROVE_RELATION = 2131;
    public static final int REQUEST_GET_FRIEND_LIST = 2126; //获取好友列表
    public static final int REQUEST_GET_TEMPS_BY_ID = 2127;
    public static final int REQUEST_GET_FRIEND_INFO = 2128; //获取好友资料
    public static final int REQUEST_REPORT = 2129;
    public static final int REQUEST_PRODUCT_VISIT = 2132;
    public static final int REQUEST_DOWLOAD_FILE = 2133;
    public static final int REQUEST_GET_TMP_DETAIL = 2135; // 采购单和代发单详情
    /**
     * 6200 and 6201 sit in this 2xxx section but lie outside the 600x goods codes, so they do not
     * clash with them.
     */
    public static final int REQUEST_POST_SUPPLIER_CANCEL = 6201; // 取消供应商
    public static final int REQUEST_GET_SUPPLIERS = 6200; //获取供应商列表

    /**
     * 2134 is placed after 2135, and 2136 to 2140 follow out of order.
     */
    public static final int REQUEST_CREATE_FOWARD = 2134; //创建帖子
    public static final int REQUEST_GET_TMPSTAMP = 2136;
    public static final int REQUEST_PARSE_DOMAIN = 2139;
    public static final int REQUEST_ZONE_UPDATE_TIME = 2138; // 更新地址的最后时间
    public static final int REQUEST_AI_PARSE_ADDRESS = 2137;   // 地址解析

    public static final int REQUEST_MEMBER_RELATION_REL = 2140;

    // ---------------------- 队伍
    // 获取队伍信息
    public static final int REQUEST_TEAM_GROUP_WHOSE = 7002;
    // 成员离职战队
    public static final int REQUEST_QUIT_TEAM = 7001;
    // 获取入驻店铺信息
    public static final int REQUEST_TERM_SHOP = 7700;
    // 邀请好友url
    public static final int REQUEST_INVITE_URL = 7004;

    // 申请战队列表
    public static final int REQUEST_FRIEND_APPLY_LIST = 7003;
    // 审核详情
    public static final int REQUEST_APPLY_VIFY_DETAIL = 7004;
    // 队伍里添加成员
    public static final int REQUEST_ADD_MEMBER = 7000;


    /**
     * The 7x00 codes from here step by hundreds and stay clear of 7000 to 7004 above.
     */
    public static final int REQUEST_GET_PRODUCT_LIST = 7100;
    // 解散团队
    public static final int REQUEST_DISMISS_TEAM = 7400;
    public static final int REQUEST_TMP_TRADE = 7300;
    public static final int REQUEST_TOP_GOODS_SOURCE = 7600;
    public static final int REQUEST_GET_PRODUCT_SELECTION = 7500;

    public static final int REQUEST_GET_TRADE_DETAIL = 7200;
    public static final int REQUEST_SAVE_VISIT_RECORD = 7800;

    //----提现管理
    public static final int capitalwithdraw_create = 8005; // 创建提现
    /**
     * 8001 to 8005 are assigned out of order across these lines without gaps.
     */
    public final static int shop_apply_auth = 8003;
    public final static int shop_auth_info = 8002;
    public final static int Capitalwithdraw_List = 8001; // 提现记录
    public final static int create_cash_account = 8004;// 创建资金账户

    // 新建发票
    public final static int CREATE_INVOICE = 3250;
    /**
     * Invoice codes use the 32xx range of the team section but do not collide with it.
     */
    public final static int GET_INVOICE_LIST = 3240;

    /**
     * 3270 sits next to 3271, used by team_leader_edit_team_announcement.
     */
    public final static int REQUEST_PENDING_PAY_COUNT = 3270;

    /**
     * 7001 is the third constant with this value, after REQUEST_msg_notice_lists and
     * REQUEST_QUIT_TEAM.
     */
    public static final int CUSTOMER_SERVICE_SMART_SWITCH = 7001;
    /**
     * 5001 equals REQUEST_DYNAMIC_GET_P_LIST.
     */
    public static final int CLOSE_ADVERSETIMENT = 5001;
    /**
     * 3260 falls between the invoice code 3250 and 3270.
     */
    public static final int COMPANY_ANALYSIS = 3260;
    /**
     * 5002 equals REQUEST_DYNAMIC_GET_P_LIST_BY_TAG.
     */
    public static final int MY_GROUP_LAST_UPDATED_AT = 5002;
}
