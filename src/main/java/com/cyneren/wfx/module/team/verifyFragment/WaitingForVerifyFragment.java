package com.cyneren.wfx.module.team.verifyFragment;

import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.team.VerifyEnterTeamActivity;

public class WaitingForVerifyFragment extends VerifyBaseFragment {
    /**
     * Loading is started from onResume, so the pending list reloads after a request was approved
     * or refused on the applicant's screen.
     */
    public WaitingForVerifyFragment(){
        isRequestOnCreate = false;
    }

    /**
     * A pending request opens the applicant's screen (ApplyingInfoActivity), where it is approved
     * or refused.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        mPulltoRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                Object verify = parent.getItemAtPosition(position);
                if (verify instanceof MemberVerify) {
                    UiHelper.startApplyingInfoActivity(WaitingForVerifyFragment.this, (MemberVerify) verify,
                            getActivity().getIntent().getStringExtra(VerifyEnterTeamActivity.MEMBER_ID_TAG));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Asks for the join requests still waiting ("apply") at the adapter's current page.
        mController.requestWaitingForVerifyList(teamId, "apply", mAdapter.getPage());
    }
}
