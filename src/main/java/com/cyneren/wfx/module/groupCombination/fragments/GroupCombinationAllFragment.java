/*
 * Lists group-buy entries of all statuses (request status 0) with its own adapter, and opens the
 * editor in a mode picked from each entry's status.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationAllAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class GroupCombinationAllFragment extends BaseCombinationListFragment {

    @Override
    protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
        return new GroupCombinationAllAdapter(getActivity());
    }

    @Override
    protected void startEdit(GroupCombinationBean data) {
        // Maps the entry's status to the editor's fifth argument: 1 gives 2, 2 gives 1 and 3 gives
        // 3. Any other status opens nothing.
        int status = data.status;
        switch (status) {
            case 1:
                UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 2, GroupCombinationActivity.REQUEST_GROUP_COMBINATION_EDIT);
                break;
            case 2:
                UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 1, GroupCombinationActivity.REQUEST_GROUP_COMBINATION_EDIT);
                break;
            case 3:
                UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 3, GroupCombinationActivity.REQUEST_GROUP_COMBINATION_EDIT);
                break;
        }
    }

    @Override
    public void startRequest() {
        // Status 0 asks for entries of every status.
        requestData(0);
    }
}
