/*
 * Lists refused join requests for the team. Like the exited tab, it reloads on every resume and
 * requests pages with status "refuse".
 */
package com.cyneren.wfx.module.team.verifyFragment;

public class NotPassedFragment extends VerifyBaseFragment {
    public NotPassedFragment(){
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
        mController.requestWaitingForVerifyList(teamId, "refuse", mAdapter.getPage());
    }
}
