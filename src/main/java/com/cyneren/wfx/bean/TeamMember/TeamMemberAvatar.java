/*
 * Adds no fields, only its own serialVersionUID, which fixes its serialized form.
 */
package com.cyneren.wfx.bean.TeamMember;

/**
 * A team member as listed in the team's avatar row ("tm" array); only avatar is shown.
 */
public class TeamMemberAvatar extends MemberBase {
    private static final long serialVersionUID = 1L;
}
