/*
 * Pairs an empty View, typed by InTeamPresenter, with an empty InTeamPresenter; both add nothing
 * to the base contracts.
 */
package com.cyneren.wfx.module.team.ylteam.fragments.myteam;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface InTeamConstract {

    interface View extends BaseView<InTeamPresenter> {

    }

    interface InTeamPresenter extends BasePresenter {

    }
}
