/*
 * Collects front and back photos of an ID card, uploads each one and returns both remote addresses
 * to the caller. Each side's upload button or change link sets is_back_img and opens
 * AuthDialogPhotoActivity. The local path it returns is uploaded with the shop id. The upload
 * callback reads is_back_img again to decide which side's address, preview and layout visibility
 * to update. Addresses passed in as extras count as already uploaded, and the confirm button
 * returns "img_front" and "img_back" only when both are set.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ToastUtil;
import com.jalvador.view.widget.LoadingDialog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.BaseActivity;

public class MyCertifyUpdateInfoActivity extends BaseActivity {
	MyCertifyUpdateInfoActivity activity = this;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_certify_update_info;
	}
	
	@ViewInject(R.id.layout_id_front)
	private LinearLayout layout_id_front;
	@ViewInject(R.id.btn_upload_01)
	private Button btn_upload_01;
	
	@ViewInject(R.id.layout_id_back)
	private LinearLayout layout_id_back;
	@ViewInject(R.id.btn_upload02)
	private Button btn_upload02;
	
	
	@ViewInject(R.id.layout_id_front_img)
	private FrameLayout layout_id_front_img;
	@ViewInject(R.id.layout_id_back_img)
	private FrameLayout layout_id_back_img;
	
	@ViewInject(R.id.img_front)
	private ImageView img_front;
	@ViewInject(R.id.img_back)
	private ImageView img_back;
	
	@ViewInject(R.id.front_img_change)
	private TextView front_img_change;
	@ViewInject(R.id.back_img_change)
	private TextView back_img_change;
	
	
	private MyRequestController controller;
	/**
	 * Records which side the pending pick and upload belong to. It is read again when the upload
	 * response arrives, so a second pick started before the first upload returns changes the side
	 * the first result is stored under.
	 */
	private boolean is_back_img=false;
	
	@Override
	protected void initView() {
		super.initView();
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("上传认证资料");
		tv_bar_right_title.setText("确定");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both addresses must be non-empty. They come from the incoming extras or from
				// finished uploads, not from a picked photo whose upload has not yet succeeded.
				if(!TextUtils.isEmpty(str_img_front)&&!TextUtils.isEmpty(str_img_back)){
					Intent i = new Intent();
					i.putExtra("img_front", str_img_front);
					i.putExtra("img_back", str_img_back);
					setResult(RESULT_OK, i);
					finish();
				}else{
					ToastUtil.showMessage(MyCertifyUpdateInfoActivity.this, "请将认证资料上传完整");
				}
			}
		});
		
		String info_img_front =  getIntent().getStringExtra("img_front");
		String info_img_back=getIntent().getStringExtra("img_back");
		
		// An existing back image hides the upload prompt and shows the preview frame. Storing it
		// in str_img_back treats it as uploaded, so the user can confirm without uploading again.
		if(!TextUtils.isEmpty(info_img_back)){
			layout_id_back.setVisibility(View.GONE);
			layout_id_back_img.setVisibility(View.VISIBLE);
			str_img_back=info_img_back;
			Glide.with(this)
			.load(info_img_back)
			.centerCrop()
			.into(img_back);
		}
		if(!TextUtils.isEmpty(info_img_front)){
			str_img_front=info_img_front;
			layout_id_front.setVisibility(View.GONE);
			layout_id_front_img.setVisibility(View.VISIBLE);
			Glide.with(this)
			.load(info_img_front)
			.centerCrop()
			.into(img_front);
		}
		
		controller = new MyRequestController(this);
		// The dialog must exist before any photo is picked, since onActivityResult, both response
		// callbacks and onDestroy use it.
		mLoadingDialog=new LoadingDialog(this, R.style.MyDialog);
	}
	
	@OnClick({R.id.front_img_change, R.id.back_img_change, R.id.btn_upload_01, R.id.btn_upload02, R.id.layout_id_front, R.id.layout_id_back})
	private void onViewClick(View view){
		// The upload buttons and the change links lead to the same two actions. The flag set here
		// later decides where the upload result is stored.
		switch (view.getId()) {
		case R.id.btn_upload_01:
			is_back_img=false;
			toPhotoActivity();
			break;
		case R.id.front_img_change:
			is_back_img=false;
			toPhotoActivity();
			break;
		case R.id.btn_upload02:
			is_back_img=true;
			toPhotoActivity();
			break;
		case R.id.back_img_change:
			is_back_img=true;
			toPhotoActivity();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10, used by toPhotoActivity, together with result code 1000 is
		// handled. Any other result, including a cancel, is ignored and leaves the current
		// addresses unchanged.
		if(requestCode==10&&resultCode==1000){
			img_url = data.getStringExtra("img_url");
			// An empty path skips the upload, so that side keeps its previous address.
			if (!TextUtils.isEmpty(img_url)) {
				mLoadingDialog.showMsg("");
				if(is_back_img){
					controller.privacy_upload_img(PreferenceUtil.getInstance(this).getShopId(), img_url);
				}else{
					controller.privacy_upload_img(PreferenceUtil.getInstance(this).getShopId(), img_url);
				}
			}
		}
	}
	
	private LoadingDialog mLoadingDialog;
	private String str_img_front;
	private String str_img_back;
	private String img_url;
	private void toPhotoActivity(){
		Intent intent = new Intent(this, AuthDialogPhotoActivity.class);
		startActivityForResult(intent, 10);
	}
	
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		dismiss_dialog();
		// The response is treated as a path and appended to a fixed host prefix to form the
		// address returned to the caller. For example, a response of "/a/1.jpg" gives the prefix
		// followed by "/a/1.jpg".
		String address = "http://files.example" + response;
		if (is_back_img) {
			str_img_back = address;
			layout_id_back.setVisibility(View.GONE);
			layout_id_back_img.setVisibility(View.VISIBLE);
			// The preview loads the local file just picked, while str_img_back holds the remote
			// address.
			Glide.with(this).load(img_url).centerCrop().into(img_back);
		} else {
			str_img_front = address;
			layout_id_front.setVisibility(View.GONE);
			layout_id_front_img.setVisibility(View.VISIBLE);
			Glide.with(this).load(img_url).centerCrop().into(img_front);
		}
	}
	
	/**
	 * @Description:请求失败
	 */
	@Override
	public void onResponseFail(String errorCode,int connectionId, String msg) {
		super.onResponseFail(errorCode,connectionId, msg);
		dismiss_dialog();
		ToastUtil.showMessage(this, msg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLoadingDialog.dissLoading();
	}
	
	/**
	 * Called from both response callbacks, so the loading dialog closes whether the upload
	 * succeeds or fails.
	 */
	private void dismiss_dialog(){
		mLoadingDialog.dissLoading();
		mLoadingDialog.dismiss();
	}
}
