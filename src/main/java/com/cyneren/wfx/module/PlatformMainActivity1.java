package com.cyneren.wfx.module;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import rx.functions.Func1;
import rx.functions.Action1;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.StringConvert;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.message.im.MessageFragment;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.mineMain.mine.MineModelImpl;
import com.cyneren.wfx.module.mine.mineMain.mine.MinePresenter;
import com.cyneren.wfx.module.mine.mineMain.mine.PlatformMineFragment;
import com.cyneren.wfx.module.mine.mineMain.mine.PlatformMineTeamUpgradeFragment;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.product.MainProductActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.product.ProductProtectedAllFragment;
import com.cyneren.wfx.module.shop.ShopKaimaiFragment;
import com.cyneren.wfx.module.shopcart.ShopCartFragment;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.teamlist.TeamBusinessFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLHomeWebViewFragment;
import com.cyneren.wfx.module.ylbaseWebView.YLMainWebViewFragment;

import rx.subscriptions.CompositeSubscription;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;

import rx.schedulers.Schedulers;

/**
 * Main tab host for the platform build. The tab set is driven by the user tags and the
 * feature-flag JSON stored in ShopConfig, and it can be rebuilt in place through resetTabs.
 */
@VisibleForTesting
public class PlatformMainActivity1 extends EnterpriseMainActivity implements ShopCartFragment.MainCallBack{
    private int reload;
    private boolean hasSelectGoods = false;
    private ShopCartFlagController shopCartFlagController;
    private CompositeSubscription subscription = new CompositeSubscription();
    private boolean showGoods;
    private String notifyType;
    private String notifyMsgType;
    private String notifyMsgValue;
    private String notifyActionType;
    private String notifyActionParam;

