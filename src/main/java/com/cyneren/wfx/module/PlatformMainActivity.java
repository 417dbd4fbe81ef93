/*
 * Hosts the platform's main tab screen. It builds the tab list from the stored user tags, adds
 * each tab to the inherited tab host (the cart tab gets a red-dot badge), and reports tab changes
 * to Umeng analytics. Push extras read in onCreate and onNewIntent go through
 * processCustomMessage, which opens a detail screen or hands off to a web helper. Each resume
 * reloads the cart count off the main thread into the badge and, when more than 24 hours have
 * passed since the last saved report time, reports the last known location. All background
 * pipelines share one CompositeSubscription, which is cancelled in onDestroy.
 */
package com.cyneren.wfx.module;

import rx.android.schedulers.AndroidSchedulers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import rx.functions.Action1;
import rx.functions.Func1;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.StringConvert;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.message.im.YlConversationListFragment;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.mineMain.mine.MineModelImpl;
import com.cyneren.wfx.module.mine.mineMain.mine.MinePresenter;
import com.cyneren.wfx.module.mine.mineMain.mine.PlatformMineFragmentOld;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.product.MainProductActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.shop.ShopKaimaiFragment;
import com.cyneren.wfx.module.shopcart.ShopCartFragment;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListMainFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLHomeWebViewFragment;

import rx.subscriptions.CompositeSubscription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import okhttp3.Call;

import rx.schedulers.Schedulers;

import rx.Observable;

@VisibleForTesting
public class PlatformMainActivity extends EnterpriseMainActivity implements ShopCartFragment.MainCallBack {

    /**
     * Push extras copied from the current intent in onCreate and again in onNewIntent;
     * processCustomMessage reads them right after they are set.
     */
    private String notifyType;
    private String notifyMsgType;
    private String notifyMsgValue;
    private String notifyActionType;
    private String notifyActionParam;
    private boolean hasSelectGoods = false;
    /**
     * Set only from the show_goods extra in onNewIntent; while it is true, every onResume switches
     * to the first tab, and nothing here sets it back to false.
     */
    private boolean showGoods;

    /**
     * Collects the cart-count and location pipelines that each onResume adds, so onDestroy can
     * cancel all of them in one call.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    // 购物车小红点标志
    private ShopCartFlagController shopCartFlagController;
    /**
     * Lets onAttachFragment set the conversation list uri only on the first matching attach; it
     * becomes false after that.
     */
    boolean notAttachMessage = true;

    /**
     * Describes one tab: indicator text and icon, the tab-host tag, the fragment class the tab
     * host creates with args, and whether the indicator gets a red-dot badge.
     */
    private static class TabItem {
        public String title;
        public int iconRes;
        public String tag;
        public Class fragmentClass;
        public Bundle args;
        public boolean mask;


        public TabItem(String title, int iconRes, String tag, Class fragmentClass, Bundle args) {
            this.title = title;
            this.iconRes = iconRes;
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        /**
         * Returns this so the badge flag can be chained onto the constructor, as getTabList does
         * for the cart tab.
         */
        public TabItem setMask(boolean mask) {
            this.mask = mask;
            return this;
        }
    }

    /**
     * Tabs take their index in call order, so the order of getTabList fixes the indices that
     * goToShop, goToFound and onResume select.
     */
    private void addTab(TabItem tab) {
        View tabIndicator = getIndicatorView(tab.title, tab.iconRes);
        if (tab.mask) {
            // 带小红点
            tabIndicator = getIndicatorMask(tabIndicator);
        }

        mTabhost.addTab(mTabhost.newTabSpec(tab.tag).setIndicator(tabIndicator), tab.fragmentClass, tab.args);
    }

    @Override
    protected FrameLayout getIndicatorMask(View tabIndicator) {
        FrameLayout view = new FrameLayout(this);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.addView(tabIndicator, fl);

        TextView tv_circle = new TextView(this);
        tv_circle.setTextAppearance(this, R.style.notice_point);
        tv_circle.setId(R.id.tv_circle);
        tv_circle.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Width and height share the same 16dp minimum, so the red circle background starts from a
        // square box.
        int width = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(this, 16);
        tv_circle.setMinHeight(width);
        tv_circle.setMinWidth(width);
        tv_circle.setBackgroundResource(R.drawable.circle_red);
        params.leftMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 8);
        params.topMargin = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(JalvadorApplication.instance, 2);

