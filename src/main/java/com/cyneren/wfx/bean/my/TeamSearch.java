/*
 * Search result holding a total count and a page of team entries that reuse
 * Teams.TeamArrEntity.OwnerEntity, so search results share the shape of team listings.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class TeamSearch {

    private int count;
    private List<Teams.TeamArrEntity.OwnerEntity> team_arr;

    public int getCount() {
        return count;
    }

    public List<Teams.TeamArrEntity.OwnerEntity> getTeam_arr() {
        return team_arr;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTeam_arr(List<Teams.TeamArrEntity.OwnerEntity> team_arr) {
        this.team_arr = team_arr;
    }
}
