/*
 * Replaces the base post list's adapter with the MMZL adapter. After every load it shows a "no
 * content" placeholder when the list is empty.
 */
package com.cyneren.wfx.module.post;

import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.module.view.adapter.postadapter.MMZLPostAdapter;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;

public class MMZLPostFragment extends PostFragment {
    /**
     * Shows the empty view only when the adapter holds no items; does nothing if initView has not
     * set an empty view.
     */
    private void showOrHideEmptyView(){
        if(listview.getEmptyView()==null){
            return;
        }
        if(adapter.getList().size()==0){
            listview.getEmptyView().setVisibility(View.VISIBLE);
        }else{
            listview.getEmptyView().setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view){
        super.initView(view);
        View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(),"暂无内容",R.drawable.empty_space);
        listview.setEmptyView(emptyView);
    }


    @Override
    protected void newAdapter() {
        adapter = new MMZLPostAdapter(getActivity(),NewPostsAdapter.POST_TYPE.YOULIAO,this);
    }

    /**
     * Runs the base parsing and paging first, so the item count it checks already includes the new
     * page.
     */
    @Override
    protected void onGetPosts(String  json){
        super.onGetPosts(json);
        showOrHideEmptyView();
    }
}
