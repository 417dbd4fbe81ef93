/*
 * Defines the presenter and view pair for the team member list screen, on top of BasePresenter and
 * BaseView. The view passes clicks, refresh gestures, delete requests and select-all to
 * MemberManagerPresenter, which reports the viewer's role and team id. The presenter drives the
 * screen through View: it delivers data, switches batch mode, sets the toolbar and bottom bar,
 * shows dialogs and toasts, and reads paging and sort state back from it. Both are interfaces
 * only; they hold no state or behaviour.
 */
package com.cyneren.wfx.module.team.memberManager;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * 团队成员列表
 *
 */

public interface MemberManagerContract {

    interface MemberManagerPresenter extends BasePresenter {
        void requestMemberList();

        void onSetMemberLevelClick();

        void onMemberClick(int position, TeamMember teamMember, boolean isEditMode);

        void onTvbarRightClick(boolean isEditMode);

        void onDeleteMemberClick(List<String> selectPositions, int selectNum, String memberShopIds);

        void onPullUpToRefresh();

        void onPullDownToRefresh();

        void setCheckedAll(boolean checkedAll);

        void notifyMyStateInTeam(boolean isOwner, boolean isAdmin);

        boolean isAdmin();

        boolean isOwner();

        String getMyIdInTeam();

        void start();
    }

    /**
     * Because this type is named View, code that also imports android.view.View has to qualify one
     * of the two.
     */
    interface View extends BaseView<MemberManagerPresenter> {
        void onGetData(TeamMemberData response);

        void selectItem(int select, TeamMember teamMember);

        void onBatMode(boolean isBatMode);

        String getSelectedMemberShopIds();

        void setTvBarRightEnable(boolean enable);

        void setTvBarRightVisible(boolean visible);

        void setBottomLayoutParentVisibility(int visibility);

        void onRefreshDone();

        void showSortDialog();

        void setPageZero();

        void notifyKickSuccess();

        /**
         * Redeclared from BaseView so that it is listed with this screen's other view operations.
         */
        @Override
        void showToast(String msg);

        int getPage();

        void disableMemberLevelTv();

        String getSortType();

        String getSortOrder();

        void showLoadingDialog();

        void dismissDialog();

        void pullDown(int position);
    }
}
