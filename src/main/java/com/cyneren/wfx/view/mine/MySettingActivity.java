/*
 * Settings screen whose seven rows open the notification, help and feedback screens, clear caches
 * after confirmation, show an about page in a web view, share a recommendation with the launcher
 * icon saved to a temp file, and log out. initView looks up the rows and then calls
 * initViewListener, so every listener is attached to a field that is already set. Cache clearing
 * is split across threads: the Glide disk cache is cleared in the background, then memory caches
 * and GlobalUtils are cleared on the main thread before the success toast.
 */
package com.cyneren.wfx.view.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.util.Utils_Dialog;
import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.login.LoginActivity;
import com.cyneren.wfx.view.share.ShareFriendsActivity;
import com.cyneren.wfx.view.share.ShareInfo;
import com.cyneren.wfx.module.mine.MySettingNotifyActivity;
import com.cyneren.wfx.module.mine.MyWebViewCommActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MySettingActivity extends BaseActivity {
    @Override
    protected int getContentViewRes() {
        // Returns this screen's layout resource to BaseActivity.
        return R.layout.activity_my_setting;
    }

    /**
     * Sets the title bar, stores each row in its field and then wires the listeners;
     * initViewListener must run after the findViewById calls, or it would dereference null fields.
     */
    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("设置");
        // An empty right title leaves that bar slot blank on this screen.
        tv_bar_right_title.setText("");

        layout_notify = (RelativeLayout) findViewById(R.id.layout_notify);
        layout_help = (RelativeLayout) findViewById(R.id.layout_help);
        layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
        layout_clear_cache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
        layout_about = (RelativeLayout) findViewById(R.id.layout_about);
        layout_recommend = (RelativeLayout) findViewById(R.id.layout_recommend);
        layout_exit = (RelativeLayout) findViewById(R.id.layout_exit);

        initViewListener();
    }

    /**
     * Outer instance kept for the anonymous listeners below, where `this` would refer to the
     * listener rather than the activity.
     */
    MySettingActivity activity = this;

    /**
     * Row views filled in initView; they stay null until it runs.
     */
    RelativeLayout layout_notify;
    RelativeLayout layout_help;
    RelativeLayout layout_feedback;
    RelativeLayout layout_clear_cache;
    RelativeLayout layout_about;
    RelativeLayout layout_recommend;
    RelativeLayout layout_exit;

    /**
     * Gives each row its click action; call only after initView has assigned every row field.
     */
    void initViewListener() {
        layout_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MySettingNotifyActivity.class);
                // Goes through the StartActivity wrapper, which only forwards to startActivity.
                StartActivity(intent);
            }
        });
        layout_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MySettingHelpActivity.class);
                StartActivity(intent);
            }
        });
        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MySettingFeedBackActivity.class);
                StartActivity(intent);
            }
        });
        layout_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; the second listener is empty, so cancelling just
                // closes the dialog.
                Utils_Dialog.ShowTips(activity, "是否清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // doInBackground runs first on a worker thread, and onPostExecute follows
                        // on the main thread, so the toast appears only after the disk cache has
                        // been cleared; Glide requires clearDiskCache off the main thread and
                        // clearMemory on it.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // 清理其他的缓存
                                GlobalUtils.clear();
                                // 清除glide的缓存
                                Glide.get(activity).clearMemory();
                                activity.showCenterToast("清除成功");
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // 磁盘缓存在子线程中清除
                                Glide.get(activity).clearDiskCache();
                                return   null ;
                            }
                        }.execute(null,null,null) ;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

            }
        });
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWebViewCommActivity.class);
                intent.putExtra("title", "关于示例");
                // The about page address is read from PreferenceUtil on each click, so a newly
                // stored value applies on the next tap.
                String url = PreferenceUtil.getInstance(activity).getABOUTURL();
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        layout_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存图标图片，整合分享数据后跳转到分享页面
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
                // The icon is always written under the same file name, so each share overwrites
                // the previous copy.
                File f = new File(GlobalUtils.PIC_TEMP_SAVE_PATH, "ic_launcher.png");
                String filePath = f.getAbsolutePath();
                // savePic returns the path on success and an empty string if writing fails, so the
                // share may carry an empty image path.
                String ImgPath = savePic(bitmap, filePath);
                ShareInfo shareinfo = new ShareInfo();
                shareinfo.setTitle("为朋友寻找尖货？来这里就对了！");
                shareinfo.setMessage("为朋友寻找尖货？来这里就对了！瞬间提升你的B格，成为尖货大拿。精选源头供应商，严格品控，最优质、最优价的货源就在这里！");
                shareinfo.setImgPath(ImgPath);
                String url = PreferenceUtil.getInstance(activity).getReCommendURL();
                shareinfo.setUrl(url);

                // fastjson turns the ShareInfo bean's properties into a JSONObject, and its string
                // form travels in the intent under key_share_info.
                JSONObject obj = (JSONObject) JSON.toJSON(shareinfo);
                Intent intent = new Intent(activity, ShareFriendsActivity.class);
                intent.putExtra("key_share_info", obj.toString());
                startActivity(intent);

            }
        });
        layout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out also needs confirmation; the cancel listener does nothing.
                Utils_Dialog.ShowTips(activity, "是否退出账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear 本地数据
                        PreferenceUtil.getInstance(activity).exit();

                        // The login screen opens first, then RESULT_OK is set before finish so
                        // that any caller that started this screen for a result receives it.
                        Intent intent = new Intent(activity, LoginActivity.class) ;
                        startActivity(intent);
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

            }
        });
    }

    /**
     * Thin wrapper around startActivity, used by the notify, help and feedback rows.
     */
    void StartActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Compresses the bitmap as PNG into strFileName; the quality value 100 has no effect because
     * PNG is lossless. Returns the same path on success, or an empty string when the file cannot
     * be opened, for example if its folder is missing, or when the flush or close fails.
     */
    String savePic(Bitmap b, String strFileName) {
        String path = strFileName;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Flush and close happen before returning, so the file is complete when its path is
            // handed to the share data.
            fos.flush();
            fos.close();
            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
