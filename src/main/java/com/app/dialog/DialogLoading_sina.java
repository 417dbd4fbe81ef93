/*
 * Static helper for one shared loading dialog with a frame-animated background on a transparent
 * theme. showLoadingDialog and show build the same dialog, from an Activity or from any Context.
 * dismissLoadingDialog and dismiss close it. All four share the single static progress field.
 */
package com.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.example.lib.common.R;

/**
 * 黑色半透明居中加载框
 *
 */
public class DialogLoading_sina{
	private static Dialog progress = null;
	/**
	 * 生成Dialog
	 */
	public static void showLoadingDialog(Activity activity){
		// A new dialog is built only when none is showing. While one is visible the call does
		// nothing, even for a different activity.
		if (progress == null || !progress.isShowing())
		{
			progress = new Dialog(activity,R.style.Theme_FullTransparentStyle);
			progress.setContentView(R.layout.dialog_loading_sina);
			progress.setCanceledOnTouchOutside(true);
			TextView tv_animation = ((TextView)progress.findViewById(R.id.tv_animation));
			// The background must be set before getBackground is cast to AnimationDrawable and
			// started.
			tv_animation.setBackgroundResource(R.anim.loading);
			AnimationDrawable frameAnimation = (AnimationDrawable) tv_animation.getBackground();  
	        frameAnimation.start();
	        progress.show();
			progress.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
			});
		}
	}
	/**
	 * 销毁Dialog
	 */
	public static void dismissLoadingDialog(){
		// The field is kept after dismiss, so a later show sees isShowing false and builds a fresh
		// dialog.
		if(progress!=null){
			progress.dismiss();
		}
	}
	/**
	 * 生成Dialog
	 */
	public static void show(Context activity){
		if (progress == null || !progress.isShowing())
		{
			progress = new Dialog(activity,R.style.Theme_FullTransparentStyle);
			progress.setContentView(R.layout.dialog_loading_sina);
			progress.setCanceledOnTouchOutside(true);
			TextView tv_animation = ((TextView)progress.findViewById(R.id.tv_animation));
			tv_animation.setBackgroundResource(R.anim.loading);
			AnimationDrawable frameAnimation = (AnimationDrawable) tv_animation.getBackground();  
	        frameAnimation.start();
	        progress.show();
			progress.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
			});
		}
	}
	/**
	 * 销毁Dialog
	 */
	public static void dismiss(){
		if(progress!=null){
			progress.dismiss();
		}
	}
}
