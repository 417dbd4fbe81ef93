/*
 * Shows three sales rankings in a ViewPager with a MagicIndicator tab bar, plus a header that sums
 * up the user's own rank for the tab on screen. Each BaseRankFragment gets its label and position.
 * Fragments report their rank through onRefreshMyRank, and the activity redraws the header only
 * when that position is the current page. On a page switch the header is redrawn from the
 * fragment's stored rank, if it has one. The level from the intent feeds the level label and the
 * circular progress bar.
 */
package com.cyneren.wfx.module.rank;

import android.content.Context;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.rank.MyRank;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.rank.fragments.BaseRankFragment;
import com.cyneren.wfx.module.rank.fragments.SaleCustomerRankFragment;
import com.cyneren.wfx.module.rank.fragments.SaleNumRankFragment;
import com.cyneren.wfx.module.rank.fragments.SalePowerFragment;
import com.cyneren.wfx.module.view.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class RankActivity extends BaseActivity implements BaseRankFragment.OnRefreshMyRankListener {
    private MagicIndicator magicindicator;
    private ViewPager viewpager;
    private RankPagerAdapter pagerAdapter;
    private TextView toGetOnRankValue;
    private TextView myRankValue;
    private TextView myAchieveValue;
    private TextView myAchieveTv;
    private CircleProgressBar progressBar;
    private TextView myRank;
    private Guideline guideline;
    private ImageView headImageView;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initView() {
        super.initView();

        viewpager = findViewById(R.id.view_pager);
        magicindicator = findViewById(R.id.magicindicator);
        toGetOnRankValue = findViewById(R.id.toGetOnRankValue);
        myRankValue = findViewById(R.id.myRankValue);
        myAchieveValue = findViewById(R.id.myAchieveValue);
        myAchieveTv = findViewById(R.id.myAchieve);
        // The level defaults to 0 when the intent lacks the extra. The same value is shown as
        // "L.<level>" and used as the progress, so 7 gives "L.7".
        final int level = getIntent().getIntExtra("key_my_level", 0);
        ((TextView) findViewById(R.id.myLevelTv)).setText("L." + level);
        progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
        progressBar.setCurrentProgress(level);

        // A tap re-applies the same level rather than changing it.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setCurrentProgress(level);
            }
        });

        // Hides the top line and turns the title bar transparent, with a white back arrow and
        // title.
        findViewById(R.id.top_line).setVisibility(View.GONE);
        findViewById(R.id.layout_title_content).setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_back_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_arrow_left_white, 0, 0, 0);
        tv_bar_title.setTextColor(getResources().getColor(R.color.white));


        // List order must match each fragment's setPosition value, because onPageSelected looks
        // fragments up by index and onGetMyRank picks its labels by that same index.
        final List<BaseRankFragment> fragments = new ArrayList<BaseRankFragment>();
        fragments.add(new SalePowerFragment().setRankBy("销售额").setPosition(0));
        fragments.add(new SaleNumRankFragment().setRankBy("销售件数").setPosition(1));
        fragments.add(new SaleCustomerRankFragment().setRankBy("成交客户数").setPosition(2));
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new RoundBackgroundNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at three to match the fragment list, so adding a tab means changing both.
                return 3;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A 36dp-high line with a radius of half that height, 18dp, draws a pill shape in
                // the single listed color behind the selected title.
                linePagerIndicator.setLineHeight((float) Utils.dp2px(context, 36));
                linePagerIndicator.setRoundRadius((float) Utils.dp2px(context, 36) / 2);
                List<String> colorList = new ArrayList<>();
                colorList.add("#89C997");
                linePagerIndicator.setColorList(colorList);

                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // Tab text is whatever the pager adapter returns for that position.
                clipPagerTitleView.setText(String.valueOf(pagerAdapter.getPageTitle(position)));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.color_333));
                // ClipPagerTitleView draws text in the clip color where the indicator covers it,
                // so the selected title turns white over the pill.
                clipPagerTitleView.setClipColor(getResources().getColor(R.color.white));
                clipPagerTitleView.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size2));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(position);
                    }
                });
                return clipPagerTitleView;
            }
        });
        magicindicator.setNavigator(commonNavigator);
        // The indicator moves only through these forwarded pager events, since nothing else binds
        // it to the ViewPager here.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicindicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicindicator.onPageSelected(position);
                BaseRankFragment fragment = fragments.get(position);
                // When the selected fragment has no rank yet, the header keeps the previous tab's
                // values until that fragment reports through onRefreshMyRank.
                if (fragment.getMyRank() != null) {
                    onGetMyRank(fragment.getMyRank(), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicindicator.onPageScrollStateChanged(state);
            }
        });
        setTitle("排行榜");
    }

    /**
     * Fills the header from one rank record. The position chooses the metric label and unit, and
     * only position 0 puts "¥" before the gap value.
     */
    public void onGetMyRank(MyRank myRank, int position) {
        String rankText = String.valueOf(myRank.rank);
        // Ranks above 50 show a fixed label instead of the number: rank 51 shows the label, while
        // rank 50 still shows "50".
        if (myRank.rank > 50) {
            rankText = "未上榜";
        }
        myRankValue.setText(rankText);
        // The gap line is hidden only for rank 1, where no one ranks higher.
        toGetOnRankValue.setVisibility(myRank.rank == 1 ? View.GONE : View.VISIBLE);

        String upValueText = String.valueOf(myRank.up_value);
        String ninetyDataText = myRank.getNinetyDataStr();
        String by = null;
        String unit = null;
        switch (position) {
            case 0:
                by = "销售额";
                unit = "销售额";
                // With up_value 120 the gap value becomes "¥120".
                upValueText = "¥" + upValueText;
                break;
            case 1:
                by = "销售件数";
                unit = "件商品数";
                break;
            case 2:
                by = "成交客户数";
                unit = "个客户数";
                break;
            // Any other position gets an empty label and unit, so the gap line reduces to the tip
            // plus the bare value.
            default:
                by = "";
                unit = "";
                break;
        }
        String tip = "离上一名还差";
        // Beyond rank 50 the tip changes to the gap to reach the list instead of the gap to the
        // next rank. At position 1 with rank 3 and up_value 20, the line reads the normal tip,
        // then "20", then the item unit.
        if (myRank.rank > 50) {
            tip = "离上榜还差";
        }
        myAchieveValue.setText(ninetyDataText);
        myAchieveTv.setText("你的" + by);
        toGetOnRankValue.setText(tip + upValueText + unit);
    }

    @Override
    public void onRefreshMyRank(MyRank myRank, int position) {
        // Reports from fragments that are not on screen are dropped, so a background load cannot
        // overwrite the visible tab's header.
        if (position == viewpager.getCurrentItem()) {
            onGetMyRank(myRank, position);
        }
    }

    /**
     * Navigator that puts a white rounded backdrop under the tab bar.
     */
    private static class RoundBackgroundNavigator extends CommonNavigator {
        public RoundBackgroundNavigator(Context context) {
            super(context);
        }

        @Override
        protected void init() {
            // Inserts a white rounded background at index 0 of mIndicatorContainer, behind the indicator
            // and titles, with 2dp top and bottom margins; it must be added before super.init() runs.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = Utils.dp2px(getContext(), 2);
            params.bottomMargin = Utils.dp2px(getContext(), 2);
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.rectangle_round_20dpround_white);
            mIndicatorContainer.addView(view, 0, params);
            super.init();
        }
    }
}
