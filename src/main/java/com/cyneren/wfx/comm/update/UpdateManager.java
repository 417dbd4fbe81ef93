/*
 * Drives the start-up update check from a server response string: checkUpdate first copies
 * configuration from the parsed Version into ShopConfig, then decides whether a newer package must
 * be offered. The outcome goes to the caller's handler as message 1 or 2 after a one-second delay,
 * or through a notice dialog. Accepting that dialog opens a progress dialog and starts
 * DownloadThread, which writes the package to the external download folder and posts progress to
 * mHandler. mHandler's DOWNLOAD_FINISH case launches the installer. The cancel flag, update_force
 * and the dialogs are fields shared between the dialogs, the thread and cancelDownload.
 */
package com.cyneren.wfx.comm.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ErrorUtils;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.comm.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * check update
 *
 */
public class UpdateManager {

    private static String TAG = "UpdateManager";
    protected Context mContext;

    /**
     * Set true only when the notice dialog is shown; reset to false at the start of each
     * isWdwdUpdate.
     */
    protected boolean isUpdate;
    /**
     * Filled from version_info.update_url and read by DownloadThread; stays empty until an update
     * is found.
     */
    protected String appUpdateUrl = "";
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    /**
     * File name of the package inside mSavePath; DownloadThread writes and installApk reads the
     * same name.
     */
    private String appName = "wdwd";
    /**
     * Delay in milliseconds before messages to the caller's handler are sent.
     */
    protected static final int DELAY = 1000;
    /**
     * These two what codes drive mHandler and are also sent to the caller's handler by the check
     * and cancel paths.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    // 1为强制更新,
    private int update_force = 0;
    private String mSavePath;
    /**
     * Percentage written by the download thread and read on mHandler's thread when DOWNLOAD
     * arrives.
     */
    private int progress;
    /**
     * Set by cancelDownload; the download loop checks it after each write and stops. It is never
     * reset, so after a cancel a later download on the same instance stops after its first chunk.
     */
    private boolean cancelUpdate = false;
    private ShopConfig mPreferenceUtil;
    protected Handler handler;
    private String updateText = "检测到新版本，立即更新吗?";
    private String updateBtnCancel = "先逛逛";
    private String updateBtnOk = "去更新";
    /**
     * Raw JSON, parsed separately by each step of checkUpdate.
     */
    private String response;

    public UpdateManager(Context context, String response, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        this.response = response;
        mPreferenceUtil = ShopConfig.getInstance();
    }


    /**
     * Created by the field initializer, so it is bound to the looper of the thread that constructs
     * the manager; DownloadThread posts here so progress updates and installation run on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                default:
                    break;
            }
        };
    };



    /**
     * check update
     */
    public void checkUpdate() {
        // Configuration is saved before the update decision, and isWdwdUpdate runs even if this
        // step failed.
        wdwdInfoSave();
        isWdwdUpdate();
    }

