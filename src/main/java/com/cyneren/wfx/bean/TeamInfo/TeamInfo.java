/*
 * Gathers what is known about one team into one serializable object: the core Team record, its
 * owner and managers, chat group, two menu bars, product link, split record, supplier details,
 * tags and a URL. The menu bars hold trees of BottomButton entries. A button rewrites its action
 * parameter through WebViewProcessHelper and adds its locally set team id when one is present.
 * Type names and integer status codes are exposed as constants for callers.
 */
package com.cyneren.wfx.bean.TeamInfo;

import android.text.TextUtils;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class TeamInfo extends BaseData {
    public static final String DISTRIBUTOR = "distributor";
    public static final String ENCLOSED = "enclosed";
    public static final String FANS = "fans";
    public static final String INDEPENDENT = "independent";
    public static final String OPEN = "open";
    /**
     * Status codes run from 100 to 109, one per state. They are plain ints rather than an enum, so
     * any int can be passed where one is expected and a switch over them needs a default case.
     */
    public static final int STATUS_AGREE_TO = 104;
    public static final int STATUS_APPLYING = 103;
    public static final int STATUS_BE_INVITED = 109;
    public static final int STATUS_DELETED = 108;
    public static final int STATUS_IN_TEAM = 107;
    public static final int STATUS_MANAGER = 100;
    public static final int STATUS_NORMAL = 106;
    public static final int STATUS_NOT_IN_TEAM = 102;
    public static final int STATUS_OWNER = 101;
    public static final int STATUS_TEAM_FULL = 105;
    private static final long serialVersionUID = -4242515504137345835L;
    public int applied_num;
    public ChatExendedBean extended;
    /**
     * These are two separate menus of the same MenuBar shape, and either stays null when the
     * parsed data lacks it.
     */
    public MenuBar extended_menubar;
    public Group group;
    public int is_full;
    public List<TeamMember> managers;
    public MenuBar menubar;
    public TeamMember owner;
    public int posts_num;
    public ProductUrl products_url;
    public Split split;
    public Supplier supplier;
    public List<String> tags;
    public Team team;
    public String url;

    /**
     * One menu entry. sub_button nests more BottomButton entries, so a menu can be a tree of any
     * depth, and every node must stay Serializable for the whole tree to serialize.
     */
    public static class BottomButton implements Serializable {
        private static final long serialVersionUID = 9052714711024054959L;
        public String action_param;
        public String action_type;
        public String name;
        public List<BottomButton> sub_button;
        /**
         * Excluded from (de)serialization by JSONField, so it is only set locally and is null on any
         * freshly parsed button.
         */
        @JSONField(deserialize = false, serialize = false)
        public String teamId;

        /**
         * Always runs the one-argument replaceSpecialUrl on action_param first. When teamId is
         * neither null nor empty, that result is discarded and the two-argument form with teamId
         * is returned instead. So a teamId of null or "" gives the one-argument result, while a
         * teamId of "42" gives replaceSpecialUrl(action_param, "42").
         */
        public String getFilteredParam() {
            String result = WebViewProcessHelper.replaceSpecialUrl(this.action_param);
            if (!TextUtils.isEmpty(this.teamId)) {
                result = WebViewProcessHelper.replaceSpecialUrl(this.action_param, this.teamId);
            }
            return result;
        }
    }

    /**
     * Chat group tied to a team, with limits and counts as ints, status as a String, and created
     * and updated times as longs.
     */
    public static class Group implements Serializable {
        private static final long serialVersionUID = 1410476505723027091L;
        public long created_at;
        public String group_description;
        public String group_name;
        public String id;
        public int is_temp;
        public int max_members_num;
        public int numbers_num;
        public String owner_b_id;
        public String owner_passport_id;
        public String status;
        public String supplier_id;
        public String team_id;
        public long updated_at;
    }

    public static class MenuBar implements Serializable {
        private static final long serialVersionUID = 6535183051309670095L;
        public List<BottomButton> button;
    }

    public static class ProductUrl implements Serializable {
        private static final long serialVersionUID = -8338358531801740815L;
        public String action_type;
        public String link;
    }

    /**
     * Split record linking a team and a supplier, with cancellation fields, a level, a percentage
     * and a type. Its times are ints, unlike the long times in Group and Supplier.
     */
    public static class Split implements Serializable {
        /**
         * String values for a split type. Compare them with equals, since two equal strings need
         * not be the same object.
         */
        public static String DIFFERENCE = "difference";
        public static String PERCENTAGE = "percentage";
        private static final long serialVersionUID = -5560891484293944988L;
        public String auth_info;
        public int cancelled_at;
        public String cancelled_op_id;
        public String cancelled_reason;
        public String cancelled_type;
        public int cooperated_at;
        public int created_at;
        public int credit_level;
        public String default_level_id;
        public String default_level_name;
        public String id;
        public int members_num;
        public String owner_b_id;
        public String owner_nickname;
        public String split_level;
        public int split_percentage;
        public String split_type;
        public String status;
        public String supplier_avatar;
        public String supplier_id;
        public String supplier_title;
        public String team_avatar;
        public String team_id;
        public String team_name;
    }

    /**
     * Supplier profile. Share texts appear twice: once as default_share, and again under
     * info.share with separate goods and home entries, all of type ShareContent.
     */
    public static class Supplier implements Serializable {
        private static final long serialVersionUID = -299208120626997451L;
        public String apply_b_type;
        public int authenticated;
        public String bulletin;
        public int cid;
        public long created_at;
        public ShareContent default_share;
        public String desc;
        public long enable_qq;
        public Info info;
        public String location;
        public int new_product_count;
        public String nick;
        public String passport_id;
        public String pic_path;
        public int product_count;
        public String source;
        public int split_cycle;
        public String split_rule;
        public String spm;
        public String supplier_banner;
        public String supplier_id;
        public String supplier_title;
        public long updated_at;
        public int verified;

        /**
         * Contact details nested under Supplier.info, together with the Share pair below.
         */
        public static class Info implements Serializable {
            private static final long serialVersionUID = 2783649510625424174L;
            public String kefu;
            public String location;
            public String qq;
            public Share share;
            public String weixin;
            public String weixin_focus;
        }

        public static class Share implements Serializable {
            private static final long serialVersionUID = 2299913534490683935L;
            public ShareContent goods;
            public ShareContent home;
        }

        public static class ShareContent implements Serializable {
            private static final long serialVersionUID = -1566303324292199347L;
            public String share_desc;
            public String share_title;
        }
    }
}
