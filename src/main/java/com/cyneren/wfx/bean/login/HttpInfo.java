/*
 * Holds a login or startup response: public sub-objects, plus private scalar and JSON-string
 * fields behind accessors. save reads them and pushes them into the ShopConfig singleton in a
 * fixed order. Each block of writes runs only when the sub-object it reads is non-null. The
 * largest block needs passport and shop_wfx together. Four setters return this for chaining; the
 * rest return void.
 */
package com.cyneren.wfx.bean.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.YZH;
import com.cyneren.wfx.bean.my.Passport;

/**
 * Login or startup response that is written into ShopConfig by save.
 */
public class HttpInfo {
	/**
	 * The four public sub-objects are read directly by save, and each one guards its own block of
	 * writes.
	 */
	public YZH yzh_info;
	public EntHome ent_homepage;
	public AdvertisementBean start_ads;
	public EntInfo ent_info;
	private String app_version_func_list;
	private String banner_ad_info;
	private String customer_service_info;
	private int is_distributor_leader;
	private String im_token;
	private String start_url;
	public Passport passport; // 用户信息
	public HttpInfoShop_WFX shop_wfx; // 店铺信息
	/**
	 * Holds a JSON object as text. save parses it for the id, team_name and team_avatar keys.
	 */
	private String team_info; // 当前所属团队信息
	private int is_team_leader; // 是否是团长 0 不是团长, 1 是团长
	private int is_show_team_upgrade; // 是否显示团队升级申请入口 "1"显示, "0"不显示
	private int is_bind_dnt_mini; // 是否已绑定百货管家小程序  0未绑定  1已绑定
	private int no_register_complete; // 是否未完成注册信息  1未完成注册信息  0已完成注册信息
	private int is_valid; // 是否达标 1:达标 0:不达标 -1:会员特权
	private String is_new_wx_pay;//是否新微信支付
	private String is_valid_tips_url;
	private int is_team_upgraded;
	private String is_new_menu;//是否新菜单

	/**
	 * Writes this response into ShopConfig inside one editor session. The wrapEditor call before
	 * the writes and the clearPrefs call after them bracket every setter, so moving a setter
	 * outside that pair changes how it is stored. A null info returns before anything is written.
	 */
	public static void save(HttpInfo info) {
		if (info == null) {
			return;
		}
		// Runs before any null check on the sub-objects, so it logs shop_wfx even when shop_wfx is
		// absent.
		Logger.debug("STARTINIT",JSON.toJSONString(info.shop_wfx));
		ShopConfig appSettings = ShopConfig.getInstance();
		appSettings.wrapEditor(null);
		// Reads user_id only when yzh_info is present. It goes through ShopConfig.getInstance()
		// rather than the appSettings local.
		if (info.yzh_info != null) {
			ShopConfig.getInstance().setUserId(info.yzh_info.user_id);
		}
		if (info.ent_homepage != null) {
			// Stores the whole serialized response, not only ent_homepage. The supplier title is
			// read from ent_info only when ent_info is present.
			appSettings.setEntHomepage(JSON.toJSONString(info));
			if (info.ent_info != null) {
				appSettings.setSupplierTitle(info.ent_info.supplier_title);
			}
		}
		if (info.start_ads != null) {
			// start_ads is stored as one JSON string, not field by field.
			appSettings.setAds(JSON.toJSONString(info.start_ads));
		}
		if (info.ent_info != null) {
			// Reads passport here only when it is present; the later block tests passport
			// separately.
			if (info.passport != null) {
				appSettings.setUserProtected(info.passport.is_protected);
			}
			appSettings.setSupplierId(info.ent_info.supplier_id);
			appSettings.setEntInfo(JSON.toJSONString(info.ent_info));
			// When msg_tags is null, setMsgTags is not called at all.
			if(info.ent_info.msg_tags!=null){
				appSettings.setMsgTags(JSON.toJSONString(info.ent_info.msg_tags));
			}
			appSettings.setSpliteRuleValue(info.ent_info.split_rule);
			appSettings.setQiyuOpen(info.ent_info.qiyu_open);
			if(info.ent_info.qiyu_info != null){
				appSettings.setQiyuTitle(info.ent_info.qiyu_info.session_title);
			}
		}
		// Needs passport and shop_wfx both present. If either is null, the top-level fields such
		// as im_token, start_url and the team flags are not written either.
		if (info.passport != null && info.shop_wfx != null) {
			appSettings.setPassportInfo(JSON.toJSONString(info.passport));
			appSettings.setShopId(info.shop_wfx.shop_id);
			appSettings.setPassportIdAndSync(info.passport.getPassport_id());
			// Only is_seed equal to 1 stores true; 0 or any other number stores false.
			appSettings.setSeed(info.passport.is_seed == 1);
			// Turns the int into text by concatenation, so 1 is stored as "1".
			appSettings.setZeroKeyValue(info.shop_wfx.authenticated + "");
			appSettings.setImToken(info.getIm_token());
			appSettings.setKeyStartUrl(info.getStart_url());
			appSettings.setShopUrlRule(info.shop_wfx.shop_url_rule);
			appSettings.setProductUrlRule(info.shop_wfx.product_url_rule);
			appSettings.setShopLogo(info.shop_wfx.shop_logo);
			appSettings.setShopDesc(info.shop_wfx.desc);
			appSettings.setShopTitle(info.shop_wfx.shop_title);
			appSettings.setShopBanner(info.shop_wfx.shop_banner);
			appSettings.setUserTags(info.shop_wfx.tag_arr);
			appSettings.setHasBind(info.passport.has_bind);
			appSettings.setCustomerServiceInfo(info.getCustomer_service_info());
			appSettings.setAppVersionFuncList(info.getApp_version_func_list());
			appSettings.setBannerAdInfo(info.getBanner_ad_info());
			appSettings.setNewMenu(info.getIs_new_menu());
			appSettings.setTeamUpgrade(info.getIs_team_upgraded());
			// Parsed only when team_info is neither null nor empty. getString returns null for a
			// key the object lacks, and that null is passed on to the setter.
			if(info.getTeam_info()!=null&&(!"".equals(info.getTeam_info()))){
				JSONObject jsonObject = JSON.parseObject(info.getTeam_info());
				appSettings.setReTeamId(jsonObject.getString("id"));
				appSettings.setReTeamName(jsonObject.getString("team_name"));
				appSettings.setReTeamAvatar(jsonObject.getString("team_avatar"));
			}

			appSettings.setTeamLeader(info.getIs_team_leader());
			appSettings.setShowTeamUpgrade(info.getIs_show_team_upgrade());
			appSettings.setDistributorLeader(info.getIs_distributor_leader());
			appSettings.setIdBindDntMini(info.getIs_bind_dnt_mini());
			appSettings.setNoRegisterComplete(info.getNo_register_complete());
			appSettings.setNewWxPay(info.getIs_new_wx_pay());
			appSettings.setValid(info.getIs_valid());
			appSettings.setValidTipsUrl(info.getIs_valid_tips_url());
		}
		// Runs after every write. The early return on a null info skips both wrapEditor and this
		// call.
		appSettings.clearPrefs();
	}

