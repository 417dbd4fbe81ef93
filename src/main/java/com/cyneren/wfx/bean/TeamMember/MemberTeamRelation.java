/*
 * Ties one TeamMember to a MemberVerify record and an Invite, with request-state and invite-state
 * constants. It answers role questions from the member part.
 */
package com.cyneren.wfx.bean.TeamMember;

import java.io.Serializable;

public class MemberTeamRelation implements Serializable {
    public static final String APPLY = "apply";
    public static final String APPROVE = "approve";
    public static final String REFUSE = "refuse";
    private static final long serialVersionUID = -3896329272819162436L;
    public Invite invite;
    public TeamMember tm;
    public MemberVerify tml;

    public static class Invite implements Serializable {
        public static final String WAIT = "wait";
        private static final long serialVersionUID = -1221919570108838056L;
        public int agreed_at;
        public int created_at;
        public String id;
        public String master_b_id;
        public String master_passport_id;
        public String slave_b_id;
        public String slave_passport_id;
        public String status;
        public String team_id;
        public int updated_at;
    }

    /**
     * Returns false when tm is null. Otherwise it is true only if is_manager or is_owner equals
     * exactly 1, so a flag of 2 or -1 counts as not set.
     */
    public boolean isManagerOrOwner() {
        if (this.tm == null) {
            return false;
        }
        return this.tm.is_manager == 1 || this.tm.is_owner == 1;
    }

    public boolean isOwner() {
        return this.tm != null && this.tm.is_owner == 1;
    }
}
