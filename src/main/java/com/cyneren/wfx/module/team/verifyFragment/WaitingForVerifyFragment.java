package com.cyneren.wfx.module.team.verifyFragment;

public class WaitingForVerifyFragment extends VerifyBaseFragment {
    /**
     * Loading is started from onResume, so the pending list reloads after a request was approved
     * or refused on the applicant's screen.
     */
    public WaitingForVerifyFragment(){
        isRequestOnCreate = false;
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
