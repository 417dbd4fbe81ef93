package com.cyneren.wfx.module.team.teamlist;

import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract of the team lists (my teams, applied teams): the presenter loads the teams and hands
 * the view one flat list.
 */
public interface TeamListContract {

    interface View extends BaseView<TeamListPresenter> {

        void addData(List<Teams.TeamArrEntity.OwnerEntity> teamList);

        void showLoadingDialog();

        void dismissDialog();
    }

    interface TeamListPresenter extends BasePresenter {

        void start();

        void requestData();

        /**
         * The teams of the last reply as one list.
         */
        List<Teams.TeamArrEntity.OwnerEntity> getEntityList();
    }
}
