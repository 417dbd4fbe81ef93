/*
 * Shows a set of feed images full screen in a swipeable pager, with a "current/total" counter,
 * zoom-in and zoom-out animations and a long-press operation dialog. launch stores the Feed_Img
 * array in a static field and passes only the URLs and start index through the intent. onCreate
 * builds one page view per URL and tags each image view with its Feed_Img. The pages, the tap
 * handler and the long-press event all read that tag back. The open animation starts in
 * onAttachedToWindow from the current image's bounds. A tap either runs the close animation or,
 * without bounds, ends straight away through the same listener the animation calls.
 */
package com.cyneren.wfx.module.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.OpenPictureHelper;
import com.cyneren.wfx.module.view.widget.dialog.PictureOperationDialog;
import com.cyneren.wfx.module.view.widget.photoview.PhotoView;
import com.cyneren.wfx.module.view.widget.photoview.PhotoViewAttacher;

import io.rong.imkit.plugin.image.HackyViewPager;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicturesActivity extends BaseActivity implements View.OnLongClickListener, ViewPager.OnPageChangeListener,
		PhotoViewAttacher.OnViewTapListener {

	private String[] picUrls;
	@ViewInject(R.id.pager)
	private HackyViewPager pager;
	private int img_position = 0;
	private View[] mImageViews;

	private PictureOperationDialog pictureOperationDialog = null;

	private OpenPictureHelper openPictureHelper;

	/**
	 * Static, so it is shared by every instance and holds the array from the most recent launch;
	 * onCreate indexes it in step with the "pic" URL array.
	 */
	private static Feed_Img[] feedImages;
	private TextView tv_number_count;
	/**
	 * The shorter overloads pass null for the click view and the view array.
	 */
	public static void launch(Context context, Feed_Img[] images, int index) {
		launch(context, images, index, null);
	}

	public static void launch(Context context, Feed_Img[] images, int index, View clickView) {
		launch(context, images, index, clickView, null);
	}

	public static void launch(Context context, Feed_Img[] images, int index, View clickView,
			View[] inflater) {
		Intent intent = new Intent(context, PicturesActivity.class);
		feedImages = images;
		String[] temp=new String[images.length];
		for(int i=0;i<images.length;i++){
			temp[i]=images[i].url;
		}
		intent.putExtra("pic", temp);
		intent.putExtra("img_position", index);
		context.startActivity(intent);
	}

	/**
	 * Loads the full image, capped at 1400x1400, while a thumbnail request for the URL run through
	 * Utils.qiniuUrlProcess with 40 is shown in the meantime; both requests read the URL from the
	 * view's Feed_Img tag.
	 */
	private void requestImage(int position,PhotoView imageView){
		Feed_Img imgIfno = (Feed_Img) imageView.getTag(R.id.iv_pic);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Glide.with(this).load(imgIfno.url).dontAnimate().fitCenter().override(1400,1400).thumbnail(Glide.with(this).load(Utils.qiniuUrlProcess(imgIfno.url,40)).dontAnimate()).into(imageView);
	}
	
	/**
	 * Turns a zero-based position into a one-based label; position 2 of 5 pages gives "3/5".
	 */
	private void setPictureNum(int position)
    {
			String cout=position+1+"/"+mImageViews.length;
            tv_number_count.setText(cout);
    }

	@Override
	protected int getContentViewRes() {
		return R.layout.pictures_activity;
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the open animation from the tapped image's bounds, so feedImages and img_position
		// must already be set by onCreate.
		openPictureHelper.zoomImageFromThumb(feedImages[img_position].bounds, pager);
		openPictureHelper.setiZoomImageListener(iZoomImageListener );
	}
	@Override
	protected boolean takeBackAnimation() {
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window fill the screen in both directions so the pager covers the whole
		// display.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		JalvadorApplication.instance.initShareSDK();
		try{
			openPictureHelper=new OpenPictureHelper(findViewById(R.id.lv_container));
			tv_number_count=(TextView) findViewById(R.id.tv_number_count);
			picUrls = getIntent().getStringArrayExtra("pic");
			// Without the "pic" extra, setup stops here and no pages are built.
			if (null == picUrls) {
				return;
			}
			img_position = getIntent().getIntExtra("img_position", 0);
			mImageViews=new View[picUrls.length];
			LayoutInflater layoutInflater=getLayoutInflater();
			for(int i=0,size=mImageViews.length;i<size;i++){
				View v= layoutInflater.inflate(R.layout.item_picture,null);
				View imageView= v.findViewById(R.id.iv_pic);
				mImageViews[i]=v;
				// Tags each page with the Feed_Img at the same index, so the images array must be
				// at least as long as the URL array.
				imageView.setTag(R.id.iv_pic,feedImages[i]);
			}
			pager.setAdapter( new MyAdapter());
			pager.setCurrentItem(img_position);
			pager.addOnPageChangeListener(this);
			setPictureNum(img_position);
		}catch (Exception e){
			Logger.logStackTrace(e);
			PicturesActivity.this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing so it does not outlive the activity.
		if (pictureOperationDialog != null) {
			pictureOperationDialog.dismiss();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns true so the long press counts as handled.
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position)
    {
        setPictureNum(position);
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LongPressPhotoViewEvent event) {
		View clickView = event.getView();
		// Pages are tagged in onCreate and instantiateItem; a view without a tag is ignored.
		Feed_Img img = (Feed_Img) clickView.getTag(R.id.iv_pic);
		if (img == null) {
			return;
		}
		pictureOperationDialog = new PictureOperationDialog(this);
		ShareInfo info = new ShareInfo();
		info.setMessage("");
		info.setTitle("");
		info.setImgPath(img.url);
		pictureOperationDialog.showPictureOperation(PicturesActivity.this, info);
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		Feed_Img img = (Feed_Img) view.getTag(R.id.iv_pic);
		// Images without bounds have nothing to animate back to, so this skips to the closing step
		// directly.
		if(img.bounds==null){
			iZoomImageListener.zoomImageOutEnd();
		}else{
			openPictureHelper.closeZoomAnim(img);
		}
	}

	OpenPictureHelper.IZoomImageListener iZoomImageListener=new OpenPictureHelper.IZoomImageListener() {
		@Override
		public void zoomImageInEnd() {
		}

		@Override
		public void zoomImageOutEnd() {
			// Hides the root view and counter, then drops the listener so no further animation
			// callbacks arrive before the activity goes back.
			rootView.setBackgroundResource(R.color.transparent);
			rootView.setVisibility(View.GONE);
			tv_number_count.setVisibility(View.GONE);
			openPictureHelper.setiZoomImageListener(null);
			onBackPressed();
		}
	} ;

	/**
	 * Pages come from the views built in onCreate rather than being inflated here; each view is
	 * added when shown and removed when dropped.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
			View v = mImageViews[position];
			View imageView = v.findViewById(R.id.iv_pic);
			// Cancels any pending Glide load for the removed page and frees its image.
			Glide.clear(imageView);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			PhotoView imageView = (PhotoView) mImageViews[position].findViewById(R.id.iv_pic);
			imageView.setLongClickable(true);
			imageView.setOnViewTapListener(PicturesActivity.this);
			imageView.setOnLongClickListener(PicturesActivity.this);
			// Sets the page's tag again before loading, because requestImage reads the URL from
			// this tag.
			imageView.setTag(R.id.iv_pic, feedImages[position]);
			requestImage(position,imageView);	
			((ViewPager) container).addView(mImageViews[position]);
			return mImageViews[position];
		
		}
	}
}
