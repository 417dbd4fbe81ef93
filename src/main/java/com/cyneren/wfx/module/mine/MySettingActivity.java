/*
 * Builds the settings screen. initView finds the rows, shows the trimmed version name, wires the
 * two agreement links and, for non-main brands, hides the about, recommend and help rows and their
 * dividers, then calls initViewListener to attach the row handlers. The notify, help, feedback and
 * about rows open other screens. Clear cache asks for confirmation, clears the web view cache on
 * the main thread, then clears stored web data, GlobalUtils state and image caches on an I/O
 * thread before a main-thread toast. Recommend opens a share dialog, and exit tears down network,
 * chat and account state before restarting at login in a new task.
 */
package com.cyneren.wfx.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.BusCancelCache;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import io.rong.imkit.RongIM;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.jalvador.comm.LoadingDialogManager;

import ren.yale.android.cachewebviewlib.CacheWebView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 个人设置
 */
public class MySettingActivity extends BaseActivity {

    private RelativeLayout layout_notify, layout_help, layout_feedback, layout_clear_cache, layout_about, layout_recommend, layout_exit;
    private TextView aboutAppTv;
    private TextView tv_version;
    private TextView tv_reg_agreement;
    private TextView tv_pri_agreement;
    /**
     * Alias for this activity, used as the context inside the anonymous listeners.
     */
    private MySettingActivity activity = this;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView titleTv = (TextView) findViewById(R.id.tv_bar_title);
        TextView title_right = (TextView) findViewById(R.id.tv_bar_right_title);
        titleTv.setText("设置");
        title_right.setText("");

        layout_notify = (RelativeLayout) findViewById(R.id.layout_notify);
        layout_help = (RelativeLayout) findViewById(R.id.layout_help);
        layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
        layout_clear_cache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
        layout_about = (RelativeLayout) findViewById(R.id.layout_about);
        layout_recommend = (RelativeLayout) findViewById(R.id.layout_recommend);
        layout_exit = (RelativeLayout) findViewById(R.id.layout_exit);
        aboutAppTv = (TextView) findViewById(R.id.aboutAppTv);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Shown with a leading "v", for example "v2.3.1".
        tv_version.setText("v" + getVersion());

        tv_reg_agreement = (TextView) findViewById(R.id.tv_reg_agreement);
        tv_pri_agreement = (TextView) findViewById(R.id.tv_pri_agreement);

        tv_reg_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                // Builds an https address from the configured main domain, pointing at the
                // registration agreement page under its /statics path.
                sb.append("https://").append(ShopConfig.getInstance().getMainDomain()).append("/statics");
                sb.append("/agreement/registerAgreement.html");

                UiHelper.startYLBaseWebViewActivity(MySettingActivity.this, sb.toString());
            }
        });
        tv_pri_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                // Same construction as the registration link, ending in the privacy agreement
                // page.
                sb.append("https://").append(ShopConfig.getInstance().getMainDomain()).append("/statics");
                sb.append("/agreement/privacyAgreement.html");
                UiHelper.startYLBaseWebViewActivity(MySettingActivity.this, sb.toString());
            }
        });

        // For non-main brands only visibility and the about label change; initViewListener still
        // attaches listeners to the hidden rows, but a GONE view cannot be tapped.
        if (!JalvaDorConstant.isMainBrand()) {//隐藏相关按钮
            View line2 = findViewById(R.id.line2);
            View line3 = findViewById(R.id.line3);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            View line_above_about = findViewById(R.id.line1);
            line_above_about.setVisibility(View.GONE);
            View line_above_help = findViewById(R.id.line_above_help);
            line_above_help.setVisibility(View.GONE);
            layout_about.setVisibility(View.GONE);
            layout_recommend.setVisibility(View.GONE);
            layout_help.setVisibility(View.GONE);

            // The about row's label uses aboutUs here and aboutYL for the main brand.
            aboutAppTv.setText(R.string.aboutUs);
        } else {
            aboutAppTv.setText(R.string.aboutYL);
        }

        initViewListener();

    }

    /*得到版本号*/
    private String getVersion() {
        // Keeps the part before the first '-', so "2.3.1-beta" becomes "2.3.1". A name with no '-'
        // is returned unchanged, and a failed package lookup returns "".
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String[] vs = info.versionName.split("-");
            if (vs.length > 1) {
                return vs[0];
            }
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    void initViewListener() {
        layout_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(new Intent(activity, MySettingNotifyActivity.class));
            }
        });
        layout_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(new Intent(activity, MySettingHelpActivity.class));
            }
        });
        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(new Intent(activity, MySettingFeedBackActivity.class));
            }
        });

        layout_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The second listener is the cancel action and does nothing, so cancelling leaves
                // every cache untouched.
                Utils_Dialog.ShowTips(activity, "是否清除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //清除Web缓存
                        CacheWebView.cacheWebView(getApplicationContext()).clearCache();

                        // subscribeOn(Schedulers.io()) runs this body on an I/O thread, after the
                        // web cache clear above has already run on the main thread.
                        Observable.create(new Observable.OnSubscribe<Object>() {

                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                LoadingDialogManager.getInstance().show("", activity);
                                ShopConfig.getInstance().clearWebData(JalvadorApplication.getInstance());
                                GlobalUtils.clear();
                                // Emitting one item is what triggers the main-thread callback
                                // below, which hides the loading dialog and shows the toast.
                                subscriber.onNext(null);
                                //清除图片缓存
                                Fresco.getImagePipeline().clearCaches();
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object aBoolean) {
                                        // Runs on the main thread because of
                                        // observeOn(AndroidSchedulers.mainThread()).
                                        LoadingDialogManager.getInstance().dismiss();
                                        activity.showCenterToast("清除成功");

                                    }
                                });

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
                UiHelper.startAboutPage(activity);
            }
        });
        layout_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share content is a fixed title and message with an empty image path; the
                // target URLs come from ShopConfig's recommend setting.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle("为朋友寻找尖货？来这里就对了！");
                shareInfo.setMessage("为朋友寻找尖货？来这里就对了！瞬间提升你的B格，成为尖货大拿。精选源头供应商，严格品控，最优质、最优价的货源就在这里！");
                shareInfo.setImgPath("");
                shareInfo.setShare_infourls(ShopConfig.getInstance().getKeyRecommend());

                // shareDialog is not declared in this class, so it is an inherited field that
                // holds the newly built dialog.
                shareDialog = new ShareDialog(activity);
                BaseSharePresenter basePresenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(7, shareInfo));
                // The presenter must be set before show() so the dialog has its share data when it
                // appears.
                shareDialog.setPresenter(basePresenter);
                shareDialog.show();
            }
        });
        layout_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils_Dialog.ShowTips(activity, "是否退出账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pending requests are cancelled before any account state is cleared.
                        // BusCancelCache is then posted for any EventBus subscribers, the RongIM
                        // session is disconnected and logged out, and finally the stored login is
                        // cleared.
                        NetWorkManager.cancelAll();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BusCancelCache());
                        RongIM.getInstance().disconnect();
                        RongIM.getInstance().logout();
                        ShopConfig.getInstance().logout();
                        Intent intent = new Intent(activity, MobileLoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the existing back stack,
                        // leaving the login screen as the only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // The result is set before finish() so the calling activity receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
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
     * Thin wrapper around startActivity, used by the row listeners.
     */
    void StartActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Writes the bitmap as PNG, where the quality value is ignored because PNG is lossless, to the
     * given path. It returns that path on success, or "" if the file cannot be opened or the write
     * fails.
     */
    String savePic(Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                return strFileName;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }


}
