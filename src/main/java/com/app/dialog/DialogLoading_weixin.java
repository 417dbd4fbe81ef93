/*
 * Static helper around one shared ProgressDialog with a translucent theme. Each show variant calls
 * createProgressDialog to reuse or build the instance and display it, then removes window dimming
 * and sets the layout, with or without the title text. DismissProgressDialog and Dismiss close the
 * dialog and clear the field. onBackPressed consults the static bCanCancled flag, which only Show
 * sets.
 */
package com.app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.lib.common.R;

/**
 * 转圈圈加载框。
 *
 */
public class DialogLoading_weixin extends ProgressDialog {
	private static DialogLoading_weixin progressdialog = null;
	private static int mTheme =  R.style.Theme_HalfTranslucent;;

	private Context mContext;
	
	private DialogLoading_weixin(Context context , int theme) {
		super(context,theme);
		mContext = context;
	}

	/**
	 * 生成Dialog
	 */
	public static void ShowTitleDialog(Context context,String title){
		// The dialog is already showing when its window attributes and content view are changed
		// here.
		createProgressDialog(context);
		Window window = progressdialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A dim amount of 0 keeps the screen behind the dialog undimmed.
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
		progressdialog.setContentView(R.layout.dialog_loading_weixin);
		TextView tv_progress_title = (TextView) window
				.findViewById(R.id.tv_progress_title);
		tv_progress_title.setVisibility(View.VISIBLE);
		// A null title keeps whatever text the layout defines.
		if (title != null)
			tv_progress_title.setText(title);
	}

	/**
	 * 返回键是否可以取消
	 */
	private static boolean bCanCancled = true;
	/**
	 * 生成Dialog
	 */
	public static void Show(Context context,String title,boolean bCancle){
		// The flag is static, so its value persists and also governs dialogs later opened by
		// ShowTitleDialog or ShowNoTitleDialog.
		bCanCancled = bCancle;
		createProgressDialog(context);
		Window window = progressdialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
		// The flag follows bCancle: only a dialog the back key may cancel is cancelled by an
		// outside touch.
		progressdialog.setCanceledOnTouchOutside(bCancle);
		progressdialog.setContentView(R.layout.dialog_loading_weixin);
		TextView tv_progress_title = (TextView) window
				.findViewById(R.id.tv_progress_title);
		tv_progress_title.setVisibility(View.VISIBLE);
		if (title != null)
			tv_progress_title.setText(title);
	}
	
	
	/**
	 * 生成Dialog
	 */
	public static void ShowNoTitleDialog(Context context) {
		createProgressDialog(context);
		Window window = progressdialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
		progressdialog.setContentView(R.layout.dialog_loading_weixin);
	}

	/**
	 * 销毁Dialog
	 */
	public static void DismissProgressDialog() {
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}
	}
	
	/**
	 * 销毁Dialog
	 */
	public static void Dismiss() {
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}
	}

	private static void createProgressDialog(Context context) {
		// The existing instance is reused while it belongs to the same context, until a dismiss
		// call clears it.
		if (progressdialog == null || progressdialog.mContext != context) {
			progressdialog = new DialogLoading_weixin(context,mTheme);
		}
		progressdialog.setIndeterminate(true);
		progressdialog.setCanceledOnTouchOutside(false);		
		progressdialog.show();
	}
	
	@Override
	public void onBackPressed() {		
		// When cancelling is off, the back key is swallowed. When it is on, the dialog closes and
		// the shared instance is cleared, so the next call builds a new one.
		if(bCanCancled)
		{
			super.onBackPressed();
			DismissProgressDialog();
		}
	}
}
