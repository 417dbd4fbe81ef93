/*
 * Maps adapter positions to list positions around an optional header in slot 0. getItemCount adds
 * one for the header, getItemViewType marks slot 0 as TYPE_HEADER, and onCreateViewHolder wraps
 * the header view itself in a FixedViewHolder. onBindViewHolder skips that holder and shifts every
 * other position down by one before calling the subclass's onBind. The click listener is attached
 * to each data row on every bind, and the page counter is only stored for callers that load or
 * refresh.
 */
package com.cyneren.wfx.module.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with an optional header view, a page
 * counter for loading more and an item click listener. Subclasses create and bind the data rows;
 * onBind gets the position in the list (header not counted).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so it cannot clash with TYPE_NORMAL; a subclass that overrides getItemViewType must
     * keep -1 for the header slot.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_NORMAL = 1;

    protected Context mContext;
    protected List<T> mList;
    protected int page;
    private View mHeaderView;
    private OnItemClickListener<T> mListener;

    public BaseRecyclerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<T>();
    }

    /**
     * Called for every view type except the header, with the type from getItemViewType.
     */
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * position is already the index into mList, corrected for the header.
     */
    public abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifies the whole list, because adding or removing a header shifts every position by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * No footer: the app sets none.
     */
    public View getFooterView() {
        return null;
    }

    public List<T> getList() {
        return mList;
    }

    public void addAll(List<T> list) {
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public int getPage() {
        return page;
    }

    public void pagePlusOne() {
        page++;
    }

    public void setPageZero() {
        page = 0;
    }

    private int getDataCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Slot 0 is the header only while one is set; with a header and 3 items, for example, the
        // 4 slots are header, normal, normal, normal.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        if (mHeaderView != null) {
            count++;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view itself becomes the holder's item view, so it must not be attached
        // anywhere else when the holder is created.
        if (viewType == TYPE_HEADER && mHeaderView != null) {
            return new FixedViewHolder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind and gets no click listener.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // With a header, adapter position 3 is list index 2; without one, both are 3.
        final int realPosition = mHeaderView == null ? position : position - 1;
        final T data = mList.get(realPosition);
        onBind(holder, realPosition, data);
        // Each bind sets a new listener capturing this bind's index and item, so after the list
        // changes the rows must be rebound (notified) or a tap reports stale values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(realPosition, data);
                }
            }
        });
    }

    /**
     * Holder for the header; onBindViewHolder tells it apart from data rows by its class.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base of the subclasses' row holders.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
