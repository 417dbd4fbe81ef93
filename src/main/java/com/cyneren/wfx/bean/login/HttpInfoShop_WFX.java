/*
 * Plain holder for the shop part of the login response: public fields plus string constants naming
 * user and team roles, with no methods. HttpInfo.save reads shop_id, authenticated, the url rules,
 * logo, desc, title, banner and tag_arr from here.
 */
package com.cyneren.wfx.bean.login;

import java.util.ArrayList;

public class HttpInfoShop_WFX {
	public String pic_path;
	public String shop_id;
	public String url_item;
	public String is_wfx;
	/**
	 * An int here; HttpInfo.save turns it into a string before storing it.
	 */
	public int authenticated;
	public String passport_id;
	public String shop_title;
	public String shop_banner;
	public String desc;
	/**
	 * Handed whole to setUserTags by HttpInfo.save, and may be null.
	 */
	public ArrayList<String> tag_arr;
	public String product_url_rule;
	public String shop_logo;
	public String shop_url_rule;


	/**
	 * 普通用户(没有任何特权,只是普通的微店)
	 */
	public static final String T_YOULIAO = "t_youliao";
	/**
	 * 做没有加入团队的用户
	 */
	public static final String T_NO_JOIN_TEAM = "t_no_join_team";
	/**
	 * 没有加入某个团队作为团队的leader
	 */
	public static final String T_INDEP_TEAM_OWNER = "t_indep_team_owner";
	/**
	 * 团队的leader也从属于另外的某个团队
	 */
	public static final String T_DIR_TEAM_OWNER = "t_dir_team_owner";
	/**
	 * 没有加入某个团队的团员
	 */
	public static final String T_INDEP_TEAM_MEMBER = "t_indep_team_member";
	/**
	 * 从属于某个团队的团员,同时也是其它团队的leader
	 */
	public static final String T_DIR_TEAM_MEMBER = "t_dir_team_member";
	/**
	 * 已经保护
	 */
	public static final String T_PROTECTED = "t_protected";
	/**
	 * 没有保护
	 */
	public static final String T_UNPROTECTED = "t_unprotected";
}