    /**
     * 保存接口返回的配置信息
     */
    private void wdwdInfoSave() {
        try {
            // Any exception, including a null version or a missing urls while openapi_info is
            // present, ends in the catch: a toast and a delayed DOWNLOAD_FINISH to the caller.
            Version version = JSON.parseObject(response, Version.class);
            Version.Urls urls = version.urls;
            Version.OpenapiInfo openapiInfo = version.openapi_info;
            parseInitInfo(version);

            //CONF_INFO的信息保存
            Version.ConfInfo conf_info = version.conf_info;
            if (conf_info != null) {
                Logger.info(TAG, String.format("九图分享模式%s", conf_info.wechatPictureShare
                        == 1 ? "通过意图直接分享" : "本地保存，手动分享"));
                // Each share-related flag from conf_info is stored as is; nothing is stored when
                // conf_info is absent.
                mPreferenceUtil.setRealTimeSearch(conf_info.wechatPictureShare);
                mPreferenceUtil.setQqShareHide(conf_info.qqShareHide);
                mPreferenceUtil.setWeiboShareHide(conf_info.weiboShareHide);
                mPreferenceUtil.setWeChatShareHide(conf_info.wechatShareHide);
                mPreferenceUtil.setRealTimeSearchFlag(conf_info.realTimeSearch);

            }

            if (openapiInfo != null) {
                Logger.info(TAG, "获取urls相关内容：" + urls.toString());
                Logger.info(TAG, "获取主机地址数据相关内容：" + openapiInfo.toString());
                // The origin domain comes from JalvaDorConstant's server info, not from
                // openapi_info, which only decides whether this runs and is logged.
                DataSource.setOrginDomain(JalvaDorConstant.getServerInfo().url);
                Logger.info(TAG, "获取主机地址分析后内容：" + mPreferenceUtil.getOriginDomain());
            }

            // A fixed recommend link, written on every check regardless of the response.
            mPreferenceUtil.setKeyRecommend("http://sj.qq.com/myapp/detail.htm?apkName=com.cyneren.wfx");

            if (urls != null) {
                mPreferenceUtil.setAboutUrl(urls.about_url);
                mPreferenceUtil.setHelpUrl(urls.help_url);
                mPreferenceUtil.setMaifouDomain(urls.maifou_domain);
                // Only the production environment takes find_url from the response; DEBUG and
                // STAGE use fixed addresses, and any other environment stores an empty string.
                if(JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT){
                    mPreferenceUtil.setKeyFind(urls.find_url);
                }else{
                    String findUrl = "";
                    switch (JalvaDorConstant.getEnvironment()) {
                        case DEBUG:
                            findUrl = "http://m.sandbox.shop.example/find/index";
                            break;
                        case STAGE:
                            findUrl = "http://m.stage.shop.example/find/index";
                            break;
                        default:
                            break;
                    }
                    mPreferenceUtil.setKeyFind(findUrl);
                }


                Logger.info(TAG, "获取urls关于相关内容：" + mPreferenceUtil.getAboutUrl());
                Logger.info(TAG, "获取urls帮助相关内容：" + mPreferenceUtil.getHelpUrl());
                Logger.info(TAG, "获取urls统计相关内容：" + mPreferenceUtil.getStarUrl());
                Logger.info(TAG, "获取urls建议相关内容：" + mPreferenceUtil.getKeyRecommend());
                Logger.info(TAG, "获取urls新统计相关内容：" + mPreferenceUtil.getStatisticsUrl());

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showTextToast(JalvadorApplication.getInstance(), "数据异常");
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        }

    }

    /**
     * Overridable hook called from wdwdInfoSave with the parsed response; stores the start image
     * and its link only when init_info is present.
     */
    protected void parseInitInfo(Version version) {
        Version.InitInfo init_info = version.init_info;
        if (init_info != null) {
            ShopConfig.getInstance().setStartImg(version.init_info.start_img);
            ShopConfig.getInstance().setStartImgUrl(version.init_info.start_img_url);
        }
    }

    /**
     * 下载失败处理
     */
    public void downloadFail() {
        // Called from DownloadThread after an exception; dismisses the progress dialog, then
        // cancelDownload dismisses it again, sets cancelUpdate and reports to the caller as for a
        // user cancel.
        mDownloadDialog.dismiss();
        Toaster.showTextToast(mContext, "更新失败");
        cancelDownload(mDownloadDialog);
    }

    /**
     * check whether a new version exists
     */
    protected void isWdwdUpdate() {
        // Outcomes: exist_new 0, or an update URL containing the marker substring below, sends
        // DOWNLOAD to the caller after DELAY. Otherwise the notice dialog is shown, and the caller
        // hears nothing until the user chooses. A parse or null error sends DOWNLOAD_FINISH.
        isUpdate = false;
        try
        {
            Version version = JSON.parseObject(response, Version.class);

            if (version.exist_new==0) {
                Logger.info(TAG, "检测更新的状态为：无更新");
                handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
                isUpdate = false;
            }else{
                Logger.info(TAG, "检测更新的状态为:有更新");
                Version.VersionInfo versionInfo = version.version_info;
                Logger.info(TAG, "检测有更新的版本更新号为:"+versionInfo.version);
                Logger.info(TAG, "检测有更新的版本是否强制更新状态为:"+versionInfo.update_force);
                update_force  = versionInfo.update_force;

                // Any non-zero update_force relabels the cancel button, while cancelDownload
                // treats only the value 1 as forced.
                if (update_force!=0){
                    updateBtnCancel = "取消";
                }
                Logger.info(TAG, "检测有更新的版本更新功能列表为:"+versionInfo.update_info);
                // Server text replaces the default prompt only when it is non-empty.
                if(!TextUtils.isEmpty(versionInfo.update_info)){
                    updateText = versionInfo.update_info;

                }
                Logger.info(TAG, "检测有更新的版本是否强制更新地址为:"+versionInfo.update_url);
                // A null update_url throws on contains below and ends in the catch.
                appUpdateUrl = versionInfo.update_url;
                //更新地址包含wfxjt时不更新
                if(appUpdateUrl.contains("wfxjt")){
                    Logger.info(TAG, "有量极速版的安装包无需更新");
                    handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
                    isUpdate = false;
                }
                else{
                    isUpdate = true;
                    showNoticeDialog();
                    // Returns so the up-to-date log line is skipped; from here the outcome is
                    // reported only through the dialog buttons.
                    return;
                }
            }
            Logger.info(TAG, "已经是最新版本");
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showTextToast(JalvadorApplication.getInstance(), "数据异常");
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        }

    }

    /**
     * show notice dialog
     */
    protected void showNoticeDialog() {
        // The dialog is not cancelable, so the only ways out are the two buttons: cancel goes to
        // cancelDownload, confirm opens the download dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.AppName) + "软件更新");
        builder.setMessage(updateText);
        builder.setNegativeButton(updateBtnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        // The confirm label is coloured with R.color.color_button over its whole length.
        SpannableString spannableString = new SpannableString(updateBtnOk);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_button));
        spannableString.setSpan(foregroundColorSpan,
                0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setPositiveButton(spannableString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }

        });
        Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    /**
     * 取消下载
     * @param d 要关闭的对话框
     */
    private void cancelDownload(DialogInterface d) {
        // Shared by the notice dialog, the download dialog and downloadFail. With update_force 1
        // the caller gets DOWNLOAD_FINISH, otherwise DOWNLOAD, both after DELAY; for example,
        // update_force 2 counts as not forced here.
        int updateForce = update_force  ;
        // Makes a running DownloadThread leave its loop after the current write.
        cancelUpdate = true;
        d.dismiss();
        //强制更新时发送2,否则发送1
        if (updateForce ==1  ){
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        }else{
            handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
        }
    }

