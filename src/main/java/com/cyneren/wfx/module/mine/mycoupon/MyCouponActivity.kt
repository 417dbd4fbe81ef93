/*
 * Shows the user's coupons on two swipeable pages, one for usable and one for expired coupons,
 * under a tab strip. initView builds the pager adapter before it calls initIndicator. The order
 * matters because the tab strip reads its tab count and titles from mAdapter. Tapping a tab moves
 * the pager to that page. Pager events are passed back to the indicator so its line follows
 * swipes. Tapping the description text opens a coupon description web page.
 */
package com.cyneren.wfx.module.mine.mycoupon

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.cyneren.wfx.R
import com.cyneren.wfx.http.ServerUrl
import com.cyneren.wfx.logic.SkinResourceUtil
import com.cyneren.wfx.logic.UiHelper
import com.cyneren.wfx.module.BaseActivity
import com.cyneren.wfx.module.mine.mycoupon.couponFragments.ExpiredCouponFragment
import com.cyneren.wfx.module.mine.mycoupon.couponFragments.UsableCouponFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_coupon.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MyCouponActivity : BaseActivity() {

    var mAdapter: CouponPagerAdapter? = null
    override fun getContentViewRes(): Int = R.layout.activity_my_coupon

    override fun initView() {
        super.initView()
        setTitleRes("我的优惠券")

        // List order is page order: index 0 is the usable page and index 1 the expired page,
        // matching the titles in getPageTitle.
        val  list: ArrayList<Fragment> = ArrayList()
        list.add(UsableCouponFragment())
        list.add(ExpiredCouponFragment())

        // Must be assigned before initIndicator runs, or the tab strip would report zero tabs.
        mAdapter = CouponPagerAdapter(theActivity = this, fragmentList = list)
        viewPager.setAdapter(mAdapter)

        // The activity itself handles the click, routed through onClick below.
        couponDescTextTv.setOnClickListener(this)
        initIndicator()
     }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        var navigatorAdapter: CommonNavigatorAdapter
        navigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Yields 0 while mAdapter is null, which leaves the strip with no tabs.
                return mAdapter?.count ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = (resources.getColor(R.color.color_333))
                simplePagerTitleView.selectedColor = (SkinResourceUtil.getColor(R.color.color_button))
                // Takes the title from the pager adapter, so tab 0 reads as usable and tab 1 as
                // expired.
                simplePagerTitleView.text = mAdapter?.getPageTitle(index)
                // Clicking a title moves the pager to that index; the indicator then updates
                // through the page-change listener below.
                simplePagerTitleView.setOnClickListener {
                    viewPager.setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // A 2dp line height converted to pixels for the current screen density.
                indicator.lineHeight = (UIUtil.dip2px(context, 2.0).toFloat())
                val list = ArrayList<String>()
                list.add("#FF5236")
                // With a single color in the list, every tab's indicator line uses the same color.
                indicator.colorList = (list)
                // Makes the line span the full width of the selected title view.
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                return indicator
            }
        }

        commonNavigator.adapter = (navigatorAdapter)
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = (true)
        magic_indicator.navigator = (commonNavigator)
        // The indicator does not watch the pager itself; these forwards are what keep the line and
        // title colors in step with swipes and taps.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                magic_indicator.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                magic_indicator.onPageSelected(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magic_indicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }
        })
    }

    override fun onClick(v: View?) {
        // Runs the base activity's click handling first, then this screen's own cases.
        super.onClick(v)
        when(v?.id){
            R.id.couponDescTextTv -> {
                // Opens the description page in the app's web view at the URL from ServerUrl.
                UiHelper.startYLBaseWebViewActivity(this, ServerUrl.getCouponDescUrl())
            }
        }
    }

    /**
     * Pages are served from the activity's support fragment manager in the order of the given
     * list.
     */
    class CouponPagerAdapter(theActivity: FragmentActivity, fragmentList: ArrayList<Fragment>?)
        : FragmentPagerAdapter(theActivity.supportFragmentManager){
        private var fragmentList: ArrayList<Fragment>? = null
        init {
            this.fragmentList = fragmentList
        }
        override fun getCount(): Int {
            return fragmentList?.size ?: 0
        }
        override fun getItem(position: Int): Fragment {
            // Throws if the list is null or the position is past its end.
            return fragmentList!!.get(position)
        }
        override fun getPageTitle(position: Int): CharSequence? {
            // Titles depend only on the position, not on the fragment, so a page added at index 2
            // or later shows a blank title.
            when(position){
                0-> return "可用优惠券"
                1->return "过期优惠券"
                else -> return " "
            }
        }

    }
}
