/*
 * Shows a single-choice list. Without a SelectorAdapter, the inner name adapter draws the rows
 * from mData and colours the picked row. After setListAdapter, data calls go to that adapter, and
 * refresh only notifies it if it is a BaseAdapter. A click stores the position, redraws the list,
 * optionally copies the checked name into the tab's text, and then calls the listener. setData
 * clears the selection. getAnimHeight counts at most 6 rows, so 10 items give 6 × 44 = 264.
 */
package com.rock.android.tagselector.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.rock.android.tagselector.model.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for TagSelectorView (not served by any registry): the selector a tab gets
 * when its Tags name none, a list of the choices' names with the picked one highlighted. With a
 * SelectorAdapter set, the adapter shows the rows and holds the choices.
 */
class TagSelectorListView extends ListView implements ITagSelector<DataBean> {

    private static final int ITEM_HEIGHT_DP = 44;

    private List<DataBean> mData = new ArrayList<>();
    private SelectorAdapter mSelectorAdapter;
    private ITagSelectorTabView mTabView;
    private ITagSelector.OnItemClickListener mItemClickListener;
    private int mSelectedPosition = INVALID_POSITION;

    private final BaseAdapter mNameAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int padding = dp(15);
            row.setPadding(padding, 0, padding, 0);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(ITEM_HEIGHT_DP));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setText(mData.get(position).name);
            row.setTextColor(position == mSelectedPosition ? 0xFFFF5236 : 0xFF333333);
            return row;
        }
    };

    TagSelectorListView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setAdapter(mNameAdapter);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedPosition = position;
                refresh();
                if (mTabView != null && mTabView.isChangeTagAfterClicked()) {
                    mTabView.getTextView().setText(getCheckedName());
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setTabView(ITagSelectorTabView tabView) {
        mTabView = tabView;
    }

    @Override
    public void setOnItemClickListener(ITagSelector.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DataBean> getData() {
        return mSelectorAdapter != null ? (List<DataBean>) mSelectorAdapter.getData() : mData;
    }

    @Override
    public void setData(List<DataBean> items) {
        mSelectedPosition = INVALID_POSITION;
        if (mSelectorAdapter != null) {
            mSelectorAdapter.setData(items);
        } else {
            mData = new ArrayList<>(items);
        }
        refresh();
    }

    @Override
    public DataBean getDataByPosition(int position) {
        return getData().get(position);
    }

    @Override
    public void setListAdapter(SelectorAdapter adapter) {
        mSelectorAdapter = adapter;
        setAdapter(adapter != null ? (ListAdapter) adapter : mNameAdapter);
    }

    @Override
    public void refresh() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return getData().size();
    }

    @Override
    public int selectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public String getCheckedName() {
        List<DataBean> data = getData();
        return mSelectedPosition >= 0 && mSelectedPosition < data.size() ? data.get(mSelectedPosition).name : "";
    }

    @Override
    public int itemHeight() {
        return mSelectorAdapter != null ? mSelectorAdapter.getItemHeight() : ITEM_HEIGHT_DP;
    }

    @Override
    public int getAnimHeight() {
        return Math.min(getCount(), 6) * itemHeight();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
