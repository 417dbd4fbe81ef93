/*
 * Builds the share attribution record: who shares (owner), what is shared (from) and the stat code
 * (f_type, f_id). obatinTeamPostIndex fills it for a team post from a PostBean and the current
 * shop config; the other members are plain accessors. The factory never sets platform, so it stays
 * null unless setPlatform is called.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;

/**
 * 文件名：ShareIndex
 * 描    述：用于记录统计：由谁分享的
 */

public class ShareIndex {
    /**
     * "owner_type": 分享者的账号类型----bshop supplier
     * "from_type": 分享的内容类型
     * "from_id": 分享内容的id
     * "f_type": 统计码 (team_post|post)
     * "f_id": 数据表主键
     */
    private String platform;
    private String owner_id;
    private String owner_type;
    private String from_type;
    private String from_id;
    private String f_id;
    private String f_type;

    /**
     * 内部组装分享帖子的分享信息
     *
     * @param bean
     */
    public static ShareIndex obatinTeamPostIndex(PostBean bean) {
        // The team id comes from the group when that id is present and non-empty, otherwise from
        // posts.team_id; bean.posts must be non-null.
        String teamId = "";
        if (bean.group != null) {
            teamId = bean.group.id;
        }
        if (TextUtils.isEmpty(teamId)) {
            teamId = bean.posts.team_id;
        }
        ShareIndex shareIndex = new ShareIndex();
        // The owner is always the current shop, with owner type "bshop".
        shareIndex.setOwner_id(ShopConfig.getInstance().getShopId());  //帖子的分享 自己分享的需要当前店铺的id
        shareIndex.setOwner_type("bshop");
        shareIndex.setFrom_type("team");
        // A null team id from both sources becomes "" here.
        shareIndex.setFrom_id(teamId == null ? "" : teamId);
        shareIndex.setF_type("team_post");
        // f_id is the post's own id, paired with the fixed f_type "team_post".
        shareIndex.setF_id(bean.posts.id);

        return shareIndex;
    }

    public String getF_id() {
        return f_id;
    }

    public String getF_type() {
        return f_type;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_type() {
        return from_type;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
