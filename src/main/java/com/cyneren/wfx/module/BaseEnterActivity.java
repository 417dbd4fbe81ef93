/*
 * Base for entry activities that show the app's main screen. onCreate first runs the initConfig
 * hook, then clears the escHome flag in ShopConfig, cancels notifications and shows any stored
 * advertisement. When a shop id is stored, it registers that id as the JPush alias, with tags
 * parsed from the stored message-tag JSON. The back key exits only on a second press, and exiting
 * sets escHome, disconnects RongIM and finishes the activity. The shared Handler's pending work is
 * dropped in onDestroy.
 */
package com.cyneren.wfx.module;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.comm.LeeJPushUtil;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.view.widget.dialog.advertisement.AdvertisementDialogUtil;

import io.rong.imkit.RongIM;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("all")
public class BaseEnterActivity extends BaseActivity {
    protected long mExitTime;//退出提示的时间

    protected TextView tv_unread_count;

    @Override
    protected int getContentViewRes() {
        return 0;
    }

    public void initConfig() {
    }

    private Fragment mConversationListFragment = null;

    /**
     * When mConversationListFragment is null, a new YlConversationListFragment is built and given
     * the URI from getConversationListUri before it is returned.
     */
    protected Fragment initConversationList() {
        Fragment conversationListFragment = mConversationListFragment;
        if (conversationListFragment == null) {
            YlConversationListFragment listFragment = new YlConversationListFragment();
            conversationListFragment = listFragment;
            listFragment.setUri(getConversationListUri());
        }

        return conversationListFragment;
    }

    Handler handler = new Handler();

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
        /**
         * 初始化时忽略
         */
        ShopConfig.getInstance().setEscHome(false);
        cancelNotification();
        showAdvertisement();
        if (!TextUtils.isEmpty(ShopConfig.getInstance().getShopId())) {
            LeeJPushUtil leeJPushUtil = new LeeJPushUtil(this);
            leeJPushUtil.sendJPushTagAlias(ShopConfig.getInstance().getShopId(), getJpushTags());
        }
    }

    /**
     * Parses the stored tag string as a JSON array of strings into a set, so duplicate tags
     * collapse into one. When nothing is stored it returns null, and sendJPushTagAlias then
     * receives null tags.
     */
    private Set<String> getJpushTags() {
        String tag = ShopConfig.getInstance().getMsgTags();
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        List<String> tags = JSON.parseArray(tag, String.class);
        return new HashSet<>(tags);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback and message with a null token keeps posted work from running
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Exit needs two back presses within 2000 ms. A first press at t=10000 shows the
                // toast and sets mExitTime=10000. A second press at 11500 gives 1500, which is not
                // over 2000, so the app exits. A press at 12500 instead gives 2500 and shows the
                // toast again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    showToast("再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    if (RongIM.getInstance() != null) {//断开融云链接
                        RongIM.getInstance().disconnect();
                    }

                    //退出app,所有的activity都要标记
                    ShopConfig.getInstance().setEscHome(true);
                    finish();


                    handlerBackAnimation();
                }
                // The back key is consumed in both branches, so the superclass never sees it, and
                // only other keys fall through to super.onKeyUp.
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 广告弹窗
     */
    protected void showAdvertisement() {
        // The dialog is shown only when the stored ads JSON is non-empty, and that JSON is parsed
        // into an AdvertisementBean on each call.
        String advertisementJson = ShopConfig.getInstance().getKeyAds();
        if (!TextUtils.isEmpty(advertisementJson)) {
            AdvertisementBean advertisementBean = JSON.parseObject(advertisementJson, AdvertisementBean.class);
            new AdvertisementDialogUtil(advertisementBean,this).show();
        }
    }

}
