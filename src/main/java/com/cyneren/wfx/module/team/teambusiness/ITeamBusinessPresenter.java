package com.cyneren.wfx.module.team.teambusiness;

import android.content.Context;

/**
 * Presenter of the team home: loads the team and the user's relation to it, and joins / applies.
 */
public interface ITeamBusinessPresenter {

    /**
     * Creates the request controllers and loads the team info (then the relation).
     */
    void sendRequestUpdateTeamInfo(Context context);

    String getTeamId();

    boolean isManagerOrOwner();

    void onApplyToJoinClick();

    void joinTeam();

    void agreeApplyTeam();

    void startApplyToJoinTeam();

    void startApplyToJoinTeamByKey();
}
