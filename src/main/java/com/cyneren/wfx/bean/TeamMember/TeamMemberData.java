/*
 * All the numbers default to 0 and tm_arr to null when nothing sets them.
 */
package com.cyneren.wfx.bean.TeamMember;

import java.util.List;

/**
 * A page of team members with the team's totals.
 */
public class TeamMemberData {
    public int count;
    public int manager_count;
    public int member_count;
    public List<TeamMember> tm_arr;
}