    /**
     * show download dialog
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.soft_updating,mContext.getString(R.string.AppName)));

        // set download dialog view
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // mProgress must be set before downloadApk starts the thread, because DOWNLOAD messages
        // update it.
        View v = layoutInflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload(dialog);
            }
        });
        mDownloadDialog = builder.create();
        // Kept in mDownloadDialog so downloadFail and the thread can dismiss it.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        downloadApk();
    }

    /**
     * execute download task
     */
    private void downloadApk() {
        // start download task
        Thread downLoadThread = new DownloadThread();
        downLoadThread.start();
    }

    // install apk
    private void installApk() {
        // Returns without messaging anyone when no package file exists under mSavePath.
        File apkFile = new File(mSavePath, appName);
        if (!apkFile.exists()) {
            return;
        }
        // The caller's handler receives DOWNLOAD_FINISH immediately, without DELAY, before the
        // installer starts.
        handler.sendEmptyMessage(DOWNLOAD_FINISH);
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // From Android N a file URI cannot be handed to another app, so the file goes through the
        // FileProvider authority with read permission granted; older versions pass the plain path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(mContext, "com.camera.fileProvider", apkFile);
        } else {
            uri = Uri.parse("file://" + apkFile.toString());
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }


    /**
     *
     * download task
     *
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            // Stays true only if an exception is thrown; the no-network return and the no-storage
            // path both skip downloadFail.
            boolean isFailed = true;
            try {
                // Without network the thread shows a toast, posts one DOWNLOAD and returns before
                // the final dismiss.
                if (!ErrorUtils.isNetworkAvailable(mContext) || !ErrorUtils.isNetworkConnected(mContext)) {
                    Toaster.showTextToast(mContext,mContext.getString(R.string.common_network_unavaiable));
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    return;
                }
                else
                {
                    // if have sd card
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        // The package goes to a download folder at the external storage root;
                        // mSavePath is set here and later read by installApk.
                        String sdPath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdPath + "download";
                        URL url = new URL(appUpdateUrl);
                        // create connection
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();

                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();

                        File file = new File(mSavePath);
                        // if directory unexist create
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath, appName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // buffer
                        byte[] buf = new byte[1024];
                        // bytes read
                        int numread;
                        do {
                            numread = is.read(buf);
                            // Progress is the share of the content length read so far, for example
                            // 512000 of 1024000 bytes gives 50; each chunk of up to 1024 bytes
                            // posts one DOWNLOAD.
                            count += numread;
                            // percentage
                            progress = (int) (((float) count / length) * 100);
                            // update
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // read returns -1 at end of stream; a read of 0 is treated the same
                            // way, and mHandler is asked to install.
                            if (numread <= 0) {
                                // finished
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);// click cancel stop
                        // After a cancel the file stays partly written and the streams close
                        // without DOWNLOAD_FINISH, so nothing is installed.
                        fos.close();
                        is.close();
                    }
                    isFailed = false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // downloadFail reports to the caller as a cancel would, and the dismiss below runs as
            // well.
            if(isFailed){
                downloadFail();
            }
            // cancel dialog
            mDownloadDialog.dismiss();
        }
    };

}
