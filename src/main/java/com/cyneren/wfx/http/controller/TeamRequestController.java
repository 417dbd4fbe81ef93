/*
 * Issues team requests (membership, team info, posts, invitations, likes) through BaseHttpRequest.
 * Some methods take every id as an argument. Others read the fields teamId, shop_id, passPortId
 * and teamIdsAsJson. These fields are filled by the (callback, teamId) constructor, by setTeamId
 * (teamId only), or by the three methods that reread shop_id and passPortId from ShopConfig. A
 * controller built with another constructor must have setTeamId called, and its shop fields
 * filled, before field-based methods such as requestTeamPosts or requestTopList. Multi-value
 * additions are joined into one comma-separated string.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.db.TeamInfoDao;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRequestController extends BaseHttpRequest {

    /**
     * Used both as a request parameter and inside request paths; it stays null until set by the
     * teamId constructor or setTeamId.
     */
    private String teamId;
    private String shop_id;//b_id
    private String passPortId;
    private TeamInfoDao teamInfoDao;
    /**
     * JSON array text holding the single current team id, sent as "team_ids".
     */
    private String teamIdsAsJson;
    private boolean isFromNet;

    /**
     * Nine addition names; passed to requestTeamInfo, they are joined into
     * "supplier,owner,managers,group,applied_num,posts_num,menubar,split,tags".
     */
    public final static String[] defaultTeamAdditional = new String[]{
            "supplier",
            "owner",
            "managers",
            "group",
            "applied_num",
            "posts_num",
            "menubar",
            "split",
            "tags"
    };

    /**
     * 查询单一部落内的成员列表
     */
    public void requestMemberAvatarList(boolean isAll) {
        // Reads the teamId and shop_id fields, so both must be set first or null values are sent.
        String url = "/api/t-member/club/member/member/avatar";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("b_id", shop_id);
        if (isAll) {
            params.put("show_manager", 1);//如果需要显示部落管理员，则传递该参数，如果不需要的话就不传递该参数
        }
        getSendRequest(url, params, 3140, false, "");
    }

    public void requestMemberAvatarList() {
        requestMemberAvatarList(false);
    }


    /**
     * 加入某个部落
     *
     * @param teamId       部落的id
     */
    public void requestMemberJoinTeam(String teamId, String ship_shop_id) {
        String url = "/api/t-member/club/member/member";
        TreeMap<String, Object> params = new TreeMap<>();
        // The ids come from ShopConfig, not from the fields. The whole object is sent as one JSON
        // string under "data".
        JSONObject json = new JSONObject();
        try {
            json.put("team_id", teamId);
            json.put("passport_id", ShopConfig.getInstance().getPassportId());
            json.put("b_id", ShopConfig.getInstance().getShopId());
            // The source key is added only for a non-empty ship_shop_id.
            if (!TextUtils.isEmpty(ship_shop_id)) {
                json.put("source", ship_shop_id);
            }
            params.put("data", json.toString());
        } catch (JSONException e) {
            // If a put fails, "data" is never added and the request is still posted with empty
            // params.
            e.printStackTrace();
        }
        postSendRequest(url, params, 3117, true, "");
    }

    /**
     * 通知被邀请方同意
     */
    public void requestAgreeInvite(String passportId, String invite_id) {
        String url = ServerUrl.TEAM.getAgreeInviteUrl(invite_id);
        TreeMap<String, Object> params = new TreeMap<>();
        // The passport id is sent under "b_id"; the invite id only shapes the URL.
        params.put("b_id", passportId);
        postSendRequest(url, params, 3118, true, "");
    }

    public void requestTeamInfo(String[] additions) {
        // Chain: requestTeamInfo(a) calls (a, false), which calls (a, "", false); the empty shop
        // id means no b_id is sent.
        requestTeamInfo(additions, false);
    }

    //主动获取部落信息
    public void requestTeamInfo(String[] additions, boolean isFromNet) {
        requestTeamInfo(additions, "", isFromNet);
    }
    /**
     * 获取部落信息 自定义自己应该得到的附属信息
     * b_id
     * additions
     */
    public void requestTeamInfo(String[] additions, String sHop_id, boolean isFromNet) {
        String url = "";
        TreeMap<String, Object> params = new TreeMap<>();
        StringBuilder sb = new StringBuilder();
        if (additions != null) {
            for (String s : additions) {
                // Checks the element against the last element by value, not by position, so any
                // element equal to the last gets no trailing comma. Example:
                // ["owner","group","owner"] gives "ownergroup,owner". A null element throws
                // NullPointerException here, while null additions leave the string empty.
                boolean isLast = (s.equals(additions[additions.length - 1]));
                if (isLast) {
                    sb.append(s);
                } else {
                    sb.append(s).append(",");
                }
            }
        }

        String url2 = ServerUrl.TEAM.getTeamInfoUrl(teamId);
        // The isFromNet branch builds values that are never used and does not change the request;
        // null additions leave them empty.
        if (isFromNet) {
            StringBuffer sBuffer = new StringBuffer();
            String add = "";
            if (additions != null) {
                add = additions.toString();
                for (String t : additions) {
                    sBuffer.append(t);
                }
            }
        }
        // b_id is sent only when a non-empty shop id is given.
        if (!TextUtils.isEmpty(sHop_id)) {
            params.put("b_id", sHop_id);
        }
        // additions is always sent, as an empty string when additions is null.
        params.put("additions", sb.toString());
        url = ServerUrl.TEAM.getTeamInfoUrl(teamId);
        getSendRequest(url, params, 3120, false, "");
    }

    /**
     * 获取官方部落信息
     */
    public void requestOfficialTeamInfo(String[] additions, String passportId) {
        String url = "";
        TreeMap<String, Object> params = new TreeMap<>();
        // The passport id is sent under "b_id".
        params.put("b_id", passportId);
        StringBuilder sb = new StringBuilder();
        if (additions != null) {
            for (String s : additions) {//若additions 不是要获取的最后项，则加","分隔
                boolean isLast = (s.equals(additions[additions.length - 1]));
                if (isLast) {
                    sb.append(s);
                } else {
                    sb.append(s).append(",");
                }
            }
        }
        params.put("additions", sb.toString());
        // The teamId field is appended as-is, so an unset field yields a path ending in "null".
        url = "/api/team/club/team/official/" + teamId;
        getSendRequest(url, params, 3119, false, "");
    }

    /**
     * 获得部落动态中的帖子 列表
     */
    public void requestTeamPosts(String list_type, String maxid) {//maxid 上一页的最后一条帖子id
        String url = "";
        TreeMap<String, Object> params = new TreeMap<>();
        // Relies on shop_id, passPortId and teamIdsAsJson already being filled.
        params.put("b_id", shop_id);
        params.put("passport_id", passPortId);
        params.put("list_type", list_type);//排序
        params.put("team_ids", teamIdsAsJson);
        // max_id is left out when empty or null, which requests the first page; later pages pass
        // the last post id of the previous page.
        if (!TextUtils.isEmpty(maxid)) {
            params.put("max_id", maxid);
        }
        url = ServerUrl.INDEX.team_posts_list;
        getSendRequest(url, params, 3100, false, "");
    }

    /**
     * 获取置顶内容
     */
    public void requestTopList() {
        String url = "";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("b_id", shop_id);
        params.put("passport_id", passPortId);
        params.put("team_ids", teamIdsAsJson);
        url = "/api/team_posts/club/team_posts/toplist";
        getSendRequest(url, params, 3110, false, "");
    }

    /**
     * Snapshots the shop and passport ids from ShopConfig once. Later ShopConfig changes reach the
     * fields only when one of the refreshing methods runs.
     */
    public TeamRequestController(ResponseCallback callback, String teamId) {
        super(callback);
        this.shop_id = ShopConfig.getInstance().getShopId();
        this.passPortId = ShopConfig.getInstance().getPassportId();
        this.teamId = teamId;
        setTeamIdsAsJson(teamId);
    }

    /**
     * Leaves every field null; call setTeamId, and fill the shop fields, before using field-based
     * methods.
     */
    public TeamRequestController(ResponseCallback callback) {
        super(callback);
    }

    public TeamRequestController(ResponseCallback callback, Context context) {
        super(callback, context);
    }

    private void setTeamIdsAsJson(String teamId) {
        JSONArray teamIds = new JSONArray();
        // Example: "t1" becomes ["t1"]; a null id becomes [""].
        teamIds.put(teamId != null ? teamId : "");
        this.teamIdsAsJson = teamIds.toString();
    }

    public String getTeamId() {

        return teamId;
    }

    /**
     * Keeps teamIdsAsJson in step with teamId and returns this for chaining.
     */
    public TeamRequestController setTeamId(String tid) {
        this.teamId = tid;
        this.setTeamIdsAsJson(tid);
        return this;
    }

    /**
     * 有部落分组到详情
     */
    public void getTeamsByShopId(String sHopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("b_id", sHopId);
        // Fills the ${b_id} placeholder and also sends b_id. A null sHopId makes replace throw
        // NullPointerException. The HashMap here, unlike the TreeMap elsewhere, gives no sorted
        // key order.
        String url2 = ServerUrl.TEAM.GET_TEAM_BY_SHOP_ID.replace("${b_id}", sHopId);
        getSendRequest(url2, map, 2127, true, "");
    }


    /**
     * Fastjson decode
     */
    public TeamInfo parseTeamInfo(String teamJson) {
        // Null or empty input returns null. Otherwise Fastjson maps the JSON onto TeamInfo, and
        // malformed JSON throws rather than returning null.
        if (TextUtils.isEmpty(teamJson)) {
            return null;
        }
        return JSON.parseObject(teamJson, TeamInfo.class);
    }

    //退出部落
    public void quitTeam(String teamId, String passportId) {
        String url = "/api/t-member/club/member/quit_team";
        Map<String, Object> map = new HashMap<>();
        map.put("team_id", teamId);
        // The passport id is sent under "b_id".
        map.put("b_id", passportId);
        postSendRequest(url, map, 7001, true, "");
    }


    //请求添加到部落成员
    public void requestAddMember(String teamId, String passport_id, String shop_id) {
        String url = "/api/t-member/club/member/member";
        TreeMap<String, Object> params = new TreeMap<>();
        // Same path as requestMemberJoinTeam, but the ids come from the arguments and the source
        // is Constants.ORDER_SOURCE. The JSONObject itself, not its string, goes under "data".
        JSONObject json = new JSONObject();
        try {
            json.put("team_id", teamId);
            json.put("passport_id", passport_id);
            json.put("b_id", shop_id);
            json.put("source", Constants.ORDER_SOURCE);
        } catch (Exception e) {
            // If a put fails, the partly filled object is still posted.
            e.printStackTrace();
        }
        params.put("data", json);
        postSendRequest(url, params, 7000, true, "");
    }

    //搜索联系人分享
    public void sendContactInvite(String teamId, String master_passport,
                                  String master_bid, String slave_passport,
                                  String slave_bid) {
        // Rereads the shop fields from ShopConfig, which also updates them for later field-based
        // calls. The invite payload itself uses only the arguments.
        this.shop_id = ShopConfig.getInstance().getShopId();
        this.passPortId = ShopConfig.getInstance().getPassportId();
        String url = "/api/t-member/club/member/invite";
        JSONObject data = new JSONObject();
        try {
            data.put("team_id", teamId);
            data.put("master_passport_id", master_passport);
            data.put("master_b_id", master_bid);
            data.put("slave_passport_id", slave_passport);
            data.put("slave_b_id", slave_bid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new TreeMap<>();
        // The JSONObject itself, not its string form, is placed under "data".
        map.put("data", data);
        postSendRequest(url, map, 3219, true, "");
    }

    //联系人统一业务 加联系人
    public void requestSendAddmemberInvite(String teamId, String mobile) {
        this.shop_id = ShopConfig.getInstance().getShopId();
        this.passPortId = ShopConfig.getInstance().getPassportId();
        String url = "/api/team/club/team/invite";
        Map<String, Object> map = new TreeMap<>();
        map.put("t_id", teamId);
        // Sends the passport id just reread from ShopConfig, not one passed by the caller.
        map.put("passport_id", passPortId);
        map.put("mobile", mobile);
        postSendRequest(url, map, 3218, true, "");
    }

    /**
     * 点赞
     */
    public void requestNetData_like(String idd) {
        this.shop_id = ShopConfig.getInstance().getShopId();
        this.passPortId = ShopConfig.getInstance().getPassportId();
        Map<String, Object> maps = new TreeMap<>();
        maps.put("passport_id", passPortId);
        maps.put("b_id", shop_id);
        // Fills ${id} in the like path. A null idd makes replace throw NullPointerException.
        String url = ServerUrl.INDEX.team_posts_like.replace("${id}", idd);
        getSendRequest(url, maps, 5001, true, "");
    }

    public void test() {
        String url = "http://gank.io/api/data/Android/10/1";
        getSendRequest(url, new TreeMap<String, Object>(), 8000, false, "");
    }
}
