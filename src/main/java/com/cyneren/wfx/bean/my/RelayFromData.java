/*
 * Holds four team strings (id, name, description, avatar) behind plain accessors with no checks,
 * and is one of the typed slots a Relay forward entry can carry through setFromData.
 */
package com.cyneren.wfx.bean.my;

public class RelayFromData {
    private String team_avatar;
    private String team_description;
    private String team_id;
    private String team_name;

    public String getTeam_avatar() {
        return team_avatar;
    }

    public String getTeam_description() {
        return team_description;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_avatar(String team_avatar) {
        this.team_avatar = team_avatar;
    }

    public void setTeam_description(String team_description) {
        this.team_description = team_description;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }
}
