/*
 * Hosts the app's main screen: a bottom tab bar that swaps five top-level fragments into
 * R.id.rl_content through FragmentController and recolors itself through changeBottom. onCreate
 * builds every fragment, shows the dynamic fragment, requests the user's passport and registers
 * the shop id with JPush. After that, tab taps, onResume flags from DataSource and a back-key
 * double-press check drive navigation. currentFragment is the shared state that every switch path
 * compares against, so a tab already on screen is not swapped in again. refreshDynamic, captured
 * when the dynamic fragment attaches, lets a repeat tap on that tab refresh it instead.
 */
package com.cyneren.wfx.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.CrashHandler;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.FragmentController;
import com.cyneren.wfx.comm.LeeJPushUtil;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.dynamic.DynamicMainFragment;
import com.cyneren.wfx.view.find.FindMainFragment;
import com.cyneren.wfx.view.fragment.BaseFragment;
import com.cyneren.wfx.view.message.MessageMainFragment;
import com.cyneren.wfx.view.mine.MineMainFragment;
import com.cyneren.wfx.view.shop.ShopMainFragment;

import java.util.Map;
import java.util.TreeMap;

public class MainActivity extends BaseActivity
{
    @ViewInject(R.id.bar_img_dongtai)
    private ImageView bar_img_dongtai;
    @ViewInject(R.id.bar_img_find)
    private ImageView bar_img_find;
    @ViewInject(R.id.bar_img_msg)
    private ImageView bar_img_msg;
    @ViewInject(R.id.bar_img_mine)
    private ImageView bar_img_mine;

    /**
     * Tab labels, recolored together with the icons in changeBottom.
     */
    @ViewInject(R.id.tv_bottom_dongtai)
    private TextView tv_bottom_dongtai;
    @ViewInject(R.id.tv_bottom_find)
    private TextView tv_bottom_find;
    @ViewInject(R.id.tv_bottom_msg)
    private TextView tv_bottom_msg;
    @ViewInject(R.id.tv_bottom_mine)
    private TextView tv_bottom_mine;

    /**
     * 界面元素
     */
    private BaseFragment currentFragment;
    private FragmentTransaction transaction = null;
    private FragmentManager fragmentManager = null;

    // 我的总页面
    private MineMainFragment mineMainFragment;
    // 动态总页面
    private DynamicMainFragment dynamicMainFragment;
    // 发现总页面
    private FindMainFragment findMainFragment;
    // 店铺总页面
    private ShopMainFragment shopMainFragment;
    // 消息总页面
    private MessageMainFragment messageMainFragment;

    /**
     * Performs every fragment swap into R.id.rl_content, so it must exist before
     * setDefaultFragment runs.
     */
    private FragmentController fragmentController;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * only toasts.
     */
    private long mExitTime;// 退出计时

    /**
     * 网络请求
     */
    private MyRequestController requestController;

    /**
     * Last user passport parsed in onResponseSuccess.
     */
    private Passport passport;

