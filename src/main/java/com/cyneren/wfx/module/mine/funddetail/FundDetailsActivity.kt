/*
 * Hosts two fund-detail lists in a ViewPager with a tab indicator above them. Position 0 is the
 * base list and position 1 is the pending list. initView builds the fragment list and hands it to
 * the pager adapter. It then attaches a navigator bound to the same pager and styles the
 * navigator's title container. Finally it forwards every pager scroll event to the indicator so
 * the tabs track swipes. The divider styling has to come after setNavigator.
 */
package com.cyneren.wfx.module.mine.funddetail

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import com.cyneren.wfx.R
import com.cyneren.wfx.comm.Utils
import com.cyneren.wfx.module.BaseActivity
import com.cyneren.wfx.module.view.widget.BaseMagicNavigator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 描述:     资金明细
 */
class FundDetailsActivity : BaseActivity() {

    override fun getContentViewRes(): Int {
        return R.layout.activity_fund_details
    }

    override fun initView() {
        super.initView()
        tv_bar_title.text = "资金明细"
        tv_bar_right_title.text = ""
        val commonNavigator = CommonNavigator(this)
        val fragment = ArrayList<Fragment>(2)
        fragment.add(BaseFundDetailFragment())
        fragment.add(UnAccountListFragment())
        findViewById<ViewPager>(R.id.viewPager).adapter = PagerAdapter(supportFragmentManager, fragment)
        val iNavigatorAdapter = BaseMagicNavigator(findViewById<ViewPager>(R.id.viewPager))
                .normalColor(resources.getColor(R.color.color_333))
        commonNavigator.adapter = iNavigatorAdapter
        // Adjust mode makes the tabs share the navigator's full width.
        commonNavigator.isAdjustMode =true
        findViewById<MagicIndicator>(R.id.pagerIndicator).setNavigator(commonNavigator)

        val linearLayout = commonNavigator.titleContainer // must after setNavigator
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        linearLayout.dividerDrawable = resources.getDrawable(R.drawable.shape_vertical_line_e5)
        // Dividers appear only between titles and are inset by 12 dp, converted to pixels for this
        // screen.
        linearLayout.dividerPadding = Utils.dp2px(this, 12)

        // Without this forwarding, the indicator would not follow page swipes.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                findViewById<MagicIndicator>(R.id.pagerIndicator).onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<MagicIndicator>(R.id.pagerIndicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                findViewById<MagicIndicator>(R.id.pagerIndicator).onPageSelected(position)
            }

        })
    }

    /**
     * Serves fragments that were built up front and held in this list. A null list gives zero
     * pages.
     */
    inner class PagerAdapter(manager: FragmentManager?, var list: List<Fragment>?) : FragmentPagerAdapter(manager) {

        override fun getCount(): Int {
            return list?.size ?: 0
        }

        override fun getItem(i: Int): Fragment? {
            return list?.get(i)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles follow the order in which the fragments were added. Any other position gets a
            // single space.
            return if (position == 0) {
                "已结算"
            } else if (position == 1) {
                "待结算"
            } else {
                " "
            }
        }
    }
}
