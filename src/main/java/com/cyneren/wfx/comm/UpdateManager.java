/*
 * Parses the server's update-check JSON, stores the returned domain and page URLs in
 * PreferenceUtil, and when a new version exists shows a prompt, downloads the APK on a worker
 * thread and starts the installer. checkUpdate starts the whole flow. Both dialogs route their
 * cancel buttons through cancelDowload. downloadApkThread reports progress and completion to the
 * private mHandler, which moves the bar and calls installApk on the thread that created it.
 * Results go back to the caller's handler: message 1 (after a delay) when the app should carry on,
 * and message 2 after a forced-update cancel or when installation starts.
 */
package com.cyneren.wfx.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jalvador.comm.MLog;
import com.jalvador.comm.JalvadorUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/**
 * 升级安装：解析检查更新接口返回的数据，提示并下载安装新版本
 */
public class UpdateManager {
    private static String TAG = UpdateManager.class.getSimpleName();

    /**
     * Filled from version_info.update_url during parsing and read by the download thread as the
     * address to fetch.
     */
    private String appUpdateUrl = "";// 服务器的新版本
    /**
     * File name of the downloaded package inside mSavePath; installApk looks up the same name.
     */
    private String appName = "wdwd";

    /**
     * Also sets the cancel button's label and decides which message cancelDowload sends to the
     * caller.
     */
    private int update_force = 0;// 检测有更新的版本是否为强制更新：[0:非强制]

    // 1:强制]
    private boolean isUpdate;// 检测是否更新

    private PreferenceUtil mPreferenceUtil;

    private Context mContext;
    /* 下载包安装路径 */
    private String mSavePath;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;

    /**
     * Default dialog texts; parsing replaces updateText with update_info when it is present, and
     * updateBtnCancel when the update is forced.
     */
    private String updateTitle = "有量软件更新";
    private String updateText = "检测到新版本，立即更新吗?";
    private String updateBtnCancel = "先逛逛";
    private String updateBtnOk = "去更新";
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;

    /**
     * These codes serve two handlers: mHandler reads 1 as a progress refresh and 2 as install,
     * while the caller's handler gets them as the continue and finished signals.
     */
    private static final int DOWNLOAD = 1;// 正在下载
    private static final int DOWNLOAD_FINISH = 2;// 下载完成
    private static final int DELAY = 1000;// 延迟

    /**
     * Raw JSON body of the update-check request, parsed by checkUpdate.
     */
    private String response;
    private Handler handler;

    /**
     * Only stores its arguments; nothing is parsed or shown until checkUpdate runs, and the
     * context must be able to host dialogs and start activities.
     */
    public UpdateManager(Context context, String response, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        this.response = response;
        mPreferenceUtil = PreferenceUtil.getInstance(context);
    }

    /**
     * 检查软件是否有更新版本
     */
    public void checkUpdate() {
        isWdwdUpdate();
    }