        PlatformMainActivity.this.circleView = tv_circle;
        // Stays hidden until refreshCartNum passes a count to UiHelper.showRedNum.
        tv_circle.setVisibility(View.GONE);
        view.addView(tv_circle, params);
        return view;
    }

    /**
     * 是否可以显示精选尖货
     */
    private boolean canShowSelectGoods(String myTags) {
        return myTags.contains("t_unprotected");
    }

    /**
     * Builds the ordered tabs: a web home tab only when at least one user tag is stored, then
     * team, product library, cart and mine. With tags the product tab is at index 2; without tags
     * it is at index 1.
     */
    private List<TabItem> getTabList(int isTeamUpgrade) {
        List<TabItem> list = new ArrayList<>();
        ArrayList<String> myTag = ShopConfig.getInstance().getUserTags();
        if (Utils.isListNotEmpty(myTag)) {
            // Joins the tags with a trailing comma; for example, tags a and b give "a,b,". The
            // result is only shown in the debug dialog.
            StringBuilder sb = new StringBuilder();
            for (String tag : myTag) {
                sb.append(tag);
                sb.append(",");
            }

            String tagListSting = sb.toString();
            // When Logger.debugEnabled is set, the joined tags pop up in a dialog every time the
            // tab list is built, and resetTabs also rebuilds it.
            if (Logger.debugEnabled) {
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(PlatformMainActivity.this);
                normalDialog.setTitle("测试");
                normalDialog.setMessage(tagListSting);
                normalDialog.setPositiveButton("确定", null);
                normalDialog.create().show();
            }
            Bundle agrs = getDefaultBundle();
            agrs.putBoolean("ispullTorefresh", true);
            agrs.putBoolean("isShowTitleBar", false);
            agrs.putString("key_title", "首页");
            // Home URL on the fresh domain with the trimmed version name; for example, versionName
            // 2.3.1-beta gives version=2.3.1&page_type=home.
            String url = "https://" + ServerUrl.getFreshDomain() + "/event/xhh/home" + "?version=" + getVersion() + "&page_type=" + "home";
            agrs.putString("KEY_URL", url);
            Logger.error("freshDomain", ServerUrl.getFreshDomain());
            agrs.putBoolean("isNestedScroll", false);
            list.add(new TabItem("首页", R.drawable.selector_tabhost_tab1, "home",
                    YLHomeWebViewFragment.class, agrs));
        }

        Bundle args = getDefaultBundle();
        args.putBoolean("key_is_loadcache", false);
        args.putBoolean("key_show_title_back", false);
        list.add(new TabItem("团队", R.drawable.selector_tabhost_tab4, "team",
                TeamListMainFragment.class, args));


        list.add(new TabItem("商品库", R.drawable.selector_tabhost_tab_shangpinku, "product",
                ShopKaimaiFragment.class, getDefaultBundle()));

        // The cart tab starts from an empty Bundle, not getDefaultBundle, and only sets isShowBack
        // to false.
        Bundle args1 = new Bundle();
        args1.putBoolean("isShowBack", false);
        list.add(new TabItem("购物车", R.drawable.selector_tabhost_shopcart, "shopcart", ShopCartFragment.class, args1).setMask(true));

        list.add(new TabItem("我的", R.drawable.selector_tabhost_tab5, "mine", PlatformMineFragmentOld.class, getDefaultBundle()));

        return list;
    }

    /**
     * Returns versionName up to its first hyphen, so 3.1.0-debug becomes 3.1.0 and 3.1.0 stays
     * unchanged. If the package lookup fails, it returns an empty string.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packInfo.versionName;
            String length[] = version.split("-");
            if (length.length > 1) {
                version=length[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Overridden with an empty body, so this screen attaches no handling for taps on the current
     * tab.
     */
    @Override
    protected void setCurrentTabClickListener() {
    }

    @Override
    protected void initView() {
        super.initView();
        shopCartFlagController = new ShopCartFlagController(null);
    }

