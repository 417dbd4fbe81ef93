/*
 * Shows a set of feed images full screen in a ViewPager with a page indicator, opening at a chosen
 * image. lanuch passes the image URLs and start index through the Intent and keeps the Feed_Img
 * array in a static field, which onCreate reads to size each ImageView; a tap on any image closes
 * the screen.
 */
package com.cyneren.wfx.view.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.widget.PageIndicator;

public class PicturesActivity extends BaseActivity {

	@ViewInject(R.id.indicator)
	private PageIndicator mIndicator;

	@ViewInject(R.id.pager)
	private ViewPager pager;

	/**
	 * Set by lanuch and read by onCreate; its indices match the URL array because both are built
	 * from the same Feed_Img array.
	 */
	private static Feed_Img[] feed_imgIdArray;
	private String[] imgIdArray;
	private ImageView[] mImageViews;
	private int img_position = 0;

	public static void lanuch(Context contexts, Feed_Img[] imgIdArray, int img_position) {
		Intent intent = new Intent(contexts, PicturesActivity.class);
		feed_imgIdArray = imgIdArray;
		String[] img = new String[imgIdArray.length];
		for (int i = 0; i < img.length; i++) {
			img[i] = imgIdArray[i].url;
		}
		intent.putExtra("pic", img);
		intent.putExtra("img_position", img_position);
		contexts.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imgIdArray = getIntent().getStringArrayExtra("pic");
		if (imgIdArray != null) {
			img_position = getIntent().getIntExtra("img_position", 0);
			mImageViews = new ImageView[imgIdArray.length];
			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(this);
				// A non-numeric w or h counts as 0. When the sizes are held, the view is given these exact pixel sizes.
				if (feed_imgIdArray != null) {
					int w = Utils.str2Int(feed_imgIdArray[i].w) ;
					int h = Utils.str2Int(feed_imgIdArray[i].h) ;
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
					imageView.setLayoutParams(params);  
				}
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mImageViews[i] = imageView;
				mImageViews[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// Glide shows the placeholder until the image loads, then centre-crops it into the
				// view.
				Glide.with(this).load(imgIdArray[i]).placeholder(R.drawable.img_loading).centerCrop().into(mImageViews[i]);
			}
			pager.setAdapter(new MyAdapter());
			mIndicator.setViewPager(pager);
			// Pager and indicator are both moved to the start index, so the indicator marks the
			// opening page.
			pager.setCurrentItem(img_position);
			mIndicator.setCurrentItem(img_position);
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.pictures_activity;
	}

	/**
	 * Serves the ImageViews built in onCreate: pages are added to and removed from the pager but
	 * never rebuilt, and each page's key object is the view itself, which isViewFromObject checks
	 * by identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position]);
			return mImageViews[position];
		}

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
