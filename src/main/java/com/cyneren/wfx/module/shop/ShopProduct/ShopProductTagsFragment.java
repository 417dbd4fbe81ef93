/*
 * Shows the shop's product tags in a RecyclerView and, in edit mode, lets the user reorder and
 * delete them. It keeps two lists: realList holds the last saved tags and mTempList is the working
 * copy. The adapter adopts mTempList by reference on its first addAll, so drags and deletes change
 * mTempList directly. Saving sends mTempList and copies it into realList when the request
 * succeeds. Cancelling refills the shared list from realList. Tag data is requested through the
 * host activity and arrives by setTags or updateTag.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.product.category.CategoryDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品标签页
 * Use the {@link ShopProductTagsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopProductTagsFragment extends BaseFragment implements TagsListAdapter.OnStartDragListener, ShopProductActivity.OnChangeTagFragmentMode, TagsListAdapter.OnDeleteItemListener {
    /**
     * Request code for the category detail screen; the adapter launches with it and
     * onActivityResult matches it.
     */
    public static final int REQUEST_TAG_DETAIL = 100;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ShopProductTagsFragment.
     */
    public static ShopProductTagsFragment newInstance() {
        // The bundle is empty; the fragment takes no arguments.
        ShopProductTagsFragment fragment = new ShopProductTagsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private TagsListAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private View editTitle;
    private View space;
    /**
     * Starts at 1, the value of TagsListAdapter.MODE_NORMAL.
     */
    private int currentMode = 1;
    /**
     * 用于保存编辑的情况
     * 只有点击保存上传数据结束才更新真实数据
     * */
    protected List<ProductCategoryBean> mTempList = new ArrayList<>();
    protected List<ProductCategoryBean> realList = new ArrayList<>();

    private void requestTags(){
        // Returns when the fragment is not attached; loading is only delegated when the host is a
        // ShopProductActivity.
        if(!isAdded()){
            return;
        }
        final Activity activity = getActivity();
        if(activity instanceof ShopProductActivity){
            ((ShopProductActivity)activity).requestTags();
        }
    }

    @NonNull
    protected TagsListAdapter getAdapter() {
        // Protected factory, so a subclass can supply a different adapter.
        return new TagsListAdapter(getActivity(),this);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_tag;
    }

    @Override
    public int getCurrentMode() {
        return currentMode;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        editTitle = view.findViewById(R.id.editTitle);
        space = view.findViewById(R.id.space);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.tagsRecyclerView);
        //设置layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = getAdapter();
        mAdapter.setmFragment(this);
        // A fresh adapter has no list yet, so addAll makes mTempList itself the adapter's list
        // rather than a copy.
        mAdapter.addAll(mTempList);
        mAdapter.setOnDeleteItemListener(this);
        //设置Adapter
        recyclerView.setAdapter(mAdapter);

        // Drag and drop is handled by ItemTouchHelper; the adapter's drag handles reach it through
        // onStartDrag.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter, getActivity());
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // Tags are requested only after the adapter is attached, so a later setTags can notify it.
        requestTags();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CATEGORY is the result code the detail screen returns on change; the edited tag
        // is written into the item that was last clicked.
        if(requestCode == REQUEST_TAG_DETAIL && resultCode == CategoryDetailsActivity.RESULT_CATEGORY){
            if(data!=null){
                final ProductCategoryBean resultTag = (ProductCategoryBean) data.getSerializableExtra("category_bean");
                // The adapter records lastClickPosition when a row is clicked. Only name and
                // bp_count are copied, and realList holds the same bean objects, so both lists see
                // the change.
                final ProductCategoryBean oldBean = mAdapter.itemList.get(mAdapter.lastClickPosition);
                oldBean.name = resultTag.name;
                oldBean.bp_count = resultTag.bp_count;
                mAdapter.notifyItemChanged(mAdapter.lastClickPosition);
            }
        }
    }

    @Override
    public void onCancelOperate() {
        // clear empties the adapter's list, which is mTempList, and addAll then refills that same
        // list from realList, undoing unsaved edits.
        mAdapter.clear();
        mAdapter.addAll(realList);
    }

    @Override
    public void onChangeMode(int mode) {
        currentMode = mode;
        // Each call flips both views whatever the mode value is, with space always opposite to
        // editTitle, so calls must alternate between the two modes.
        editTitle.setVisibility(editTitle.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        space.setVisibility(editTitle.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        mAdapter.changeMode(mode);
    }

    @Override
    public void onDeleteItem(int position) {
        // The adapter passes RecyclerView.NO_POSITION (-1) for a detached row, which is ignored.
        if(position<=-1){
            return;
        }
        // Removing from mTempList also removes from the adapter's list because the two are the
        // same object.
        mTempList.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onSaveOperate() {
        // Sends the tags in their current order. realList is only replaced on success, so after a
        // failure cancelling still restores the last saved state.
        NetworkRepository.requestBulkEditTags(mTempList, new BaseHttpCallBack<String>(){
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                realList.clear();
                realList.addAll(mTempList);
            }

            @Override
            protected void onServerLogicError(String logicStatusCode, String errorMsg) {
                String errorToastMsg = BaseHttpRequest.dealWithCommErrorCode(logicStatusCode, errorMsg);
                // The response can arrive after the fragment has been detached.
                final Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                Toast.makeText(activity,errorToastMsg, Toast.LENGTH_SHORT).show();
            }


        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void setTags(List<ProductCategoryBean> categoryBeans){
        // Both lists receive the same bean objects. Without an adapter yet, initView later picks
        // up mTempList.
        mTempList.clear();
        realList.clear();
        realList.addAll(categoryBeans);
        mTempList.addAll(categoryBeans);
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新标签
     * 当标签有修改的时候就可以调用这个方法直接更新
     * @param bean
     */
    public void updateTag(ProductCategoryBean... bean){
        // Each bean is inserted at index 0, so updateTag(a, b) leaves b first and a second.
        for (ProductCategoryBean categoryBean : bean) {
            realList.add(0,categoryBean);
            mTempList.add(0,categoryBean);
        }
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
