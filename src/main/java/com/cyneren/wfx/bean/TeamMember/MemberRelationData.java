/*
 * Two public fields: the relation status string as received, and the other user's TeamMember
 * record.
 */
package com.cyneren.wfx.bean.TeamMember;

/**
 * Friend relation with another user: the relation status and that user's member record.
 */
public class MemberRelationData {
    public String rel_status;
    public TeamMember to_userinfo;
}
