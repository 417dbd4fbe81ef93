package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

/**
 * Posted when the current user's team member info was loaded and cached.
 */
public class RequestTeamMemberEvent {
    public TeamMember teamMember;

    public RequestTeamMemberEvent(TeamMember teamMember) {
        this.teamMember = teamMember;
    }
}