    @Override
    protected void initTabs() {
        // Tabs are built once here from the stored team-upgrade value; later rebuilds go through
        // resetTabs.
        List<TabItem> list = getTabList(ShopConfig.getInstance().getIsTeamUpgrade());
        for (int i = 0; i < list.size(); i++) {
            addTab(list.get(i));
        }
        // Each tab change sends a btn_click event with the new tab's tag as label, together with
        // the passport id.
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Map<String, String> map = new HashMap<>();
                map.put("label", tabId);
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(PlatformMainActivity.this, "btn_click", map);
            }
        });
    }

    @Override
    protected void goToShop(int position) {
        // hasSelectGoods is never set true here; goToShop picks the product tab by whether the
        // home tab exists, and goToFound always picks index 1.
        if (hasSelectGoods || Utils.isListNotEmpty(ShopConfig.getInstance().getUserTags())) {
            // With tags the order is home, team, product, so index 2 is chosen; without tags it is
            // team, product, so index 1 is chosen.
            mTabhost.setCurrentTab(2);
        } else {
            mTabhost.setCurrentTab(1);
        }
    }

    @Override
    protected void goToFound() {
        if (hasSelectGoods) {
            mTabhost.setCurrentTab(0);
        } else {
            mTabhost.setCurrentTab(1);
        }
    }

    @Override
    public boolean onGoFund() {
        goToFound();
        return true;
    }

    /**
     * Public entry point that rebuilds every tab through resetTabs.
     */
    public void exchange(String topic, int isTeamUpgrade) {
        resetTabs(topic, isTeamUpgrade);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BaseActivity.ActivityOnBackPressedListener) {
            setOnBackPressedListener(((BaseActivity.ActivityOnBackPressedListener) fragment));
        }

        if (fragment instanceof PlatformMineFragmentOld) {
            PlatformMineFragmentOld pmf = (PlatformMineFragmentOld) fragment;
            new MinePresenter(pmf, new MineModelImpl());
        }

        // isAssignableFrom is true when the fragment's class is YlConversationListFragment or one
        // of its superclasses. The fragment is then looked up by the tag "1" and given the
        // conversation list uri.
        if (notAttachMessage && fragment.getClass().isAssignableFrom(YlConversationListFragment.class)) {
            YlConversationListFragment fragment1 = getConversationListFragment();
            fragment1.setUri(getConversationListUri());
            notAttachMessage = false;
        }
    }

    private YlConversationListFragment getConversationListFragment() {
        return (YlConversationListFragment) getSupportFragmentManager().findFragmentByTag("1");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push extras are read after super.onCreate, so processCustomMessage can start a detail
        // screen on top of this one as soon as it launches.
        super.onCreate(savedInstanceState);
        //推送中的 参数
        notifyType = getIntent().getStringExtra("type");
        notifyMsgType = getIntent().getStringExtra("msg_type");
        notifyMsgValue = getIntent().getStringExtra("msg_value");
        notifyActionType = getIntent().getStringExtra("action_type");
        notifyActionParam = getIntent().getStringExtra("action_param");
        processCustomMessage();
        ImmersiveModeUtil.setStatusBarTransparent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because showGoods is never cleared, every later resume also returns to the first tab.
        if (showGoods) {
            mTabhost.setCurrentTab(0);
        }
        refreshCartNum();

        //更新定位
        final long lastTime = ShopConfig.getInstance().getLastLocationTime();
        final long now = System.currentTimeMillis();
        // getLocation runs on an io thread and the result arrives on the main thread; a null
        // location, whether too recent or not found, sends no request.
        subscription.add(Observable.just(now).map(new Func1<Long, Location>() {
            @Override
            public Location call(Long o) {
                Location location = null;
                //24小时上报一次
                if (now - lastTime > 24 * 60 * 60 * 1000) {
                    location = getLocation(PlatformMainActivity.this);
                }
                return location;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Location>() {
            @Override
            public void call(Location location) {
                if (location != null) {
                    NetworkRepository.requestSaveLocation(String.valueOf(location.getLatitude()), String
                            .valueOf(location.getLongitude()), new BaseHttpCallBack<String>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                        }

                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            // The time is saved only after a successful response, so a failed
                            // report is tried again on the next resume.
                            ShopConfig.getInstance().setLastLocationTime(now);
                        }
                    }.setConverter(new StringConvert()));
                }
            }
        }));
    }

    //重置标签
    public void resetTabs(String topic, int isTeamUpgrade) {
        if (mTabhost != null) {
            int recentTab = mTabhost.getCurrentTab();
            mTabhost.clearAllTabs();
            Field mTabsField;
            try {
                mTabsField = mTabhost.getClass().getDeclaredField("mTabs");
                mTabsField.setAccessible(true);
                Object tabs = mTabsField.get(mTabhost);
                if (tabs instanceof List) {
                    ((List<?>) tabs).clear();
                }
                mTabsField = mTabhost.getClass().getDeclaredField("mLastTab");
                mTabsField.setAccessible(true);
                mTabsField.set(mTabhost, null);
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }

            List<TabItem> list = getTabList(isTeamUpgrade);
            for (int i = 0; i < list.size(); i++) {
                addTab(list.get(i));
            }
            mTabhost.setCurrentTab(recentTab);
        }
    }


    /**
     * EventBus payload with no data; posting it makes onRefreshCarNum reload the badge count.
     */
    public static class RefreshCartNum {

    }

    public static class PRELOADEVENT {

    }

    /**
     * Counts cart rows on an io thread and shows the count on circleView on the main thread.
     * circleView is set only once the cart tab's badge has been built.
     */
    private void refreshCartNum() {
        ShoppingCartDao shoppingCartDao = new ShoppingCartDao(PlatformMainActivity.this);
        subscription.add(Observable.just(shoppingCartDao).map(new Func1<ShoppingCartDao, Long>() {
            @Override
            public Long call(ShoppingCartDao shoppingCartDao) {
                return shoppingCartDao.getItemCount();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {

                UiHelper.showRedNum(circleView, aLong);
            }
        }));
    }

    @Subscribe
    public void onRefreshCarNum(RefreshCartNum payload) {
        Logger.error("mainactivity", "onRefreshCarNum");
        refreshCartNum();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it, the extras below would be
        // read from the original launch intent.
        setIntent(intent);
        showGoods = getIntent().getBooleanExtra("show_goods", false);
        //处理推送中的数据
        notifyType = getIntent().getStringExtra("type");
        notifyMsgType = getIntent().getStringExtra("msg_type");
        notifyMsgValue = getIntent().getStringExtra("msg_value");
        notifyActionType = getIntent().getStringExtra("action_type");
        notifyActionParam = getIntent().getStringExtra("action_param");
        processCustomMessage();
    }

    /**
     * 订单跳转到 OrderDetailActivity
     * 团队跳转到 SupplierTeamHostActivity
     * 商品跳转 到 ProductDetailActivity
     * 供货商 跳转到 MainProductActivity
     * 提现明细  跳转到 MyWithDrawRecordsActivity
     * 处理推送中的消息
     */
    private void processCustomMessage() {
        if ("notice".equals(notifyType) && notifyMsgType != null) {
            Intent intent = new Intent();
            // NEW_TASK together with CLEAR_TOP closes the activities above an existing instance of
            // the target in its task before the intent is delivered to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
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
        } else if ("bridgesdk".equals(notifyType)) {
            // bridgesdk pushes pass action_type and action_param straight to WebViewProcessHelper.
            WebViewProcessHelper.processUrl(this, notifyActionType, notifyActionParam);
        }
    }

    /**
     * Goes through the enabled providers and returns the first last-known fix that is not null, or
     * null. The permission check does not depend on the provider, so if neither fine nor coarse
     * location is granted, every provider is skipped and the result is null. It is called from an
     * io thread in onResume.
     */
    private Location getLocation(Context context) {
        Location myLocation = null;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // 判断权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED //AdroidManifest.xml里必须配置
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                continue;// 如果没有定位权限，就跳过，去获取下一个定位provider
            }
            myLocation = locationManager.getLastKnownLocation(provider);
            if (myLocation != null)
                break;
        }
        return myLocation;
    }

}
