/*
 * Hosts the five main pages in a pager with a custom bottom bar, keeping the bar highlight, the
 * pager position and each page index in step. initFragment creates the fragments, and
 * initFragments places them in fragmentList in a fixed order. The adapter reads that list
 * directly, so indexes 0 to 4 mean posts, messages, find, shop and mine everywhere. Tab taps and
 * DataSource flags checked in onResume go through changeTab, and every page change reported by the
 * pager goes through changeBottom. onCreate also opens any start URL, requests passport data and
 * records the update flag.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.DeviceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.find.FindMainFragment;
import com.cyneren.wfx.module.mine.mineMain.MineMainFragment;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.shop.ShopFragment;
import com.cyneren.wfx.module.view.adapter.CommonPagerAdapter;
import com.cyneren.wfx.module.view.widget.IndexViewPager;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.advertisement.AdvertisementUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MainActivity extends BaseEnterActivity implements ViewPager.OnPageChangeListener {

    private long mExitTime;

    @ViewInject(R.id.bar_img_dongtai)
    private ImageView bar_img_dongtai;
    @ViewInject(R.id.bar_img_find)
    private ImageView bar_img_find;
    @ViewInject(R.id.bar_img_msg)
    private ImageView bar_img_msg;
    @ViewInject(R.id.bar_img_mine)
    private ImageView bar_img_mine;

    @ViewInject(R.id.iv_shop)
    private ImageView iv_shop;

    @ViewInject(R.id.tv_bottom_dongtai)
    private TextView tv_bottom_dongtai;
    @ViewInject(R.id.tv_bottom_find)
    private TextView tv_bottom_find;
    @ViewInject(R.id.tv_bottom_msg)
    private TextView tv_bottom_msg;
    @ViewInject(R.id.tv_bottom_mine)
    private TextView tv_bottom_mine;

    @ViewInject(R.id.tv_bottom_shop)
    private TextView tv_bottom_shop;

    /**
     * The order of entries defines the page indexes used by onSwitchTab, changeBottom and
     * onResume. The adapter reads this list directly, and the list is cleared and set to null when
     * the window detaches.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private IndexViewPager v_pager;

    private FindMainFragment findMainFragment; //发现
    private PostFragment dynamicMainFragment; //动态
    private ShopFragment shopMainFragment; //店铺
    private MineMainFragment mineMainFragment;
    /**
     * Built by initConversationList, so its type is known here only as Fragment.
     */
    private Fragment messageMainFragment;    //消息

    private MyRequestController requestController;



    @OnClick({R.id.rl_bottom_dynamic, R.id.rl_bottom_find,
            R.id.rl_bottom_msg, R.id.rl_bottom_mine,R.id.rl_bottom_shop})
    private void onSwitchTab(View view) {
        // The key stays -1 for any view not listed in the switch, and changeTab then skips the bar
        // update.
        int key = -1;
        // A manual tab tap clears any pending jump to the shop, so a later onResume does not move
        // away from the chosen tab.
        DataSource.setGoToShop(false);
        switch (view.getId()) {
            // Indexes follow the order in initFragments: posts 0, messages 1, find 2, shop 3, mine
            // 4.
            case R.id.rl_bottom_dynamic:
                key = 0;
                break;
            case R.id.rl_bottom_find:
                key = 2;
                break;

            case R.id.rl_bottom_shop:
                key = 3;
                break;
            case R.id.rl_bottom_msg:
                key = 1;
                break;
            case R.id.rl_bottom_mine:
                key = 4;
                break;

            default:
                break;
        }
        changeTab(key);
    }

    public void changeTab(int key) {
        if (key != -1) {
            changeBottom(key);
        }
        // The current fragment is captured before setCurrentItem, so the fragment being left, not
        // the new one, receives changeToOtherTab.
        if (v_pager.getCurrentItem() != (key)) {
            Fragment changefragment = fragmentList.get(v_pager.getCurrentItem());
            // Passing false turns off the scroll animation. The pager also reports the change to
            // onPageSelected, which calls changeBottom again with the same key.
            v_pager.setCurrentItem(key, false);
            if (changefragment instanceof BaseFragment) {
                ((BaseFragment) changefragment).changeToOtherTab();
            }
        } else {
            // Tapping the posts tab while it is already shown refreshes it only when
            // Utils.isFastDoubleClick returns true; a repeat tap on any other tab does nothing.
            if (key == 0 && Utils.isFastDoubleClick()) {
                // refreshDynamic is set in onAttachFragment when the PostFragment attaches.
                refreshDynamic.refresh();
            }
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.main_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopConfig shopConfig = ShopConfig.getInstance();
        Intent intent = getIntent();
        String startUrl = intent.getStringExtra("key_start_url");
        // A start URL passed in the launching intent is routed through the web view URL handler
        // with no web view.
        if (!TextUtils.isEmpty(startUrl)) {
            WebViewProcessHelper.processInnerUrl(null, this, startUrl, new BaseWebViewProcess());
        }
        // Creates the five fragments here, and initFragments later adds them to the list.
        initFragment();
        tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);
        v_pager =  findViewById(R.id.v_pager);
        // Highlights the posts tab, matching page 0, which initFragments selects.
        changeBottom(0);
        requestController = new MyRequestController(this);
        requestNetDate_passport();//获取用户信息
        String url = ShopConfig.getKeyStartUrl();
        // A start URL saved in ShopConfig opens once, because it is cleared right after the web
        // view activity starts.
        if (!TextUtils.isEmpty(url)) {
            UiHelper.startYLBaseWebViewActivity(this, url);
            //打开后清除已保存的链接
            shopConfig.setKeyStartUrl(null);
        }
        // Needs both the fragments from initFragment and v_pager, so it has to stay after those
        // two steps.
        initFragments();

        // Stores the device update flag read at creation time.
        shopConfig.setKeyUpdateFlag(DeviceUtil.getUpdateFlag(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initFragments() {
        fragmentList.add(dynamicMainFragment);
        fragmentList.add(messageMainFragment);
        fragmentList.add(findMainFragment);
        fragmentList.add(shopMainFragment);
        fragmentList.add(mineMainFragment);

        // The adapter keeps no copy and answers count and items from fragmentList at call time.
        v_pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Page 0 is selected before the listener is attached, so this first selection does not
        // reach onPageSelected; onCreate has already highlighted tab 0.
        v_pager.setCurrentItem(0, false);
        v_pager.setOnPageChangeListener(this);
    }

    public class MyAdapter extends CommonPagerAdapter {
        public MyAdapter(FragmentManager pager) {
            super(pager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

    }

    private void initFragment() {
        dynamicMainFragment = PostFragment.newInstance(true, false, false);  //动态
        findMainFragment = new FindMainFragment(); //发现
        shopMainFragment = new ShopFragment();
        messageMainFragment = initConversationList();
        mineMainFragment = new MineMainFragment();
    }

    private void changeBottom(int key) {
        // Every icon and label is reset to its default first, so keys 0 to 4 leave exactly one tab
        // highlighted and any other key leaves none.
        initDefaultBar();
        TextView currentLabel = null;
        switch (key) {
            case 0:
                bar_img_dongtai.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.dongtai_select));
                currentLabel = tv_bottom_dongtai;
                break;
            case 1:
                bar_img_msg.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.message_select));
                currentLabel = tv_bottom_msg;
                break;
            case 2:
                bar_img_find.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.find_select));
                currentLabel = tv_bottom_find;
                break;
            case 3:
                iv_shop.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.shop_select));
                currentLabel = tv_bottom_shop;
                break;
            case 4:
                bar_img_mine.setImageDrawable(SkinResourceUtil.getDrawable(R.drawable.my_select));
                currentLabel = tv_bottom_mine;
                break;
            default:
                break;
        }
        // currentLabel is null when the key is outside 0 to 4, which leaves all labels in the
        // default color.
        if (null != currentLabel) {
            currentLabel.setTextColor(SkinResourceUtil.getColor(R.color.color_ff512b));
        }
    }

    /**
     * Defaults come from plain resources, while selected states go through SkinResourceUtil.
     */
    private void initDefaultBar() {
        bar_img_dongtai.setImageResource(R.drawable.dongtai);
        bar_img_find.setImageResource(R.drawable.find);
        bar_img_msg.setImageResource(R.drawable.message);
        bar_img_mine.setImageResource(R.drawable.my);

        iv_shop.setImageResource(R.drawable.shop);

        tv_bottom_dongtai.setTextColor(getResources().getColor(R.color.color_4f));
        tv_bottom_find.setTextColor(getResources().getColor(R.color.color_4f));
        tv_bottom_msg.setTextColor(getResources().getColor(R.color.color_4f));
        tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_4f));

        tv_bottom_shop.setTextColor(getResources().getColor(R.color.color_4f));
    }

    private void requestNetDate_passport() {
        TreeMap<String, Object> params = new TreeMap<>();
        String pt = ShopConfig.getInstance().getPassportId();
        // Sends an empty parameter map along with the stored passport id.
        requestController.requestNetDate_passport(params, pt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags set elsewhere ask for a jump to find (2) or shop (3). Each is cleared before
        // switching, so each jump happens once. If both are set, shop is applied last and wins.
        if (DataSource.isGoToFound()) {
            DataSource.setGoToFound(false);
            changeTab(2);
        }

        if (DataSource.isGoToShop()){
            DataSource.setGoToShop(false);
            changeTab(3);
        }

        final String domain = DataSource.getDomain();
        // An empty stored domain starts the domain-parsing service, and the check repeats on each
        // resume.
        if (TextUtils.isEmpty(domain))
            UiHelper.startParseDomainService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponseSuccess(int apiFlag, String response) {
        super.onResponseSuccess(apiFlag, response);

    }

    @Override
    public void onResponseFail(String response, int responseCode, String msg) {
        super.onResponseFail(response, responseCode, msg);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the bar in step for every page change the pager reports, including those made by
        // changeTab.
        changeBottom(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 广告提示
     */
    public void initializationAdsDiaLog() {
        // Creates a new helper on each call and shows the advertisement over this activity.
        new AdvertisementUtils().showAdvertisement(MainActivity.this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the list is null, so the adapter and changeTab cannot use it once the window
        // has detached.
        fragmentList.clear();
        fragmentList = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The posts fragment is expected to implement this, so changeTab can ask it to refresh on a
     * repeated tap.
     */
    public interface Refreshable {
        void refresh();
    }

    private Refreshable refreshDynamic;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only PostFragment attachments are captured, and the cast requires PostFragment to
        // implement Refreshable. A later PostFragment attachment replaces the earlier one.
        if (fragment instanceof PostFragment) {
            refreshDynamic = (Refreshable) fragment;
        }
    }
}
