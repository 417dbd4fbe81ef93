/*
 * Binds tag rows for a RecyclerView in one of two modes. In normal mode, tapping a row records its
 * position and opens the category detail screen through the fragment. In edit mode, a delete
 * button appears and pressing the drag handle starts a drag through the listener. A delete is
 * reported to OnDeleteItemListener by position, while a drag reorders itemList in place by
 * adjacent swaps.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.logic.UiHelper;

import java.util.Collections;
import java.util.List;

public class TagsListAdapter extends RecyclerView.Adapter<TagsListAdapter.TagsViewHolder> implements ItemTouchHelperAdapter {
    public static interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
    public static interface OnDeleteItemListener{
       void onDeleteItem(int position);
    }
    /**
     * Null until the first addAll; that call adopts the given list by reference, and later calls
     * append to it.
     */
    public List<ProductCategoryBean> itemList;
    private final OnStartDragListener dragStartListener;
    private OnDeleteItemListener onDeleteItemListener;

    public static final int MODE_NORMAL = 1;
    /**
     * Equals 2.
     */
    public static final int MODE_EDIT = MODE_NORMAL +1;
    /**
     * Read when binding and again inside the click and touch handlers at event time.
     */
    private int mode = MODE_NORMAL;
    /**
     * 上个点击的位置
     */
    public int lastClickPosition;
    private Activity mContext;
    protected Fragment mFragment;

    public TagsListAdapter(Activity activity, OnStartDragListener dragStartListener) {
        mContext = activity;
        this.dragStartListener = dragStartListener;
    }

    /**
     * Example: on a fresh adapter addAll(x) makes itemList the list x itself, and a later
     * addAll(y) appends y's items into x.
     */
    public void addAll(List<ProductCategoryBean> list){
        if (itemList != null) {
            itemList.addAll(list);
        }else {
            itemList = list;
        }
        notifyDataSetChanged();
    }

    public void changeMode(int mode){
        // Rebinds every row so the buttons and padding follow the new mode.
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void clear(){
        if(itemList==null){
            return;
        }
        itemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(final TagsViewHolder holder, final int position) {
        // The holder's adapter position is used rather than the passed one, and an unbound holder
        // (NO_POSITION) is skipped.
        final int adapterPosition = holder.getAdapterPosition();
        if(adapterPosition==RecyclerView.NO_POSITION){
            return;
        }
        final ProductCategoryBean bean = itemList.get(holder.getAdapterPosition());

        switch (mode){
            case MODE_NORMAL:
                holder.deleteBtn.setVisibility(View.GONE);
                holder.dragBtn.setImageResource(R.drawable.arrow_right);
                holder.productNumTv.setPadding(0,0,0,0);
                break;
            case MODE_EDIT:
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.dragBtn.setImageResource(R.drawable.icon_tag_drag_list);
                // In edit mode the count text gets right padding from the tagProductNumTvPadding
                // dimension, making room for the visible buttons.
                int horizontalPadding = mContext.getResources().getDimensionPixelSize(R.dimen.tagProductNumTvPadding);
                holder.productNumTv.setPadding(0,0,horizontalPadding,0);
                break;
        }

        holder.productNumTv.setText(String.valueOf(bean.bp_count));
        holder.tagNameTv.setText(bean.name);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing in edit mode or when no fragment is set.
                if(mode == MODE_NORMAL && mFragment!=null){
                    // The row's position read here at click time is the one the fragment later
                    // updates from the detail screen's result.
                    lastClickPosition = holder.getLayoutPosition();
                    startCategoryDetail(bean);
                }
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled only for the synchronous listener call.
                holder.deleteBtn.setEnabled(false);
                if(onDeleteItemListener!=null){
                    // The position is read at click time, so it can be -1 if the row has detached;
                    // the fragment ignores that value.
                    onDeleteItemListener.onDeleteItem(holder.getAdapterPosition());
                }
                holder.deleteBtn.setEnabled(true);
            }
        });
        holder.dragBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drag starts only on ACTION_DOWN in edit mode; returning false lets the button
                // keep handling the touch.
                if (mode == MODE_EDIT && MotionEventCompat.getActionMasked(event) ==   MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_product_tags, parent, false);
        return new TagsViewHolder(inflate);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items in between. Example: moving from 1 to 3 in [a,b,c,d]
        // swaps (1,2) to give [a,c,b,d], then (2,3) to give [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(itemList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(itemList, i, i - 1);
            }
        }
        // One move notification covers the whole shift.
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    public void setmFragment(Fragment mFragment) {
        // Without a fragment, row clicks open nothing.
        this.mFragment = mFragment;
    }

    protected void startCategoryDetail(ProductCategoryBean bean) {
        // Launched from the fragment with REQUEST_TAG_DETAIL, so the result reaches
        // ShopProductTagsFragment.onActivityResult.
        UiHelper.startCategoryDetailsActivity(mFragment, bean,ShopProductTagsFragment.REQUEST_TAG_DETAIL);
    }

    public class TagsViewHolder extends RecyclerView.ViewHolder {

        private ImageButton deleteBtn;
        private TextView productNumTv;
        private ImageButton dragBtn;
        private View contentView;
        private TextView tagNameTv;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public TagsViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            deleteBtn = (ImageButton) itemView.findViewById(R.id.deleteBtn);
            productNumTv = (TextView) itemView.findViewById(R.id.productNumTv);
            dragBtn = (ImageButton) itemView.findViewById(R.id.dragBtn);
            tagNameTv = (TextView) itemView.findViewById(R.id.tagNameTv);
        }
    }
}