    /**
     * 有量软件更新
     */
    private void isWdwdUpdate() {
        isUpdate = false;
        try {
            JSONObject result = new JSONObject(response);
            // 当前环境为主机地址的
            JSONObject urls = result.optJSONObject("urls");
            JSONObject openapi_info = result.optJSONObject("openapi_info");
            MLog.i(TAG, "获取urls相关内容：" + urls);
            MLog.i(TAG, "获取主机地址数据相关内容：" + openapi_info);
            // 存储主机地址到mPreferenceUtil
            if (openapi_info != null) {
                // A missing sandbox key reads as 0 through optInt; getString throws when domain is
                // absent, which jumps to the catch block, and sandbox values other than 0 or 1
                // leave the stored domain unchanged.
                if (openapi_info.optInt("sandbox") == 0) {
                    MLog.i(TAG, "线上版本：");
                    mPreferenceUtil.setDOMAIN(openapi_info.getString("domain"));
                } else if (openapi_info.optInt("sandbox") == 1) {
                    MLog.i(TAG, "线下版本：");
                    mPreferenceUtil.setDOMAIN(openapi_info.getString("domain"));
                }
                MLog.i(TAG, "获取主机地址分析后内容：" + mPreferenceUtil.getDOMAIN());
            }
            // 设置mPreferenceUtil
            if (urls != null) {
                // about_url and help_url use getString and must exist, or the JSONException skips
                // everything after them; the other keys use optString and store its default when
                // absent.
                mPreferenceUtil.setABOUTURL(urls.getString("about_url"));
                mPreferenceUtil.setHELPURL(urls.getString("help_url"));
                mPreferenceUtil.setReCommendURL(urls.optString("recommend_url"));
                mPreferenceUtil.setReCommendURL(urls.optString("recommend_url"));
                mPreferenceUtil.setYLDomanUrl(urls.optString("yl_domain"));
                // 发现模块
                mPreferenceUtil.setFindURl(urls.optString("find_url"));
                MLog.i(TAG, "获取urls关于相关内容：" + mPreferenceUtil.getABOUTURL());
                MLog.i(TAG, "获取urls帮助相关内容：" + mPreferenceUtil.getHELPURL());
                MLog.i(TAG, "获取urls统计相关内容：" + mPreferenceUtil.getSTARURL());
                MLog.i(TAG, "获取urls建议相关内容：" + mPreferenceUtil.getReCommendURL());
                MLog.i(TAG, "获取urls新统计相关内容：" + mPreferenceUtil.getSTATISTICS_URL());
            }
            // Read only after the URL settings are written, so those settings are kept even when
            // exist_new is missing and getInt throws into the catch block.
            int exist_new = result.getInt("exist_new");
            // 0:无更新 1:有更新
            if (exist_new == 0) {
                MLog.i(TAG, "检测更新的状态为：无更新");
                // 延迟发送
                handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
                isUpdate = false;
                MLog.i(TAG, "已经是最新版本");
            } else {
                MLog.i(TAG, "检测更新的状态为:有更新");
                // 设置更新提示消息
                JSONObject version_info = result.optJSONObject("version_info");
                // 更新的版本号
                MLog.i(TAG,
                        "检测有更新的版本更新号为:" + version_info.optString("version"));
                // 是否为强制更新
                MLog.i(TAG,
                        "检测有更新的版本是否强制更新状态为:"
                                + version_info.optInt("update_force"));
                // A missing version_info throws a NullPointerException in the logging above, which
                // the catch block turns into message 1; cancelDowload later compares this value
                // with 1.
                update_force = version_info.optInt("update_force");
                if (update_force != 0) {
                    updateBtnCancel = "取消";
                }

                // 升级功能列表
                MLog.i(TAG,
                        "检测有更新的版本更新功能列表为:"
                                + version_info.optString("update_info"));
                // An empty or missing update_info keeps the default prompt text.
                if (!TextUtils.isEmpty(version_info.optString("update_info"))) {
                    updateText = version_info.optString("update_info");
                }

                // 下载地址
                MLog.i(TAG,
                        "检测有更新的版本是否强制更新地址为:"
                                + version_info.optString("update_url"));
                appUpdateUrl = version_info.optString("update_url");
                isUpdate = true;
                // 显示提示对话框
                showNoticeDialog();
            }
        } catch (Exception e) {
            // Any parse or key error lands here and still sends message 1, so the caller gets a
            // message on the failure path as well.
            e.printStackTrace();
            // 解析失败时继续后续流程
            handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
        }

    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 标题
        builder.setTitle(updateTitle);
        // 内容
        builder.setMessage(updateText);
        // 更新
        builder.setNegativeButton(updateBtnOk, new DialogInterface.OnClickListener() {
            // Runs on the UI thread: closes the prompt and opens the download dialog, which in
            // turn starts the download thread.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 关闭提示对话框
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog();
            }
        });
        // 稍后更新
        builder.setPositiveButton(updateBtnCancel, new DialogInterface.OnClickListener() {
            // Declining goes through cancelDowload, which picks the caller message from
            // update_force.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消
                cancelDowload(dialog);
            }
        });
        Dialog noticeDialog = builder.create();
        // Not cancelable, so the back key cannot close the prompt; the user has to press one of
        // the two buttons, each of which ends in a caller message or a download.
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    /**
     * 取消更新
     * 
     * @param dialog
     */
    private void cancelDowload(DialogInterface dialog) {
        // A declined forced update sends message 2 after one second; any other case sends message
        // 1 so the caller can continue, and both branches dismiss the dialog first.
        if (update_force == 1) {
            // 关闭提示对话框
            dialog.dismiss();
            handler.sendEmptyMessageDelayed(DOWNLOAD_FINISH, DELAY);
        } else {
            // 取消
            // 关闭提示对话框
            dialog.dismiss();
            // 延迟发送
            handler.sendEmptyMessageDelayed(DOWNLOAD, DELAY);
        }
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.soft_updating);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout must contain a ProgressBar with id update_progress, because mHandler writes
        // into mProgress with no null check.
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {
                    // Setting cancelUpdate ends the worker loop after its current chunk; the part
                    // already written stays on disk.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 停止下载线程
                        cancelUpdate = true;
                        // 关闭提示对话框
                        // 取消
                        cancelDowload(dialog);
                    }
                });
        mDownloadDialog = builder.create();
        mDownloadDialog.setCancelable(false);
        // Shown before the thread starts, so mProgress and mDownloadDialog already exist when the
        // first progress message arrives.
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程下载软件
        new downloadApkThread().start();
    }

    /**
     * 下载APK失败
     */
    public void downloadFail() {
        // Called from the worker thread's catch blocks: closes the download dialog, shows a toast,
        // then passes the same dialog to cancelDowload so the caller is notified.
        mDownloadDialog.dismiss();
        ToastUtil.showMessage(mContext, "更新失败");
        cancelDowload(mDownloadDialog);
    }

    /**
     * 下载apk文件
     * 
     */
    private class downloadApkThread extends Thread {

        @Override
        public void run() {
            try {
                // Both network checks must pass; otherwise a toast is shown, a progress refresh is
                // posted and run returns before the dialog dismissal at the bottom.
                if (JalvadorUtil.isNetworkAvailable(mContext)
                        && JalvadorUtil.isNetworkConnected(mContext)) {
                    // 判断SD卡是否存在，并且是否具有读写权限
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // 获得存储卡的路径
                        String sdpath = Environment.getExternalStorageDirectory()
                                + "/";
                        // The package goes into a download folder directly under external storage;
                        // installApk reads mSavePath again to find it.
                        mSavePath = sdpath + "download";
                        URL url = new URL(appUpdateUrl);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();
                        conn.connect();
                        // 获取文件大小
                        int length = conn.getContentLength();
                        // 创建输入流
                        InputStream is = conn.getInputStream();
                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            // mkdir creates only the last folder level; if the folder is still
                            // missing, opening the FileOutputStream throws and the IOException
                            // branch calls downloadFail.
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath, appName);
                        // Overwrites any earlier file with the same name.
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            // Reads at most 1024 bytes; read returns -1 at end of stream, which
                            // the check below treats as completion.
                            int numread = is.read(buf);
                            // The float cast avoids integer division: with length 2000000 and
                            // count 500000, int division gives 0, while the float form gives 0.25
                            // and progress 25.
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // End of stream posts message 2, which mHandler turns into installApk,
                            // then leaves the loop.
                            if (numread <= 0) {
                                // 下载完成
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);// 点击取消就停止下载.
                        // Reached after end of stream, or after cancelUpdate ends the loop.
                        fos.close();
                        is.close();
                    }
                } else {
                    ToastUtil.showMessage(mContext,
                            mContext.getString(R.string.common_network_unavaiable));
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    return;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadFail();
            } catch (IOException e) {
                e.printStackTrace();
                downloadFail();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    };

    /**
     * 安装APK文件
     */
    private void installApk() {
        File apkfile = new File(mSavePath, appName);
        if (apkfile.exists()) {
            handler.sendEmptyMessage(DOWNLOAD_FINISH);
            // 通过Intent安装APK文件
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }

    }

    /**
     * 下载 升级中... 完成
     */
    private Handler mHandler = new Handler() {
        // Built without a Looper argument, so it handles messages on the thread that created the
        // UpdateManager; this is how the worker's progress and completion reach the views and
        // startActivity.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 下载中...
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装升级
                    installApk();
                default:
                    break;
            }
        };
    };
}
