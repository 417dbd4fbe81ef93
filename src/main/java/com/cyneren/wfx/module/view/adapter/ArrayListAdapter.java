/*
 * Holds the item list and answers count, item and id from it; each change method calls
 * notifyDataSetChanged so the attached list redraws. Item ids are plain positions, so they shift
 * when items are removed. The page counter is only stored here: callers advance it after loading
 * more and reset it on refresh. mListView and onSelectClickListener are kept for subclasses to
 * use.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter over a list of items: subclasses only write getView. Keeps the page counter
 * used for loading more, and the list view whose checked row some subclasses read.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	public Activity mContext;
	protected LayoutInflater mInflater;
	public List<T> mList;
	protected ListView mListView;
	protected OnSelectClickListener<T> onSelectClickListener;
	private int mPage;

	public ArrayListAdapter(Activity context) {
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Activity context, List<T> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A null list is replaced by an empty one, so getCount starts at 0.
		mList = list != null ? list : new ArrayList<T>();
	}

	@Override
	public int getCount() {
		// Guards against null because setList can store one.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// There is no bounds check; a position out of range throws from the list.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * Keeps the given list itself, not a copy, so the caller's later edits show after the next
	 * notify.
	 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends in order; a null argument still triggers a notify.
	 */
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

	public void remove(int position) {
		mList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first item equal to the argument, compared with equals.
	 */
	public void remove(T item) {
		mList.remove(item);
		notifyDataSetChanged();
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public int getPage() {
		return mPage;
	}

	public void pagePlusOne() {
		mPage++;
	}

	public void setPageZero() {
		mPage = 0;
	}

	/**
	 * Number of checked rows; adapters whose rows can be checked override it.
	 */
	public int getSelectedNum() {
		return 0;
	}

	public void setOnSelectClickListener(OnSelectClickListener<T> listener) {
		onSelectClickListener = listener;
	}

	public interface OnSelectClickListener<T> {
		void onSelectClick(T item);
	}
}
