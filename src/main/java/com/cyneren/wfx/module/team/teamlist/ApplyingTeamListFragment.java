/*
 * Shows the teams the current shop has applied to by swapping its own adapter and presenter in for
 * the base fragment's defaults. The presenter requests the list for ShopConfig's shop id and keeps
 * the response in its team field. It then passes team_arr to the view through addData, which
 * replaces the adapter contents. Loading runs from onResume rather than from initView, so the list
 * is fetched again each time the page comes back into view. The refresh broadcast that the base
 * class registers also reloads it.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.app.Activity;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.my.Team;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;

import java.util.List;

import okhttp3.Call;

/**
 * 正在申请的团队Fragment
 */

public class ApplyingTeamListFragment extends TeamListBaseFragment {

    /**
     * Left empty so that initView does not start a request. onResume starts one right after, so
     * doing both would send two requests when the page first appears.
     */
    @Override
    protected void initStart() {
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ApplyingTeamListAdapter(getActivity());
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ApplyingTeamListPresenter(this);
    }


    class ApplyingTeamListAdapter extends TeamListAdapter {

        public ApplyingTeamListAdapter(Activity context) {
            this(context,null);
        }

        public ApplyingTeamListAdapter(Activity context, List<Teams.TeamArrEntity.OwnerEntity> list) {
            super(context, list);
            // Hides the add-members button on every row, because getView reads this flag each time
            // it binds a row.
            isShowAddMembers = false;
        }

        @Override
        protected void onContentLayoutClick(Teams.TeamArrEntity.OwnerEntity team) {
            UiHelper.startTeamBusinessPage(mContext,team.getTeam_name(),team.getTeam_avatar(),team.getId());
        }
    }

    @Override
    protected String getEmptyContent() {
        return "没有正在申请的团队";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    /**
     * Overrides only the data source. getEntityList is answered from the last response rather than
     * from the base presenter.
     */
    class ApplyingTeamListPresenter extends TeamListPresenterImpl{

        private Team team ;

        public ApplyingTeamListPresenter(TeamListContract.View mView) {
            super(mView);
        }

        private void  loadApplyingTeams(){
            NetworkRepository.requestTeamListApplied(ShopConfig.getInstance().getShopId(), new BaseHttpCallBack<Team>() {

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(Team response) {
                    super.onResponse(response);
                    // Must be stored before getEntityList is called on the next line, because that
                    // method reads this field.
                    team = response;
                    List<Teams.TeamArrEntity.OwnerEntity> teamList = getEntityList();
                    getMView().addData(teamList);
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    // The base fragment's showLoadingDialog is empty. So in practice only the
                    // dismiss in onAfter has a visible effect.
                    getMView().showLoadingDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    getMView().dismissDialog();
                }
            });
        }


        @Override
        public List<Teams.TeamArrEntity.OwnerEntity> getEntityList() {
            return team.team_arr;
        }

        @Override
        public void requestData() {
            loadApplyingTeams();
        }
    }
}
