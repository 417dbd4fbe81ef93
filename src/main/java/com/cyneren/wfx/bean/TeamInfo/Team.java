/*
 * Carries a team record as public mutable fields: identifiers, invite code, counts, text and image
 * fields, on/off values held as ints, and created and updated times as longs.
 */
package com.cyneren.wfx.bean.TeamInfo;

import com.cyneren.wfx.bean.BaseData;

public class Team extends BaseData {
    /**
     * The fixed UID keeps previously serialized Team objects readable after the class changes, as
     * long as this value stays the same.
     */
    private static final long serialVersionUID = -3589438881597341654L;
    public String apply_type;
    public int chat_allowed;
    public int chat_opened;
    public long created_at;
    public String id;
    public String invitecode;
    public int invitecode_allowed;
    public int is_enclose;
    public int members_num;
    public String owner_b_id;
    public String owner_passport_id;
    public int performance_allowed;
    public int recommend_status;
    public String status;
    public String supplier_id;
    public String team_announcement;
    public String team_avatar;
    public String team_background;
    public String team_description;
    public String team_id;
    public int team_leader_upgrade;
    public String team_name;
    public String team_no;
    public String type;
    public long updated_at;
}
