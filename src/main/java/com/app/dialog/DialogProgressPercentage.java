/*
 * Static helper that shows one shared ProgressDialog with a percentage layout and the default
 * theme. It reuses the dialog per context through createProgressDialog and prints the instance to
 * standard output on create and dismiss.
 */
package com.app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.example.lib.common.R;

/**
 * 显示百分比的加载框
 * 
 */
public class DialogProgressPercentage extends ProgressDialog{
	/**
	 * Public and static, so other classes can read the current instance. It is null before the
	 * first show and after dismissProgressDialog.
	 */
	public static DialogProgressPercentage progressdialog = null;

	private Context mContext;
	
	private DialogProgressPercentage(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 生成Dialog
	 */
	public static void ShowTitleDialog(Context context){
		createProgressDialog(context);
		Window window = progressdialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Removes the dimming behind the dialog. The layout is set after show has already made the
		// window visible.
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
		progressdialog.setContentView(R.layout.dialog_progress_percentage);
	}
	
	/**
	 * 销毁Dialog
	 */
	public static void dismissProgressDialog() {
		System.out.println("dissProgressDialog "+progressdialog);
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}
	}
	/**
	 * Reuses one instance for the same context until dismissProgressDialog clears it; every call
	 * shows it again as indeterminate.
	 */
	private static void createProgressDialog(Context context) {
		System.out.println("createProgressDialog "+progressdialog);
		if(progressdialog == null || progressdialog.mContext != context){
			progressdialog = new DialogProgressPercentage(context);
		}
		progressdialog.setIndeterminate(true);
		progressdialog.setCanceledOnTouchOutside(false);		
		progressdialog.show();
	}

}