    /**
     * Layout resource handed to BaseActivity through this override.
     */
    @Override
    protected int getContentViewRes()
    {
        return R.layout.main_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 初始化各个页面
        initFragment();

        // Created after initFragment and before setDefaultFragment, which needs both the
        // controller and the dynamic fragment instance.
        fragmentController = new FragmentController(this);

        // 设置默认页面
        setDefaultFragment();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // Highlights the first tab to match the default fragment shown just above; it uses the
        // injected bar views, so it runs after super.onCreate.
        changeBottom(0);
        // The controller must exist before requestNetDate_passport uses it.
        requestController = new MyRequestController(this);
        // 获取用户信息
        requestNetDate_passport();



        CrashHandler.getInstance();

        // 极光推送
        JPushInterface.init(getApplicationContext());
        // Only a non-empty stored shop id is sent to JPush as tag and alias; TextUtils.isEmpty
        // treats null as empty too.
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance(this).getShopId()))
        {
            LeeJPushUtil appUtil = new LeeJPushUtil(MainActivity.this);
            appUtil.sendJPushTagAlias(PreferenceUtil.getInstance(this).getShopId());

        }
    }

    /**
     * 初始化各个页面
     */
    private void initFragment()
    {

        // Each tab gets one instance for the whole life of the activity, so switching tabs reuses
        // it and the identity checks against currentFragment work.
        dynamicMainFragment = new DynamicMainFragment();
        findMainFragment = new FindMainFragment();
        shopMainFragment = new ShopMainFragment();

        messageMainFragment = new MessageMainFragment();
        mineMainFragment = new MineMainFragment();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // The current fragment decides first: only when onBackPreviousPage returns true
                // does the key reach the exit check, and either way the back key is reported as
                // handled.
                if (currentFragment.onBackPreviousPage())
                {
                    exitBy2Click();
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * 两次点击退出
     */
    private void exitBy2Click()
    {
        // Example: a press at 10000 ms with mExitTime 0 toasts and stores 10000; another press at
        // 11500 comes 1500 ms later, within 2000, so the activity finishes; a press at 12500
        // instead toasts again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000)
        {
            showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else
        {
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The find flag is cleared before switching, so it acts only once; index 1 highlights the
        // find tab.
        if (DataSource.isGoToFound())
        {
            DataSource.setGoToFound(false);
            BaseFragment nextfragment = findMainFragment;
            changeBottom(1);
            // Fragment换页
            if (nextfragment != null && nextfragment != currentFragment)
            {
                currentFragment = nextfragment;
                fragmentController.skipToFragmentByContentId(currentFragment, R.id.rl_content,
                        false);
            }
        }
        // The shop flag stays set here and is cleared only in onSwitchTab, so every resume before
        // a tab tap reopens the shop fragment.
        if (DataSource.isGoToShop())
        {
            BaseFragment nextfragment = shopMainFragment;
            changeBottom(2);
            // Fragment换页
            if (nextfragment != null && nextfragment != currentFragment)
            {
                currentFragment = nextfragment;
                fragmentController.skipToFragmentByContentId(currentFragment, R.id.rl_content,
                        false);
            }
        }
    }

    /**
     * 设置默认的Fragment
     */
    private void setDefaultFragment()
    {
        // Setting currentFragment first makes a later tap on the dynamic tab count as a repeat.
        currentFragment = dynamicMainFragment;
        fragmentController.skipToFragmentByContentId(dynamicMainFragment,
                R.id.rl_content, false);
    }

    /**
     * Bottom bar clicked 事件
     * 
     * @param view
     */
    @OnClick({
            // All five bar areas share this handler; the view id picks both the fragment and the
            // changeBottom index.
            R.id.rl_bottom_mine, R.id.rl_bottom_dynamic, R.id.rl_bottom_find, R.id.rl_bottom_msg,
            R.id.rl_bottom_shop,
    })
    private void onSwitchTab(View view)
    {

        BaseFragment nextfragment = null;
        // Cleared on every tap, so onResume stops forcing the shop tab once the user has picked a
        // tab.
        DataSource.setGoToShop(false);

        switch (view.getId())
        {
            // 动态
            case R.id.rl_bottom_dynamic:

                nextfragment = dynamicMainFragment;
                changeBottom(0);
                break;
            // 发现
            case R.id.rl_bottom_find:
                nextfragment = findMainFragment;

                changeBottom(1);
                break;
            // 店铺
            case R.id.rl_bottom_shop:

                nextfragment = shopMainFragment;
                changeBottom(2);

                break;
            // 消息
            case R.id.rl_bottom_msg:

                nextfragment = messageMainFragment;
                changeBottom(3);

                break;
            // 我的中心
            case R.id.rl_bottom_mine:
                nextfragment = mineMainFragment;
                changeBottom(4);

                break;
            default:
                break;
        }

        // Fragment换页
        if (nextfragment != null && nextfragment != currentFragment)
        {
            // A different tab becomes current and is swapped in; a repeat tap on any tab other
            // than dynamic does nothing.
            currentFragment = nextfragment;
            fragmentController.skipToFragmentByContentId(currentFragment, R.id.rl_content, false);
        }
        else if (nextfragment != null && nextfragment == dynamicMainFragment)
        {
            // Tapping the dynamic tab while it is already shown asks it to reload through the
            // callback captured in onAttachFragment.
            refreshDynamic.refresh();
        }

    }

    /**
     * 切换底部栏的选中状态
     */
    private void changeBottom(int index)
    {
        // Each case sets every icon and label explicitly, so the result does not depend on the tab
        // selected before; an unknown index leaves the bar unchanged.
        switch (index)
        {
            case 0:
                bar_img_dongtai.setImageResource(R.drawable.dongta_selct);
                bar_img_find.setImageResource(R.drawable.find);
                bar_img_msg.setImageResource(R.drawable.message);
                bar_img_mine.setImageResource(R.drawable.my);

                tv_bottom_dongtai.setTextColor(getResources().getColor(R.color.color_ju_hong));
                tv_bottom_find.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_msg.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                break;
            case 1:
                bar_img_dongtai.setImageResource(R.drawable.dongtai);
                bar_img_find.setImageResource(R.drawable.find_select);
                bar_img_msg.setImageResource(R.drawable.message);
                bar_img_mine.setImageResource(R.drawable.my);

                tv_bottom_dongtai.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_find.setTextColor(getResources().getColor(R.color.color_ju_hong));
                tv_bottom_msg.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                break;

            // Index 2 (shop) puts all four icons and labels in their normal look.
            case 2:
                bar_img_dongtai.setImageResource(R.drawable.dongtai);
                bar_img_find.setImageResource(R.drawable.find);
                bar_img_msg.setImageResource(R.drawable.message);
                bar_img_mine.setImageResource(R.drawable.my);

                tv_bottom_dongtai.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_find.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_msg.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));

                break;
            case 3:
                bar_img_dongtai.setImageResource(R.drawable.dongtai);
                bar_img_find.setImageResource(R.drawable.find);
                bar_img_msg.setImageResource(R.drawable.message_select);
                bar_img_mine.setImageResource(R.drawable.my);

                tv_bottom_dongtai.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_find.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_msg.setTextColor(getResources().getColor(R.color.color_ju_hong));
                tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                break;
            case 4:
                bar_img_dongtai.setImageResource(R.drawable.dongtai);
                bar_img_find.setImageResource(R.drawable.find);
                bar_img_msg.setImageResource(R.drawable.message);
                bar_img_mine.setImageResource(R.drawable.my_select);

                tv_bottom_dongtai.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_find.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_msg.setTextColor(getResources().getColor(R.color.color_text_dark_4f4f4f));
                tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_ju_hong));

                break;
            default:
                break;
        }
    }

    /******************************************* 网络请求 **********************************/

    /**
     * 用户信息请求
     */
    private void requestNetDate_passport()
    {

        // Sends an empty sorted map plus the stored passport id; the result arrives through
        // onResponseSuccess.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        String passport_id = PreferenceUtil.getInstance(this).getPassport_id();
        requestController.requestNetDate_passport(datamaps, passport_id);
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg)
    {
        super.onResponseFail(errorCode, connectionId, msg);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response)
    {
        super.onResponseSuccess(connectionId, response);
        switch (connectionId)
        {
            // Responses under connection id 4010 are parsed as a Passport, and its userinfo
            // nickname, mobile and avatar are copied into PreferenceUtil.
            case 4010: {
                passport = JSON.parseObject(response, Passport.class);
                PreferenceUtil.getInstance(MainActivity.this).setNickName(passport.getUserinfo().getNickname());
                PreferenceUtil.getInstance(MainActivity.this).setMobilePhone(passport.getUserinfo().getMobile());
                PreferenceUtil.getInstance(MainActivity.this).setAvatar(passport.getUserinfo().getAvatar());

            }
            break;

            default:
                break;
        }
    }

    /**
     * Set in onAttachFragment, so it stays null until a DynamicMainFragment has attached.
     */
    private RefreshDynamic refreshDynamic;

    @Override
    public void onAttachFragment(Fragment childFragment)
    {
        super.onAttachFragment(childFragment);
        // The cast needs DynamicMainFragment to implement RefreshDynamic; otherwise it throws
        // ClassCastException here.
        if (childFragment instanceof DynamicMainFragment)
        {
            refreshDynamic = (RefreshDynamic) childFragment;
        }

    }

    /**
     * Callback the dynamic fragment implements, so a repeat tap on its tab can reload it.
     */
    public interface RefreshDynamic
    {
        public void refresh();
    }
}