	public String getApp_version_func_list() {
		return app_version_func_list;
	}

	public String getBanner_ad_info() {
		return banner_ad_info;
	}

	public String getCustomer_service_info() {
		return customer_service_info;
	}

	public String getIm_token() {
		return im_token;
	}

	public String getStart_url() {
		return start_url;
	}

	public Passport getPassport(){
		return passport;
	}
	/**
	 * Returns this so calls can be chained, for example new
	 * HttpInfo().setPassport(p).setShop_wfx(s).
	 */
	public HttpInfo setPassport(Passport passport){
		this.passport = passport;
		return this;
	}
	public HttpInfoShop_WFX getShop_wfx(){
		return shop_wfx;
	}
	public HttpInfo setShop_wfx(HttpInfoShop_WFX shop_wfx){
		this.shop_wfx = shop_wfx;
		return this;
	}
	public HttpInfo setIm_token(String im_token){
		this.im_token = im_token;
		return this;
	}
	public HttpInfo setStart_url(String start_url){
		this.start_url = start_url;
		return this;
	}
	public int getIs_team_leader() {
		return is_team_leader;
	}

	public int getIs_show_team_upgrade() {
		return is_show_team_upgrade;
	}

	public int getIs_bind_dnt_mini() {
		return is_bind_dnt_mini;
	}

	public int getNo_register_complete() {
		return no_register_complete;
	}

	public int getIs_valid() {
		return is_valid;
	}

	public String getIs_new_wx_pay() {
		return is_new_wx_pay;
	}

	public String getIs_valid_tips_url() {
		return is_valid_tips_url;
	}

	public int getIs_team_upgraded() {
		return is_team_upgraded;
	}

	/**
	 * This setter and the void setters after it cannot be chained, unlike the four that return
	 * HttpInfo.
	 */
	public void setApp_version_func_list(String app_version_func_list) {
		this.app_version_func_list = app_version_func_list;
	}

	public void setBanner_ad_info(String banner_ad_info) {
		this.banner_ad_info = banner_ad_info;
	}

	public void setCustomer_service_info(String customer_service_info) {
		this.customer_service_info = customer_service_info;
	}

	public void setIs_team_leader(int is_team_leader) {
		this.is_team_leader = is_team_leader;
	}

	public void setIs_show_team_upgrade(int is_show_team_upgrade) {
		this.is_show_team_upgrade = is_show_team_upgrade;
	}

	public void setIs_bind_dnt_mini(int is_bind_dnt_mini) {
		this.is_bind_dnt_mini = is_bind_dnt_mini;
	}

	public void setNo_register_complete(int no_register_complete) {
		this.no_register_complete = no_register_complete;
	}

	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}

	public void setIs_valid_tips_url(String is_valid_tips_url) {
		this.is_valid_tips_url = is_valid_tips_url;
	}

	public void setIs_team_upgraded(int is_team_upgraded) {
		this.is_team_upgraded = is_team_upgraded;
	}

	public int getIs_distributor_leader() {
		return is_distributor_leader;
	}

	public void setIs_distributor_leader(int is_distributor_leader) {
		this.is_distributor_leader = is_distributor_leader;
	}

	public String getTeam_info() {
		return team_info;
	}

	public void setTeam_info(String team_info) {
		this.team_info = team_info;
	}

	public String getIs_new_menu() {
		return is_new_menu;
	}

	public void setIs_new_menu(String is_new_menu) {
		this.is_new_menu = is_new_menu;
	}

	public void setIs_new_wx_pay(String is_new_wx_pay) {
		this.is_new_wx_pay = is_new_wx_pay;
	}
}
