/*
 * Generic list adapter base that recycles row views with the holder pattern. getView inflates
 * getItemRes only when no convertView is passed, and it lets createViewHoulder and bindViewById
 * fill a holder that it stores in the view's tag. On every call it hands that holder to
 * setItemValue to fill the row for the position.
 */
package com.cyneren.wfx.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyAdapter <T> extends BaseAdapter{
    

    protected List<T> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public MyAdapter(List<T> pDatas, Context pContext) {
        mDatas = pDatas;
        mContext = pContext;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Assumes a non-null list and a position below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHoulder mBaseViewHoulder = null;
        if(convertView == null){
            mBaseViewHoulder = createViewHoulder();
            // Inflated with a null parent, so the layout params of the row's root in the XML are
            // not applied.
            convertView = mInflater.inflate(getItemRes(), null);
            bindViewById(convertView, mBaseViewHoulder);
            convertView.setTag(mBaseViewHoulder);
        }else {
            mBaseViewHoulder = (BaseViewHoulder) convertView.getTag();
        }
        setItemValue(position, mBaseViewHoulder);
        convertView.setTag(mBaseViewHoulder);
        return convertView;
    }

    protected abstract void bindViewById(View convertView, BaseViewHoulder pBaseViewHoulder);

    protected abstract void setItemValue(int position, BaseViewHoulder pBaseViewHoulder);

    protected abstract int getItemRes();

    protected abstract BaseViewHoulder createViewHoulder();

}
