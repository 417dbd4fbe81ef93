/*
 * Hosts SelectCouponFragment in fragmentContent and keeps the screen's "not use a coupon" choice
 * in step with it over the default EventBus. Checking notUseCouponRadio posts NotUseChangedEvent.
 * An ItemChangedState received from the fragment clears checkableLayout. Tapping the description
 * text opens the coupon description URL in a web view.
 */
package com.cyneren.wfx.module.order.coupon

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.jalvador.comm.Logger
import com.cyneren.wfx.R
import com.cyneren.wfx.http.ServerUrl
import com.cyneren.wfx.logic.UiHelper
import com.cyneren.wfx.module.BaseActivity
import com.cyneren.wfx.module.view.widget.CheckableLinearLayout
import android.support.annotation.Keep
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SelectCouponActivity : BaseActivity() {
    @Keep
    companion object InnerConstant {

        //优惠券列表
        val KEY_COUPON_LIST = "key_coupon_list"
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_select_coupon
    }

    override fun initView() {
        super.initView()
        setTitleRes("选择优惠券")

        // The listener fires on both check and uncheck, and the boolean (named responseId) is the
        // new checked state, so only a change to checked posts the event.
        findViewById<RadioButton>(R.id.notUseCouponRadio).setOnCheckedChangeListener { _, responseId ->
            if (responseId) {
                EventBus.getDefault().post(NotUseChangedEvent())
            }
        }
        // The layout flips its own checked state on every tap.
        findViewById<CheckableLinearLayout>(R.id.checkableLayout).setOnClickListener {
            findViewById<CheckableLinearLayout>(R.id.checkableLayout).toggle()
        }
        // The activity itself is the click listener, and onClick below routes this view by id.
        findViewById<TextView>(R.id.couponDescTextTv).setOnClickListener(this)

        // replace swaps out any fragment already in fragmentContent, so running initView again
        // leaves a single SelectCouponFragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContent, SelectCouponFragment())
                .commit()

    }

    /**
     * 当内部点击了一个优惠券之后, 应该取消不使用优惠券的选择
     */
    @Subscribe
    fun onChangeCheckState(state: SelectCouponFragment.ItemChangedState) {
        Logger.error(TAG, "onChangeState")
        // Clearing this when a coupon item changes keeps the "not use" choice and a chosen coupon
        // from both showing as selected.
        findViewById<CheckableLinearLayout>(R.id.checkableLayout).isChecked = false
    }

    override fun onClick(v: View?) {
        // super runs first so the base activity's click handling still applies, and only the
        // description text is handled here.
        super.onClick(v)
        when (v?.id) {
            R.id.couponDescTextTv -> {
                UiHelper.startYLBaseWebViewActivity(this, ServerUrl.getCouponDescUrl())
            }

            else -> {
            }
        }
    }


    /**
     * View点击事件, 只通知子Fragment 点击[不使用优惠券]
     */
    @Keep
    class NotUseChangedEvent

}
