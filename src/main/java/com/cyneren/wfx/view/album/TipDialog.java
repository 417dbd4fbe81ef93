/*
 * Loading dialog that shows a rotating image above a line of tip text, using a custom style and
 * layout. onCreate builds the views from the stored text and attaches the rotation, onStop cancels
 * it, and the static show builds a cancelable dialog, shows it and returns it.
 */
package com.cyneren.wfx.view.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * 转圈提示Dialog
 */
public class TipDialog extends ProgressDialog {
	private static final String TAG = "TipDialog";
	
	private ImageView mImageView;
	private TextView mTextView;
	private Animation mAnimation;
	/**
	 * Text for the description view; stays empty when the one-argument constructor is used.
	 */
	private String tips = "";
	private Context ctx;
	
	public TipDialog(Context context) {
		super(context ,R.style.dialog_tip_style);
		this.ctx = context;
	}
	
	public TipDialog(Context context ,String tips) {
		super(context ,R.style.dialog_tip_style);
		this.ctx = context;
		this.tips = tips;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	void initViews() {
		setContentView(R.layout.layout_tip_dialog);
		mImageView = (ImageView)findViewById(R.id.tip_loading_img);
		mTextView = (TextView)findViewById(R.id.tip_dialog_desc);
		mTextView.setText(tips);
		mAnimation = AnimationUtils.loadAnimation(ctx, R.anim.anim_rotate);
		if (mAnimation != null) {
			mImageView.setAnimation(mAnimation);
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the rotation and releases it once the dialog stops.
		if (mAnimation != null) {
			mAnimation.cancel();
			mAnimation = null;
		}
	}
	
	/**
	 * Factory for callers that want a dialog already on screen, keeping the returned one to
	 * dismiss later.
	 */
	public static TipDialog show(Context context ,String message) {
		TipDialog dialog = new TipDialog(context ,message);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
}
