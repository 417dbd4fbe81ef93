package com.cyneren.wfx.module.groupCombination.fragments;

import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationAllAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class GroupCombinationAllFragment extends BaseCombinationListFragment {

    @Override
    protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
        return new GroupCombinationAllAdapter(getActivity());
    }

    @Override
    protected void startEdit(GroupCombinationBean data) {
        // Each list status opens the editor in a different mode; any status other than 1, 2 or 3
        // opens nothing.
        int status = data.status;
        switch (status) {
            case 1:
                UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 2, 101);
                break;
            case 2:
                UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 1, 101);
                break;
            case 3:
                UiHelper.startEditGroupProductByActivity(getActivity(), data.pt_product_id, data.team_id, 3, 3, 101);
                break;
        }
    }

    @Override
    public void startRequest() {
        requestData(0);
    }
}
