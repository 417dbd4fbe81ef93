/*
 * Supplies the two order tabs, customer ordering and purchasing, to a ViewPager and hands both
 * fragments the same supplier id and JSON data. The fragments are created up front, and
 * instantiateItem swaps in whatever instance the FragmentManager returns. getCurrentFragment
 * therefore gives the fragment actually attached.
 */
package com.cyneren.wfx.view.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cyneren.wfx.view.order.BaseOrderFragment;
import com.cyneren.wfx.view.order.OrderCustomerFragment;
import com.cyneren.wfx.view.order.PurchaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter
{

	Activity activity;
	/**
	 * Titles and page count come from this array; its length must match the fragments list.
	 */
	String[] tabs =
	{ "代客下单", "采购进货" };
	private List<BaseOrderFragment> fragments;
	private String supplier_id;
    private String jsonData;
	public TabsPagerAdapter(FragmentActivity activity,String supplier_id, String jsonData)
	{
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.supplier_id = supplier_id;
        this.jsonData=jsonData;
		fragments = new ArrayList<BaseOrderFragment>();
		fragments.add(new OrderCustomerFragment());
		fragments.add(new PurchaseFragment());
	}

	@Override
	public int getCount()
	{
		return tabs.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return tabs[position];
	}

	/**
	 * FragmentPagerAdapter calls this only when the fragment for the page is not already held by
	 * the FragmentManager.
	 */
	@Override
	public BaseOrderFragment getItem(int index)
	{
		BaseOrderFragment fragment = fragments.get(index);
		fragment.setSuppliert_id(supplier_id);
        fragment.setJsonData(jsonData);
		return fragment;
	}

	/**
	 * After a restore the manager may return an existing fragment rather than the one from
	 * getItem, so it gets the data again and replaces the list entry.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		BaseOrderFragment fragment = (BaseOrderFragment) super.instantiateItem(container, position);
		fragment.setSuppliert_id(supplier_id);
		fragment.setJsonData(jsonData);
		fragments.set(position, fragment);
		return fragment;
	}

	/**
	 * Returns the instance last stored for the index, which after instantiateItem is the attached
	 * one.
	 */
	public BaseOrderFragment getCurrentFragment(int index)
	{
		return fragments.get(index);
	}

}
