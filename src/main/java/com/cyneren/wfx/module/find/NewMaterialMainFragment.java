/*
 * Builds the material screen inside a pull-to-refresh frame under an AppBarLayout: a search entry,
 * an auto-scrolling banner, an optional category menu, and a row of tabs over a pager of child
 * fragments. initView first wires the views. It then takes banners, tabs and categories from
 * CommonUtils, creates one fragment per tab, and sets up the pager, banner and tab strip in that
 * order. A pull on the frame asks the child fragment on screen to refresh; the child reports back
 * through onRefreshComplete, which closes the pull indicator after a short delay. The app bar's
 * vertical offset decides whether pulling is allowed at all.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshFrameLayout;
import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;

import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewPresenter;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import cn.lightsky.infiniteindicator.ImageLoader;
import cn.lightsky.infiniteindicator.OnPageClickListener;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import cn.lightsky.infiniteindicator.Page;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class NewMaterialMainFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, BaseFragment.OnRefreshCompleteListener {
    private ViewGroup layout_search_input;
    private CircleIndicator mMaterialIndicator;
    private InfiniteIndicator mMaterialViewPager;
    private List<HttpMaterialTabBean.ApptabListBean> apptabListBeen;
    private List<HttpMaterialBanner.BannersBean> bannersBeanList;
    private List<HttpMaterialProduct.GoodscatListBean> goodscatListBeen;
    private ViewPager material_page;
    private ViewPager materialMenu;
    private List<Fragment> fragments;
    private MagicIndicator mMaterialTabLayout;
    private int bannerHeight;
    private PullToRefreshFrameLayout pull_layout;
    private AppBarLayout appbar;
    /**
     * Holds the result of checkTabScrollMode, because getIndicator reads it later when the
     * navigator builds its indicator.
     */
    private boolean appTabAdjustMode = false;
    private MaterialMenu.MaterialMenuConfig materialMenuConfig;

    /**
     * 标签自适应模式 还是分发模式
     */
    private boolean checkTabScrollMode() {
        // Returns true, meaning the tabs share the width evenly, when the list is empty or all the
        // names fit. It returns false, meaning the strip scrolls, as soon as the running width
        // passes the screen width.
        if (!Utils.isListNotEmpty(apptabListBeen))
            return true;
        Paint mPaint = new Paint();// 实例化画笔
        // This measures at 15sp, the same as the title size on screen.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        Rect rect = new Rect();
        int itemSizegap = Utils.dp2px(getActivity(), 10);
        int width = 0;
        for (HttpMaterialTabBean.ApptabListBean tabbean : apptabListBeen) {
            mPaint.getTextBounds(tabbean.getName(), 0, tabbean.getName().length(), rect);//赋值 返回宽度
            // Each tab counts as its text width plus a 10dp gap on each side. Example: on a 1080px
            // screen at density 3 the gap is 30px, so five names 150px wide total 5 × 210 = 1050
            // and fit, while a sixth brings the total to 1260 and switches to scrolling.
            width = rect.width() + itemSizegap * 2 + width;
            if (width > JalvadorApplication.mWidth)//滚动模式
                return false;
        }
        return true;
    }

    private void initMaterialViewPager() {
        // The image loader is set before the empty check, so it is in place even when there are no
        // banners. With no banners, no pages are added and start is never called.
        mMaterialViewPager.setPosition(InfiniteIndicator.IndicatorPosition.Right_Bottom);
        mMaterialViewPager.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, ImageView imageView, Object o) {
                Glide.with(context).load(o).centerCrop().into(imageView);
            }
        });
        if (!Utils.isListNotEmpty(bannersBeanList)) {
            return;
        }
        List<Page> list = new ArrayList<>();
        int count = bannersBeanList.size();
        for (int i = 0; i < count; i++) {
            HttpMaterialBanner.BannersBean bannersBean = bannersBeanList.get(i);
            // Each page is keyed by its index and asks for an image sized to the screen width and
            // bannerHeight. The click handler uses the index the carousel passes back to find that
            // banner's action.
            Page child1 = new Page(String.valueOf(i), Utils.qiniuUrlProcess(bannersBean.getPic(), JalvadorApplication.mWidth, bannerHeight), new OnPageClickListener() {
                @Override
                public void onBannerClick(int index, Page child) {
                    HttpMaterialBanner.BannersBean.ActionBean action = bannersBeanList.get(index).getAction();
                    WebViewProcessHelper.processUrl(getContext(), action.getAction_type(), action.getAction_param());
                }
            });
            list.add(child1);
        }
        mMaterialViewPager.addPages(list);
        // Once start is called, pages wrap around and advance every 3000 ms.
        mMaterialViewPager.setInfinite(true);
        mMaterialViewPager.setInterval(3000L);
        mMaterialIndicator = (CircleIndicator) mMaterialViewPager.getPagerIndicator();
        // Styles the dots: 3dp radius, translucent for the other pages, white for the current one,
        // and no stroke.
        if (list.size() > 0) {
            mMaterialIndicator.setRadius(Utils.dp2pxFloat(getActivity(), 3.f));
            mMaterialIndicator.setPageColor(getResources().getColor(R.color.color_33000000));
            mMaterialIndicator.setFillColor(getResources().getColor(R.color.white));
            mMaterialIndicator.setStrokeWidth(0);
            mMaterialIndicator.setCentered(true);
            mMaterialIndicator.setSnap(true);
        }
        mMaterialViewPager.start();
    }

    private void initTabLayout() {
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Set before the adapter is attached, so getIndicator sees the chosen mode.
        appTabAdjustMode = checkTabScrollMode();
        commonNavigator.setAdjustMode(appTabAdjustMode);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return Utils.isListNotEmpty(apptabListBeen) ? apptabListBeen.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(apptabListBeen.get(index).getName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333));
                simplePagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
                // Tapping a title moves the pager. The pager listener below feeds pager movement
                // back to the strip, which keeps the two in step.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        material_page.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                // In adjust mode the underline is a fixed 72dp wide; in scroll mode the indicator
                // keeps its default sizing.
                if (appTabAdjustMode) {
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(UIUtil.dip2px(context, 72.0));
                }
                List<String> colors = new ArrayList<>();
                colors.add("#FF5236");
                indicator.setColorList(colors);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights give every title the same share of the width when adjust mode
                // spreads them out.
                return 1.0F;
            }
        });

        mMaterialTabLayout.setNavigator(commonNavigator);

        // Forwards every pager scroll event to the tab strip, so its indicator follows swipes as
        // well as taps.
        material_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mMaterialTabLayout.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
                mMaterialTabLayout.onPageScrolled(index, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int index) {
                mMaterialTabLayout.onPageSelected(index);
            }
        });
    }

    /**
     * Fills the three lists from CommonUtils. It must run before loadFragments, the menu setup and
     * the banner setup, which all read these lists.
     */
    private void loadDataSource() {
        apptabListBeen = CommonUtils.getApptabList();
        bannersBeanList = CommonUtils.getMaterialBanner();
        goodscatListBeen = CommonUtils.getMaterialGoodscatListBeen();
    }

    /**
     * Creates one fragment per tab, in the same order as apptabListBeen, so a pager index is also
     * a tab index for titles and for refresh. With no tabs the list stays empty rather than null,
     * which gives a pager with zero pages.
     */
    private void loadFragments() {
        fragments = new ArrayList<>();
        if (!Utils.isListNotEmpty(apptabListBeen)) {
            return;
        }
        BaseFragment fragment;
        for (HttpMaterialTabBean.ApptabListBean listBean : apptabListBeen) {
            // The tab's app_unique_tag picks the kind of fragment: "dynamic" gives a post feed,
            // "discovery" a NewDiscoveryFragment for the tab id, and anything else a web view
            // loading the tab's action URL. Each one registers this fragment to be told when its
            // refresh ends.
            if (listBean.getApp_unique_tag().equals("dynamic")) {
                fragment = PostFragment.newInstance(false, true, true);
                ((PostFragment) fragment).setOnRefreshCompleteListener(this);
            } else if (listBean.getApp_unique_tag().equals("discovery")) {
                fragment = NewDiscoveryFragment.getInstance(listBean.getId());
                ((NewDiscoveryFragment) fragment).setOnRefreshCompleteListener(this);
            } else {
                // The web view fragment is paired with a presenter built from it and the activity;
                // no reference to the presenter is kept here.
                fragment = YLBaseWebViewFragment.newInstance(false, true, listBean.getAction_url(), true);
                ((YLBaseWebViewFragment) fragment).setOnRefreshCompleteListener(this);
                // Presenter
                YLBaseWebViewPresenter blockInfoPresenter = new YLBaseWebViewPresenter((YLBaseWebViewFragment) fragment, getActivity());
            }
            fragments.add(fragment);
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.material_combination_view;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        mMaterialTabLayout = (MagicIndicator) parentView.findViewById(R.id.detail_tabs);
        layout_search_input = (ViewGroup) parentView.findViewById(R.id.layout_search_input);
        mMaterialViewPager = (InfiniteIndicator) parentView.findViewById(R.id.viewpager);
        materialMenu = (ViewPager) parentView.findViewById(R.id.materialMenu);
        material_page = (ViewPager) parentView.findViewById(R.id.material_page);
        appbar = (AppBarLayout) parentView.findViewById(R.id.appbar);
        pull_layout = (PullToRefreshFrameLayout) parentView.findViewById(R.id.pull_layout);
        // The banner height follows the screen width at a fixed ratio, rounded up, with a floor of
        // 110dp. Example: a width of 1080px gives 1080 / 2.777… = 388.8, so 389px; at density 3
        // the floor is 330px, so 389 stays.
        bannerHeight = (int) Math.ceil((double) JalvadorApplication.mWidth / 2.7777777777777777);
        int dp110 = Utils.dp2px(getActivity(), 110);
        if (bannerHeight < dp110) {
            bannerHeight = dp110;
        }
        mMaterialViewPager.getLayoutParams().height = bannerHeight;
        // The platform nested-scrolling flag exists only from Lollipop, so earlier versions get
        // only the library's own setNestedScroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pull_layout.setNestedScrollingEnabled(true);
        }
        pull_layout.setNestedScroll(true);
        pull_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                // With no child fragments there is nothing to refresh, so the indicator is closed
                // at once.
                if (!Utils.isListNotEmpty(fragments)) {
                    pull_layout.onRefreshComplete();
                    return;
                }
                // Only the fragment currently on screen is refreshed. The cast requires every
                // child to implement MainActivity.Refreshable, and that child later calls
                // onRefreshComplete.
                MainActivity.Refreshable refreshable = (MainActivity.Refreshable) fragments.get(material_page.getCurrentItem());
                refreshable.refresh();// 调用属于Fragement的方法
            }
        });
        layout_search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                Intent intent = new Intent(getActivity(), FindMainSearchActivity.class);
                startActivity(intent);
            }
        });
        //加载数据
        loadDataSource();
        //加载Fragment
        loadFragments();
        //配置菜单栏
        if (!Utils.isListNotEmpty(goodscatListBeen)) {
            ((ViewGroup) materialMenu.getParent()).removeView(materialMenu);
        } else {
            // Without categories the menu pager is removed from its parent entirely; with them,
            // MaterialMenuConfig sets it up from the list.
            this.materialMenuConfig = new MaterialMenu.MaterialMenuConfig(getContext(), materialMenu, goodscatListBeen);
        }
        //配置ViewPager
        material_page.setAdapter(new MaterialAdapter(getChildFragmentManager()));
        //初始化轮播图
        initMaterialViewPager();
        //为ViewPager配置标题
        initTabLayout();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose views were never set up. This removes the
        // listener added in onResume.
        if (appbar != null) {
            appbar.removeOnOffsetChangedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pulling is allowed only at offset 0, that is, while the app bar is fully expanded; any
        // collapse disables it.
        pull_layout.setVerticalOffset(verticalOffset);
        pull_layout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onRefreshComplete() {
        // After the child reports completion, the indicator is closed 600 ms later.
        pull_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_layout.onRefreshComplete();
            }
        }, 600);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts receiving app bar offsets, which gate the pull-to-refresh.
        appbar.addOnOffsetChangedListener(this);
    }

    /**
     * Serves the prebuilt fragments by index and takes each title from apptabListBeen at the same
     * index. It relies on loadFragments keeping the two lists aligned.
     */
    public class MaterialAdapter extends FragmentPagerAdapter {
        public MaterialAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int p) {
            return fragments.get(p);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return apptabListBeen.get(position).getName();
        }
    }
}
