/*
 * Shows a share sheet for content passed in through the launching Intent, and sends that content
 * to the platform the user picks. onCreate initialises ShareSDK, reads the title, url, image path
 * and message extras into a ShareInfo holder, binds the option buttons and loads the image into
 * the preview with Glide. Each tap in onClick passes ShareInfo's fields to a ShareUtil call, with
 * this activity as the PlatformActionListener. The outcome therefore comes back through
 * onComplete, onError or onCancel, and each of these shows a toast.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.jalvador.comm.ShareUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.view.BaseActivity;

import java.util.HashMap;

/**
 * Serves as the click listener for every option and as the result listener passed into each
 * ShareUtil call.
 */
public class MyShareFriendsActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Reference to the activity itself, which is given to Glide as its context.
     */
    MyShareFriendsActivity activity= this;
    private String image_path;
    private ShareInfo shareInfo = new ShareInfo();
    private LinearLayout layout_weixin;
    private LinearLayout layout_weixin_friend;
    private LinearLayout layout_qq;
    private LinearLayout layout_weibo;
    private LinearLayout layout_q_zone;
    private LinearLayout layout_share_copy;
    private ImageView iv_content;
    private ImageView iv_pop_close;
    private String title;
    private String url;
    private String message;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_share_friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is set up here, before any option is bound, so it is initialised before onClick
        // can start a platform share.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_my_share_friends);

        // Must run before the Glide load below, which reads image_path; any extra the caller
        // leaves out stays null.
        getDataByBundle();
        layout_weixin = (LinearLayout) findViewById(R.id.layout_weixin);
        layout_weixin_friend = (LinearLayout) findViewById(R.id.layout_weixin_friend);
        layout_qq = (LinearLayout) findViewById(R.id.layout_qq);
        layout_weibo = (LinearLayout) findViewById(R.id.layout_weibo);
        layout_q_zone = (LinearLayout) findViewById(R.id.layout_q_zone);
        layout_share_copy = (LinearLayout) findViewById(R.id.layout_share_copy);
        iv_content = (ImageView) findViewById(R.id.iv_content);
        iv_pop_close = (ImageView) findViewById(R.id.iv_pop_close);

        layout_weixin.setOnClickListener(this);
        layout_weixin_friend.setOnClickListener(this);
        layout_qq.setOnClickListener(this);
        layout_weibo.setOnClickListener(this);
        layout_q_zone.setOnClickListener(this);
        layout_share_copy.setOnClickListener(this);
        iv_pop_close.setOnClickListener(this);

        // Previews the same image path that the share calls send.
        Glide.with(activity).load(image_path).into(iv_content);
    }

    /**
     * 传递值
     */
    private void getDataByBundle() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        image_path = intent.getStringExtra("image_path");
        message = intent.getStringExtra("message");
        // ShareInfo receives the same four values, and onClick reads only from ShareInfo, not from
        // the fields above.
        shareInfo.setTitle(title);
        shareInfo.setUrl(url);
        shareInfo.setImgPath(image_path);
        shareInfo.setMessage(message);

    }

    /**
     * Plain holder for the share payload; each setter returns the holder so calls can be chained.
     */
    class ShareInfo{
        private String title;
        private String message;
        private String imgPath;
        private String url;

        public String getTitle() {
            return title;
        }

        public ShareInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public ShareInfo setMessage(String message) {
            this.message = message;
            return this;
        }

        public String getImgPath() {
            return imgPath;
        }

        public ShareInfo setImgPath(String imgPath) {
            this.imgPath = imgPath;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public ShareInfo setUrl(String url) {
            this.url = url;
            return this;
        }
    }


    @Override
    public void onClick(View v) {
        // Lets BaseActivity's own click handling run before the share options are matched by view
        // id.
        super.onClick(v);
        if (null != shareInfo) {
            switch (v.getId()) {
                case R.id.layout_weixin:
                    // Only this branch checks the result: a false return shows the
                    // wechat_client_inavailable toast, and the other branches ignore what their
                    // calls return.
                    boolean isFine = ShareUtil.wechatShare(this, shareInfo.getTitle(), shareInfo.getMessage(),
                            shareInfo.getImgPath(), shareInfo.getUrl(), MyShareFriendsActivity.this);
                    if (!isFine) showToast(R.string.wechat_client_inavailable);
                    break;
                case R.id.layout_weixin_friend:
                    ShareUtil.wechatMomentShare(this, shareInfo.getTitle(), shareInfo.getMessage(), shareInfo.getImgPath(), shareInfo.getUrl(), MyShareFriendsActivity.this);
                    break;
                case R.id.layout_qq:
                    // The QQ call takes the url before the message, unlike the WeChat calls.
                    ShareUtil.tencentQQAppShare(this, shareInfo.getTitle(), shareInfo.getUrl(), shareInfo.getMessage(), shareInfo.getImgPath(), MyShareFriendsActivity.this);
                    break;
                case R.id.layout_weibo:
                    // Weibo receives only the message and the image; the title and url are not
                    // passed.
                    ShareUtil.sinaShare(this, shareInfo.getMessage(), shareInfo.getImgPath(), MyShareFriendsActivity.this);
                    break;
                case R.id.layout_q_zone:
                    // The two empty strings fill the extra arguments this call takes beyond those
                    // of the WeChat calls.
                    ShareUtil.qqZoneShare(MyShareFriendsActivity.this, shareInfo.getTitle(), shareInfo.getMessage(), shareInfo.getImgPath(), shareInfo.getUrl(), "", "",MyShareFriendsActivity.this);
                    break;
                case R.id.layout_share_copy:
                    // Copies the title and url joined by a space, then confirms with a toast; this
                    // branch gets no ShareSDK callback.
                    Utils.copyContent(this, String.format("%1s %2s", shareInfo.getTitle(), shareInfo.getUrl()));
                    showToast("复制完成");
                    break;
                case R.id.iv_pop_close:
                    // Closes the sheet through BaseActivity's finishActivity.
                    finishActivity();
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Called through the listener passed to ShareUtil when a platform reports success.
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The stack trace is printed before the failure toast is shown.
        throwable.printStackTrace();
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Reached when the user backs out of a platform share.
        showToast("取消分享");
    }

}
