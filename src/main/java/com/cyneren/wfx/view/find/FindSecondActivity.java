/*
 * Shows a secondary find page by passing the key_second_url extra to the FindMainFragment in its
 * layout, with back button shown and top line hidden.
 */
package com.cyneren.wfx.view.find;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

public class FindSecondActivity extends BaseActivity {

	private FindMainFragment findMainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // These setters run before the fragment's onActivityCreated loads the page, so the URL
		 // and back button apply.
		 findMainFragment = (FindMainFragment) getSupportFragmentManager().findFragmentById(
					R.id.fragment_find);
		 String url = getIntent().getStringExtra("key_second_url");
		 findMainFragment.setLoadingUrl(url);
		 findMainFragment.showBackButton();
		 findMainFragment.hideTopLine();
	}
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_find_second;
	}
}