    @Override
    protected void initTabs() {
        List<TabInfo> tabList = getTabList(ShopConfig.getInstance().getIsTeamUpgrade());
        for (int i = 0; i < tabList.size(); i++) {
            addTab(tabList.get(i));
        }

        // A reload_team value of 1 is set in onActivityResult before recreate(). Tab index 2 is
        // assumed to be the team tab, which only holds when the first tag branch added two tabs
        // ahead of it.
        if (JalvadorApplication.getInstance().reload_team == 1) {
            mTabhost.setCurrentTab(2);
        }

        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Map<String, String> map = new HashMap<>();
                map.put("label", tabId);
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(PlatformMainActivity1.this, "btn_click", map);
            }
        });
    }

    /**
     * Tab order here decides the indexes that goToFound, goToShop, onResume and initTabs jump to.
     * Adding or removing a tab shifts those hard-coded indexes. The message and mine tabs are
     * always added, even when the user has no tags.
     */
    private List<TabInfo> getTabList(int isTeamUpgrade) {
        List<TabInfo> tabInfos = new ArrayList<>();
        String tabKeys = "";
        ArrayList<String> userTags = ShopConfig.getInstance().getUserTags();
        if (Utils.isListNotEmpty(userTags)) {
            StringBuilder tmp = new StringBuilder();
            for (String userTag : userTags) {
                tmp.append(userTag).append(",");
            }
            // Each tag is followed by a comma, so tags ["a","b"] give "a,b,". Matching below uses
            // contains, which means a tag that merely includes a key as a substring also matches.
            tabKeys = tmp.toString();

            if (Logger.debugEnabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlatformMainActivity1.this);
                builder.setTitle("测试");
                builder.setMessage(tabKeys);
                builder.setPositiveButton("确定", null);
                builder.create().show();
            }

            // This branch is checked before the protected branch, so the two are exclusive. A user
            // tagged both t_unprotected and t_protected only gets the home and 选好货 tabs.
            if (this.canShowSelectGoods(tabKeys)) {
                Bundle homebundle = getDefaultBundle();
                homebundle.putBoolean("ispullTorefresh", true);
                homebundle.putBoolean("isShowTitleBar",false);
                homebundle.putString("key_title","首页");


                String freshDomain = ServerUrl.getFreshDomain();
                // The URL is built on each call, so a change of fresh domain is picked up on
                // resetTabs. If the package info lookup fails, the version is an empty string.
                String keyUrl = "https://" + freshDomain + "/event/xhh/home"
                        + "?version=" + getVersion() + "&page_type=home";
                homebundle.putString("KEY_URL", keyUrl);
                Logger.error("freshDomain", ServerUrl.getFreshDomain());
                homebundle.putBoolean("isNestedScroll",false);
                tabInfos.add(new TabInfo("首页",R
                        .drawable.selector_tabhost_tab1, "home",
                        YLHomeWebViewFragment.class,homebundle));

                hasSelectGoods = true;

                Bundle selectProductsbundle = getDefaultBundle();
                selectProductsbundle.putBoolean("ispullTorefresh", true);
                selectProductsbundle.putBoolean("isShowTitleBar",false);
                selectProductsbundle.putString("key_title","选好货");

                String freshDomain1 = ServerUrl.getFreshDomain();
                String keyUrl1 = "https://" + freshDomain1 + "/event/xhh/index"
                        + "?version=" + getVersion() + "&page_type=xhh";
                selectProductsbundle.putString("KEY_URL", keyUrl1);
                Logger.error("freshDomain", ServerUrl.getFreshDomain());
                selectProductsbundle.putBoolean("isNestedScroll",false);
                tabInfos.add(new TabInfo("选好货",R.drawable
                        .selector_tabhost_tab3, "xhh",
                        YLMainWebViewFragment.class,selectProductsbundle));

            } else if (tabKeys.contains("t_protected") && tabKeys.contains("t_no_join_team")) {
                Bundle allpro = getDefaultBundle();
                allpro.putAll(ProductProtectedAllFragment.getProductAllBundle(true, false, "", ""));
                tabInfos.add(new TabInfo("商品",
                        R.drawable.selector_tabhost_tab6, "product",
                        ProductProtectedAllFragment.class, allpro));
            }

            int shangpinku = 0;
            int tuandui = 0;
            // Both flags stay 0 unless the stored list is non-empty. If either key is missing from
            // the JSON, getInteger returns null and unboxing it into an int throws.
            if (!"".equals(ShopConfig.getInstance().getAppVersionFuncList())) {
                JSONObject jsonObject = JSON.parseObject(ShopConfig.getInstance().getAppVersionFuncList());
                tuandui = jsonObject.getInteger("tab_tuandui");
                shangpinku = jsonObject.getInteger("tab_shangpinku");
            }

            if (tuandui==1) {
                ChatUserInfo user = new ChatUserInfo(ShopConfig.getInstance().getReTeamName(), ShopConfig.getInstance().getReTeamAvatar());

                // The reload field is never assigned in this class, so the team fragment receives
                // its default value unless something else sets it.
                Bundle mtb_bundle = new Bundle();
                mtb_bundle.putInt("requite_position",  1);
                mtb_bundle.putInt("reload", reload);
                mtb_bundle.putSerializable("key_sender", user);
                mtb_bundle.putString("team_id", ShopConfig.getInstance().getReTeamId());
                mtb_bundle.putBoolean("create_team",false);
                mtb_bundle.putString("key_conversation_type", JSON.toJSONString(Conversation.ConversationType.GROUP));
                tabInfos.add(new TabInfo("团队",
                        R.drawable.selector_tabhost_tab7, "team",
                        TeamBusinessFragment.class, mtb_bundle));
            }
            // This tab reuses the tag "product". If the protected branch also added a "product"
            // tab, two tabs share one tag.
            if (shangpinku==1) {
                tabInfos.add(new TabInfo("商品库",
                        R.drawable.selector_tabhost_tab_shangpinku, "product",
                        ShopKaimaiFragment.class, getDefaultBundle()));
            }
        }

        Bundle messageBundle = new Bundle();
        messageBundle.putBoolean("isShowBack",false);
        tabInfos.add(new TabInfo("消息",
                R.drawable.selector_tabhost_tabmessage, "message", MessageFragment.class,messageBundle).setIndicatorMask(true));

        if (isTeamUpgrade==1) {
            tabInfos.add(new TabInfo("我的",
                    R.drawable.selector_tabhost_tab5, "mine_new",
                    PlatformMineTeamUpgradeFragment.class, getDefaultBundle()));
        } else {
            tabInfos.add(new TabInfo("我的",
                    R.drawable.selector_tabhost_tab5, "mine",
                    PlatformMineFragment.class, getDefaultBundle()));
        }

        return tabInfos;
    }

    private String getVersion() {
        String version = "";
        try {
            // 获取软件版本名，对应AndroidManifest.xml下android:versionName
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            version = packageInfo.versionName;
            // Anything after the first hyphen in versionName is dropped, so "3.2.1-beta" becomes
            // "3.2.1".
            String[] split = version.split("-");
            if (split.length > 1) {
                version = split[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return version;
    }

    /**
     * @return true 展示选好货
     */
    private boolean canShowSelectGoods(String tabKeys) {
        if (tabKeys.contains("t_unprotected")) {
            return true;
        }
        return false;
    }

    private void addTab(TabInfo tab) {
        View itemView = getIndicatorView(tab.title, tab.iconResId);
        if (tab.indicatorMask) {
            itemView = getIndicatorMask(itemView);
        }
        mTabhost.addTab(mTabhost.newTabSpec(tab.tag).setIndicator(itemView),
                tab.fragmentClass, tab.args);
    }

    /**
     * Plain holder for one tab's indicator, fragment class and arguments. The indicatorMask flag
     * wraps the indicator so it can show the unread-count badge.
     */
    private static class TabInfo {
        public String title;
        public int iconResId;
        public String tag;
        public Class fragmentClass;
        public Bundle args;
        public boolean indicatorMask;

        public TabInfo(String title, int iconResId, String tag, Class fragmentClass, Bundle args) {
            this.title = title;
            this.iconResId = iconResId;
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        /**
         * Returns this so the call can be chained onto the constructor.
         */
        public TabInfo setIndicatorMask(boolean mask) {
            this.indicatorMask = mask;
            return this;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notification extras must be read before processCustomMessage, which dispatches on
        // them.
        notifyType = getIntent().getStringExtra("type");
        notifyMsgType = getIntent().getStringExtra("msg_type");
        notifyMsgValue = getIntent().getStringExtra("msg_value");
        notifyActionType = getIntent().getStringExtra("action_type");
        notifyActionParam = getIntent().getStringExtra("action_param");
        processCustomMessage();
        ImmersiveModeUtil.setStatusBarTransparent(this);

        // The dialog explains the storage request first. The permission result is ignored either
        // way, so refusing only limits download features.
        boolean hasPermission = Utils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            new AlertDialog.Builder(this)
                    .setMessage("有量军团需要申请存储权限以便您能正常使用视频、图片下载等服务。拒绝不影响使用其他服务")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RxPermissions.getInstance(PlatformMainActivity1.this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Action1<Permission>() {
                                        @Override
                                        public void call(Permission permission) {
                                            // 授权结果无需处理
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        shopCartFlagController = new ShopCartFlagController(null);
    }

    public void goToTab(int index) {
        mTabhost.setCurrentTab(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9527 is the request code for team selection. The chosen team is saved, and the activity
        // is recreated so initTabs opens the team tab.
        if (requestCode == 9527 && data != null) {
            JalvadorApplication.getInstance().reload_team = 1;
            ShopConfig.getInstance().setReTeamId(data.getStringExtra("team_id"));
            ShopConfig.getInstance().setReTeamName(data.getStringExtra("team_name"));
            ShopConfig.getInstance().setReTeamAvatar(data.getStringExtra("team_avatar"));
            recreate();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ActivityOnBackPressedListener) {
            setOnBackPressedListener((ActivityOnBackPressedListener) fragment);
        }

        // The presenter is not kept here. Constructing it is what wires it to the fragment view.
        if (fragment instanceof  PlatformMineFragment) {

            PlatformMineFragment targetView = (PlatformMineFragment) fragment;
            MinePresenter minePresenter = new MinePresenter(targetView, new MineModelImpl());

        } else if (fragment instanceof PlatformMineTeamUpgradeFragment) {
            PlatformMineTeamUpgradeFragment targetView = (PlatformMineTeamUpgradeFragment) fragment;
            MinePresenter minePresenter = new MinePresenter(targetView, new MineModelImpl());
        }

        // 会话列表首次挂载时设置其Uri
        if (notAttachMessage && fragment.getClass().isAssignableFrom(YlConversationListFragment.class)) {
            YlConversationListFragment fragment1 = getConversationListFragment();
            fragment1.setUri(getConversationListUri());
            notAttachMessage = false;
        }
    }

    private YlConversationListFragment getConversationListFragment() {
        return (YlConversationListFragment) this.getSupportFragmentManager().findFragmentByTag("1");
    }

    boolean notAttachMessage = true;

    @Override
    public boolean onGoFund() {
        goToFound();
        return true;
    }

    @Override
    protected void goToFound() {
        mTabhost.setCurrentTab(0);
    }

    @Override
    protected void goToShop(int indext) {
        mTabhost.setCurrentTab(1);
    }

    @Subscribe
    public void onRefreshCarNum(RefreshCartNum refreshCartNum) {
        Logger.error("mainactivity", "onRefreshCarNum");
    }


    @Override
    protected void setCurrentTabClickListener() {
    }

    public void exchange(String topic, int isTeamUpgrade) {
        resetTabs(topic, isTeamUpgrade);
    }

    public static class PRELOADEVENT {
    }

    public static class RefreshCartNum {
    }


    /**
     * The current index is kept, but the rebuilt list may have fewer tabs or a different order, so
     * the same index can land on another tab.
     */
    public void resetTabs(String topic, int isTeamUpgrade) {
        if (mTabhost != null) {
            int currentTab = mTabhost.getCurrentTab();
            mTabhost.clearAllTabs();
            try {
                // Reflection clears the tab host's private tab list and last-tab reference,
                // because clearAllTabs leaves them behind. If a field is missing, the error is
                // only logged and tabs are still re-added.
                Field mtabs = mTabhost.getClass().getDeclaredField("mTabs");
                mtabs.setAccessible(true);
                Object mTabs = mtabs.get(mTabhost);// 在这个对象中，会有一个mTabs
                if (mTabs instanceof List) {
                    ((List) mTabs).clear();
                }

                Field mLastTab = mTabhost.getClass().getDeclaredField("mLastTab");
                mLastTab.setAccessible(true);
                mLastTab.set(mTabhost, null);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            List<TabInfo> tabList = getTabList(isTeamUpgrade);
            for (int i = 0; i < tabList.size(); i++) {
                addTab(tabList.get(i));
            }
            mTabhost.setCurrentTab(currentTab);
        }
    }

    private IUnReadMessageObserver unReadMessageObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int i) {
            // circleView is set in getIndicatorMask, so the badge only works once the message tab
            // has been built.
            UiHelper.showRedNum(circleView, i);
        }
    };

    @Override
    protected FrameLayout getIndicatorMask(View itemView) {
        FrameLayout fl = new FrameLayout(this);
        fl.addView(itemView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView circle = new TextView(this);
        circle.setTextAppearance(this, R.style.notice_point);
        circle.setId(R.id.tv_circle);
        circle.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int height = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 16f);
        circle.setMinHeight(height);
        circle.setMinWidth(height);
        circle.setBackgroundResource(R.drawable.circle_red);
        params.leftMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 8f);
        params.topMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 2f);
        // Only the most recently masked tab keeps its badge reachable through circleView.
        circleView = circle;
        circleView.setVisibility(View.GONE);
        fl.addView(circle, params);

        return fl;
    }

    private void refresMsgtNum() {

        Conversation.ConversationType[] types = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE};
        // Registered on every onResume. This class never removes the observer.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadMessageObserver, types);
    }

    private Location getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // The permission is checked inside the loop. Without either location permission the
            // method returns null before querying any provider.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            // The first enabled provider with a cached fix wins. No new fix is requested.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }

            return location;
        }
        return null;
    }

    private void processCustomMessage() {
        if ("notice".equals(this.notifyType) && this.notifyMsgType != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checks run in order using contains. A msg_type containing "product" and also "trade"
            // opens order detail. A "notice" without msg_type opens nothing.
            if (notifyMsgType.contains("trade")) {
                intent.setClass(this, OrderDetailActivity.class);
                intent.putExtra("trade_id", notifyMsgValue);
            } else if (notifyMsgType.contains("withdraw")) {
                intent.setClass(this, MyWithDrawRecordsActivity.class);
            } else if (notifyMsgType.contains("product")) {
                intent.setClass(this, ProductDetailActivity.class);
                intent.putExtra("key_product_id", notifyMsgValue);
            } else if (notifyMsgType.contains("level")) {
                intent.setClass(this, SupplierTeamHostActivity.class);
                intent.putExtra("supplier_id", notifyMsgValue);
            } else if (notifyMsgType.contains("supplier_new_product_daily")) {
                intent.setClass(this, MainProductActivity.class);
                intent.putExtra("supplier_id", notifyMsgValue);
            } else {
                return;
            }
            startActivity(intent);
        } else if ("bridgesdk".equals(this.notifyType)) {
            WebViewProcessHelper.processUrl(this, this.notifyActionType, this.notifyActionParam);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that onResume reads the new intent's "from" extra and not the one
        // from launch.
        setIntent(intent);
        showGoods = getIntent().getBooleanExtra("show_goods", false);
        notifyType = getIntent().getStringExtra("type");
        notifyMsgType = getIntent().getStringExtra("msg_type");
        notifyMsgValue = getIntent().getStringExtra("msg_value");
        notifyActionType = getIntent().getStringExtra("action_type");
        notifyActionParam = getIntent().getStringExtra("action_param");
        processCustomMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showGoods) {
            mTabhost.setCurrentTab(0);
        }

        String from = getIntent().getStringExtra("from");
        if (from != null && !"".equals(from)) {
            int tab = 0;
            if ("register".equals(from)) {
                // Index 3 assumes a fixed tab layout, and setCurrentTab does nothing useful if
                // fewer tabs exist.
                tab = 3;
                mTabhost.setCurrentTab(tab);
            } else if ("team_supplier".equals(from)) {
                tab = 1;
                mTabhost.setCurrentTab(tab);
            }
        }
        refresMsgtNum();

        final long lastLocationTime = ShopConfig.getInstance().getLastLocationTime();
        final long now = System.currentTimeMillis();
        // 距上次上报位置超过一天时才重新获取位置
        subscription.add(Observable.just(now)
                .map(new Func1<Long, Location>() {
                    @Override
                    public Location call(Long aLong) {
                        // 24L keeps the arithmetic in long; the value is 86,400,000 ms. The
                        // location is only read on a background thread once a day has passed since
                        // the last successful upload.
                        if (now - lastLocationTime > 24L * 60 * 60 * 1000) {
                            return getLocation(PlatformMainActivity1.this);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        // A null location skips the upload. That happens when the interval has not
                        // passed, there is no permission, or there is no cached fix.
                        if (location != null) {
                            NetworkRepository.requestSaveLocation(
                                    String.valueOf(location.getLatitude()),
                                    String.valueOf(location.getLongitude()),
                                    new BaseHttpCallBack<String>() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            super.onError(call, e);
                                        }

                                        @Override
                                        public void onResponse(String data) {
                                            super.onResponse(data);
                                            // The time is stored only on success, so failures
                                            // retry on the next resume.
                                            ShopConfig.getInstance().setLastLocationTime(now);
                                        }
                                    }.setConverter(new StringConvert())
                            );
                        }
                    }
                }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops pending location callbacks from running after the activity is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
