/*
 * Base list adapter that splits row building into hooks: subclasses supply the row layout id, a
 * holder instance, the view-binding step and the value-filling step. getView inflates and binds
 * only when no recycled view is passed in, and it fills values on every call.
 */
package com.cyneren.wfx.module.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyAdapter<T> extends BaseAdapter {

	protected List<T> mDatas;

	protected LayoutInflater mInflater;

	protected Context mContext;

	public MyAdapter(List<T> mDatas, Context mContext) {
		this.mDatas = mDatas;
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override public int getCount() {
		// A null data list is reported as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	/*
     *获取列表子项布局资源id
     */
	protected abstract int getItemRes();

	/*
     *创建ViewHoler对象
     */
	protected abstract BaseViewHolder createViewHolder();

	/*
	 *绑定界面控件ID，为ViewHoler赋值
	 */
	protected abstract void bindViewById(View convertview, BaseViewHolder baseHoler);

	/*
	 * 设置列表项的内容
	 */
	protected abstract void setItemValue(int position, BaseViewHolder baseHoler);

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder baseHoler;
		if (convertView == null) {
			baseHoler = createViewHolder();
			// Passing parent with attachToRoot set to false lets the row take its layout params
			// from its XML without adding it to the list.
			convertView = mInflater.inflate(getItemRes(), parent, false);
			bindViewById(convertView, baseHoler);
			convertView.setTag(baseHoler);
		} else {
			baseHoler = (BaseViewHolder) convertView.getTag();
		}
		setItemValue(position, baseHoler);
		// An optional overload that also receives the row view. It is empty by default, so
		// subclasses override it only when they need the view itself, and it runs after the
		// two-argument version.
		setItemValue(position, baseHoler, convertView);
		convertView.setTag(baseHoler);
		return convertView;
	}

	protected void setItemValue(int position, BaseViewHolder holder, View contentView) {
	}

}
