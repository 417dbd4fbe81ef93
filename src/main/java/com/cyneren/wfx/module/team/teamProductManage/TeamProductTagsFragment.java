/*
 * Shows the team version of the shop product tag list. It reuses the parent fragment's tag list
 * and editing, and adds the team id, which it reads from its arguments in onCreate before any save
 * can run. Saving sends mTempList with that team id to the team bulk-edit request. It copies
 * mTempList into realList only after success, and shows server logic errors as a toast. The inner
 * adapter opens the team category details screen for a tapped category.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductTagsFragment;
import com.cyneren.wfx.module.shop.ShopProduct.TagsListAdapter;

public class TeamProductTagsFragment extends ShopProductTagsFragment {
    private String teamId;

    @NonNull
    @Override
    protected TagsListAdapter getAdapter() {
        return new TeamTagsListAdapter(getActivity(), this);
    }

    public static TeamProductTagsFragment newInstance(Bundle bundle) {
        TeamProductTagsFragment fragment = new TeamProductTagsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance must get a bundle holding "key_team_id", the key the activity fills; with no
        // arguments getArguments() returns null and this line throws.
        teamId = getArguments().getString("key_team_id");
    }


    @Override
    public void onSaveOperate() {
        NetworkRepository.requestBulkEditTeamProductTags(mTempList, teamId, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // realList changes only after the server accepts the edit, so a failed save leaves
                // the previous order and contents in realList.
                realList.clear();
                realList.addAll(mTempList);
            }

            @Override
            protected void onServerLogicError(String errCode, String msg) {
                String text = BaseHttpRequest.dealWithCommErrorCode(errCode,msg);
                final Activity activity = getActivity();
                // The response can arrive after the fragment has left its activity; the toast is
                // then skipped because there is no context to show it in.
                if(activity == null){
                    return;
                }
                Toast.makeText(activity,text,Toast.LENGTH_SHORT).show();
            }
        });
    }


    class TeamTagsListAdapter extends TagsListAdapter {

        public TeamTagsListAdapter(Activity activity, OnStartDragListener dragListener) {
            super(activity, dragListener);
        }

        @Override
        protected void startCategoryDetail(ProductCategoryBean bean) {
            UiHelper.startTeamCategoryDetailsActivity(mFragment, bean, REQUEST_TAG_DETAIL);
        }
    }
}
