/*
 * Shows a share panel for one product: it reads the product, image path, links and picture list
 * from the launching Intent, builds a ShareInfo from them, and previews the share image with
 * Glide. Each icon tap plays a small animation and then either hands the ShareInfo to a ShareUtil
 * method for one platform, opens a separate activity for the timeline share with a picture list,
 * or copies the message and short link to the clipboard. The activity is its own
 * PlatformActionListener, so the share SDK's completion, error and cancel callbacks come back here
 * as toasts. While it is alive it is listed in DataSource's recent-activity list.
 */
package com.cyneren.wfx.view.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.MyAnimationUtil;
import com.jalvador.comm.ShareUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareTmpProductActivity extends BaseActivity implements PlatformActionListener {
    private ImageView pop_close;
    private ImageView ic_share_wechat;
    private ImageView ic_share_wechat_friends;
    private ImageView ic_share_qq;
    private ImageView ic_share_sina;
    private ImageView ic_share_q_zone;
    private ImageView ic_share_copy;

    private ImageView iv_share_img;

    /**
     * Close-button animation state: false means the next tap rotates, true means it rolls the
     * rotation back.
     */
    private boolean isNeedRollback = false;
    private ShareInfo shareInfo;
    private String share_url;
    private String imagePath;
    private String short_url;
    private ProductBean productBean;
    private List<String> urlList = new ArrayList<>();

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_share_tmp_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any share button is wired, so a tap never reaches ShareUtil before
        // the SDK is ready.
        ShareSDK.initSDK(this);
        // Must run before the image fallback below, which needs productBean and the intent's image
        // path.
        getDataByBundle();

        pop_close = (ImageView) findViewById(R.id.pop_close);
        ic_share_wechat = (ImageView) findViewById(R.id.iv_share_wechat);
        ic_share_wechat_friends = (ImageView) findViewById(R.id.iv_share_wechat_friend);
        ic_share_qq = (ImageView) findViewById(R.id.iv_share_qq);
        ic_share_sina = (ImageView) findViewById(R.id.iv_share_sina);
        ic_share_q_zone = (ImageView) findViewById(R.id.iv_share_q_zone);
        ic_share_copy = (ImageView) findViewById(R.id.iv_share_copy);

        iv_share_img = (ImageView) findViewById(R.id.iv_share_img);


        ic_share_wechat.setOnClickListener(this);
        ic_share_wechat_friends.setOnClickListener(this);
        ic_share_qq.setOnClickListener(this);
        ic_share_sina.setOnClickListener(this);
        ic_share_q_zone.setOnClickListener(this);
        ic_share_copy.setOnClickListener(this);

        pop_close.setOnClickListener(this);

        // This runs after getDataByBundle built shareInfo, so the fallback only changes the
        // previewed image; shareInfo keeps the path from the intent, which may be empty.
        if (TextUtils.isEmpty(imagePath)){
            imagePath=ShareHelper.getShareImg(productBean);
        }

        Glide.with(this).load(imagePath).crossFade().into(iv_share_img);

        // Paired with the removal in onDestroy; dropping either half leaves the shared list out of
        // step with live activities.
        DataSource.getLastActivitys().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataSource.getLastActivitys().remove(this);
    }

    private void getDataByBundle() {
        Intent intent=getIntent();
        imagePath=intent.getStringExtra("key_image_path");
        short_url=intent.getStringExtra("key_SHORT_URL");
        // Replaces the initial empty list with whatever parseArray returns, which is why the
        // timeline branch checks for both null and empty.
        urlList= JSON.parseArray(intent.getStringExtra("key_pictures"),String.class);
        share_url=intent.getStringExtra("key_share_url");
        // productBean is dereferenced a few lines down for the title, so the key_product extra has
        // to decode to a non-null bean.
        productBean=JSON.parseObject(intent.getStringExtra("key_product"), ProductBean.class);

        // With no short link, the full share URL is used, so the copied text still ends with a
        // link.
        if (TextUtils.isEmpty(short_url))short_url=share_url;

        // setValue
        shareInfo=new ShareInfo();
        shareInfo.setImgPath(imagePath);
        shareInfo.setMessage(ShareHelper.getShareText("{GOODS}，价格实惠，发货速度，热销ing", productBean.getTitle()));
        shareInfo.setShort_url(short_url);
        shareInfo.setTitle("给您推荐一个极品好货");
        shareInfo.setUrl(share_url);

    }

    @Override
    protected boolean takeBackAnimation() {
        // Sets the slide-down and fade exit transition, then returns true to the base class.
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in,
                R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Both WeChat-specific exceptions map to the same "client unavailable" message; any other
        // throwable gets the generic failure toast.
        if (throwable instanceof WechatClientNotExistException) {
            showToast(R.string.wechat_client_inavailable);
        } else if (throwable instanceof WechatTimelineNotSupportedException) {
            showToast(R.string.wechat_client_inavailable);
        } else {
            showToast("分享失败");
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs for every tap, close included, before the id is dispatched.
        animation(v);
        if (v.getId() == R.id.pop_close) {
            finishActivity();
        } else {
            if (shareInfo != null) {
                switch (v.getId()) {
                    case R.id.iv_share_qq:
                        ShareUtil.tencentQQAppShare(this, shareInfo.getTitle(), shareInfo.getUrl(), shareInfo.getMessage(), shareInfo.getImgPath(), this);
                        break;
                    case R.id.iv_share_wechat:
                        // Only this branch checks the helper's boolean result; a false return
                        // means the share was not started, so the client-unavailable toast is
                        // shown.
                        if (!ShareUtil.wechatAppShare(this, shareInfo.getTitle(), shareInfo.getMessage(), shareInfo.getImgPath(), shareInfo.getUrl(), this)) {
                            showToast(R.string.wechat_client_inavailable);
                        }
                        break;
                    case R.id.iv_share_sina:
                        ShareUtil.sinaShare(this, shareInfo.getMessage(), shareInfo.getImgPath(), this);
                        break;
                    case R.id.iv_share_wechat_friend:
                        // Pictures from the intent are preferred; when that list is null or empty,
                        // ShareHelper derives URLs from the product.
                        Intent i = new Intent(this, ActivityShareWechatMonentActivity.class);
                        i.putExtra("share_info", JSON.toJSONString(shareInfo));
                        if (urlList != null && urlList.size() > 0) {
                            i.putExtra("pics", JSON.toJSONString(urlList));
                        } else {
                            i.putExtra("pics", JSON.toJSONString( ShareHelper.getUrls(productBean)));
                        }
                        intentToActivity(i, false, true);
                        break;
                    case R.id.iv_share_copy:
                        // Copied text is the message, a space, then the short link.
                        Utils.copyContent(this, String.format("%1s %2s", shareInfo.getMessage(), shareInfo.getShort_url()));
                        showToast("复制完成");
                        break;
                    case R.id.iv_share_q_zone:
                        ShareUtil.qqZoneAppShare(this, shareInfo.getTitle(), shareInfo.getUrl(), shareInfo.getMessage(), shareInfo.getImgPath(), "有量", "www.shop.example", this);
                        break;
                }
            }
        }


    }

    /**
     * Share icons always play startAnimation1; the close button alternates rotate and roll-back by
     * flipping isNeedRollback on each tap.
     */
    private void animation(View v) {
        if (v.getId() != R.id.pop_close) {
            MyAnimationUtil.startAnimation1(v);
        } else {
            if (!isNeedRollback) {
                isNeedRollback = true;
                MyAnimationUtil.startRotate(v);
            } else {
                isNeedRollback = false;
                MyAnimationUtil.startRollbackRoate(v);
            }
        }
    }


}
