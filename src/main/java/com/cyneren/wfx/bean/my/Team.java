/*
 * Holds a public count and a public list of Teams.TeamArrEntity.OwnerEntity; the list has a getter
 * but no setter, so it is assigned directly.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class Team {

    public int count;

    public List<Teams.TeamArrEntity.OwnerEntity> team_arr;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public List<Teams.TeamArrEntity.OwnerEntity> getTeam_arr() {
        return team_arr;
    }
}
