/*
 * Lists group-buy entries requested with status 1 in their own adapter, and opens the editor with
 * mode 3 and 2.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationListNotStartedAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class GroupCombinationNotStartedFragment extends BaseCombinationListFragment {

    @Override
    protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
        return new GroupCombinationListNotStartedAdapter(getActivity());
    }

    @Override
    protected void startEdit(GroupCombinationBean data) {
        // Matches the mode the all-entries list uses for status 1.
        UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 2, GroupCombinationActivity.REQUEST_GROUP_COMBINATION_EDIT);
    }

    @Override
    public void startRequest() {
        // Status 1 filters the list to these entries.
        requestData(1);
    }
}
