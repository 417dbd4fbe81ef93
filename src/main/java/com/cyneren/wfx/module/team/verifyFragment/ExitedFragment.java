/*
 * Lists team members who have quit. Loading is deferred from view creation to every resume, and
 * pages are requested with status "quited".
 */
package com.cyneren.wfx.module.team.verifyFragment;

public class ExitedFragment extends VerifyBaseFragment {
    public ExitedFragment(){
        isRequestOnCreate = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
    @Override
    protected void requestData(){
        super.requestData();
        mController.requestMemberList("quited", 0, mAdapter.getPage(), teamId, "", false);
    }
}
