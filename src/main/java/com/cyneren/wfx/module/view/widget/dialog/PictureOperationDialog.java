/*
 * Bottom sheet that shares the picture in a ShareInfo to WeChat or saves it to the phone.
 * showPictureOperation must run first: it sets the context, the ShareInfo and the download
 * controller, and until then every button does nothing. A remote picture is downloaded to a temp
 * file, and downloadPictureCallback finishes the save. A local picture is copied to a temp file at
 * once. The share callbacks report each outcome with a toast.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalvador.comm.Logger;
import com.jalvador.http.DownloadCallback;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.rongcloud.FileModelController;
import com.cyneren.wfx.http.controller.DownloadFileRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.io.File;
import java.util.HashMap;

/**
 * 图片操作：分享到微信、保存到手机
 */
public class PictureOperationDialog extends BaseDialog implements View.OnClickListener,
		PlatformActionListener {
	private ShareInfo shareInfo;
	private DownloadFileRequestController downloadFileRequestController;

	private Context context;
	private String url;
	public PictureOperationDialog(Context context) {
		super(context, R.layout.chat_opration_view, R.style.MyDialog);
		WindowManager.LayoutParams p = getParams();
		p.gravity = Gravity.BOTTOM; // 显示在底部
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.windowAnimations = R.style.anim_menu_bottombar;
		View btnSavePicture = findViewById(R.id.btn_save_picture);
		View btnShareWechat=findViewById(R.id.btn_share_wechat);
		View btnCancel = findViewById(R.id.btn_cancel);

		btnCancel.setOnClickListener(this);
		btnShareWechat.setOnClickListener(this);
		btnSavePicture.setOnClickListener(this);
	}

	private String copyFile(String sourceFile){
		sourceFile=sourceFile.replace("file://","");
		File imgFile = DataSource.getWfxTmpFile(System.currentTimeMillis()+".jpg");
		String targetPath=imgFile.getPath();
		boolean copyFile=FileModelController.copyFile(sourceFile,targetPath);
		return copyFile?targetPath:"";
	}
	DownloadCallback downloadPictureCallback=new DownloadCallback() {
		@Override
		public void onProgress(float progress, long total) {

		}

		@Override
		public void onSuccess(int type,String response) {
			if(!(context instanceof BaseActivity))return;
			BaseActivity baseActivity= (BaseActivity) context;
			baseActivity.dismissLoadingDialog();
			Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
			Utils.saveImageToMedia(getContext(),serverFile);
			dismiss();
		}

		@Override
		public void onFailure(Exception exception, int type) {
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
			dismiss();

		}
	};

	private File serverFile=null;
	@Override
	public void onClick(View v) {
		if(shareInfo==null)return;
		switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_share_wechat:
				if(shareInfo==null)return;
				// A path starting with "http" is shared as is. A path starting with "file" is
				// first copied to a temp file and shared from there. The dialog closes whether or
				// not WeChat is available.
				String sharePicturePath=shareInfo.getImgPath();//分享图片的路径，分为远程路径和本地路径
				boolean isNetPicture = sharePicturePath.startsWith("http");
				boolean isLocalPicture = sharePicturePath.startsWith("file");
				if(!isNetPicture&&isLocalPicture){
					sharePicturePath=copyFile(sharePicturePath);
				}
				ShareUtil.setAsMAIFOUShare();
				boolean isSuccess = ShareUtil.wechatPictureShare(sharePicturePath, this);
				if (!isSuccess) {
					Toast.makeText(v.getContext(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
				}
				dismiss();
				break;
			case R.id.btn_save_picture:
				File imgFileTmp=null;
				try {
					// Remote images are saved through an asynchronous download, and the method
					// returns right away, leaving the dialog open until the callback runs.
					if(shareInfo.getImgPath().startsWith("http")){
						serverFile = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
						downloadFileRequestController.downloadFile(shareInfo.getImgPath(),serverFile,downloadPictureCallback);
						return;
					}
					String sourceFilePath="file://"+shareInfo.getImgPath();
					String targetFile = copyFile(sourceFilePath);
					if(!TextUtils.isEmpty(targetFile)){
						Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
						imgFileTmp=new File(targetFile);
					}else{
						Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
					}
					Utils.saveImageToMedia(v.getContext(),imgFileTmp);
					dismiss();
				} catch (Exception e) {
					Logger.logStackTrace(e);
				}

				break;
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Must run before any button is used, because onClick, the callbacks and the save path all
	 * read the fields set here. The controller's own response callback is empty, so download
	 * results come only through downloadPictureCallback.
	 */
	public void showPictureOperation(Context context,ShareInfo showInfo){
		this.context=context;
		this.shareInfo=showInfo;
		this.downloadFileRequestController=new DownloadFileRequestController(getContext(), new ResponseCallback() {
			@Override
			public void onResponseSuccess(int type, String data) {

			}

			@Override
			public void onResponseFail(String serverInfo, int type, String message) {

			}
		});
		show();
	}

}
