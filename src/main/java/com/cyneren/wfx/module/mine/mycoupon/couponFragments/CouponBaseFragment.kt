/*
 * Shows a paged, pull-to-refresh list of the user's coupons and decides where tapping a coupon
 * leads. Subclasses choose the request type and can replace the adapter, the callback or how
 * loading starts. initView builds the list, attaches the refresh listener and then calls
 * startRequest. Pull-down and pull-up change the adapter's page before requestData runs, and the
 * inner callback clears or extends the adapter from that page. The callback also switches the pull
 * mode by result size and shows the empty view when nothing is listed.
 */
package com.cyneren.wfx.module.mine.mycoupon.couponFragments

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.cyneren.wfx.R
import com.cyneren.wfx.bean.mycoupon.MyCoupon
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.DefaultEmptyViewHelper
import com.cyneren.wfx.comm.NetworkRepository
import com.cyneren.wfx.comm.Utils
import com.cyneren.wfx.logic.UiHelper
import com.cyneren.wfx.module.BaseFragment
import com.cyneren.wfx.module.mine.mycoupon.BaseCouponAdapter
import com.cyneren.wfx.module.view.adapter.RecycleViewDivider
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper

import okhttp3.Call

abstract class CouponBaseFragment : BaseFragment() {
    var mAdapter: BaseCouponAdapter? = null
    var couponPullToRefreshRCV: PullToRefreshRecyclerView? = null

    /**
     * Sent as the list type in every request and checked in changeCheckState, where only "usable"
     * reacts to a tap.
     */
    abstract fun getRequestType(): String
    override fun getChildFragmentLayout(): Int {
        return R.layout.fragment_coupon_fragment
    }

    open fun startRequest() {
        couponPullToRefreshRCV?.postRefreshing()
    }

    open fun initAdapter(): BaseCouponAdapter {
        return BaseCouponAdapter(activity).withMode(BaseCouponAdapter.InnerConstant.TYPE_USABLE)
    }

    open fun getCallBack(): BaseHttpCallBack<MyCoupon> {
        return BaseCouponCallBack()
    }

    /**
     * For "usable" coupons, product_type 2 with exactly one product id opens that product's
     * detail, so ids [42] open product 42. Any other case, including two ids, opens the supplier's
     * goods URL built below.
     */
    private fun changeCheckState(position: Int, item: MyCoupon.CouponList?) {
        val requestType = getRequestType()
        if ("usable" == requestType) {
            if (item?.product_type == 2) {
                val product_ids = item.product_ids
                if (product_ids != null && product_ids.size == 1) {
                    UiHelper.startProductDetail(activity, item.product_ids!![0])
                    return
                }
            }
            var uri = StringBuilder()
            uri.append("ylwfx:allgoods:supplier_id=").append(item?.supplier_id)
            WebViewProcessHelper.processInnerUrl(null, activity, uri.toString(), BaseWebViewProcess())
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        mAdapter = initAdapter()
        couponPullToRefreshRCV = view?.findViewById(R.id.couponPullToRefreshRCV)
        couponPullToRefreshRCV?.apply {
            setLayoutManager(LinearLayoutManager(activity))
        }
        couponPullToRefreshRCV?.refreshableView?.apply {
            addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, Utils.dp2px(activity, 10), 0))
        }
        couponPullToRefreshRCV?.setAdapter(mAdapter)
        couponPullToRefreshRCV?.setEmptyView(DefaultEmptyViewHelper.getEmptyView(activity, "暂无优惠券", 0))
        // Starts hidden so the empty view does not show before the first response; showOrHideEmpty
        // controls it afterwards.
        couponPullToRefreshRCV?.getEmptyView()?.visibility = View.GONE
        couponPullToRefreshRCV?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView?> {
            override fun onPullDownToRefresh(p0: PullToRefreshBase<RecyclerView?>?) {
                // Page changes happen before requestData because the request reads its page number
                // from the adapter.
                mAdapter?.setPageZero()
                requestData()
            }

            override fun onPullUpToRefresh(p0: PullToRefreshBase<RecyclerView?>?) {
                mAdapter?.pagePlusOne()
                requestData()
            }
        })
        // Runs only after the adapter and refresh listener are attached, so the first refresh has
        // both in place.
        startRequest()
        mAdapter!!.setOnItemClickListener { position, item -> changeCheckState(position, item = item) }
    }

    open fun requestData() {
        // Falls back to page 1 when there is no adapter.
        NetworkRepository.requestMyCouponList(getRequestType(), mAdapter?.page
                ?: 1, getCallBack())
    }

    inner class BaseCouponCallBack : BaseHttpCallBack<MyCoupon>() {
        init {
            // An empty body becomes null, and onResponse treats that as zero items.
            setConverter { data ->
                return@setConverter if (TextUtils.isEmpty(data)) null else JSON.parseObject(data, MyCoupon::class.java)
            }
        }

        override fun onError(call: Call, e: Exception?) {
            super.onError(call, e)
        }

        override fun onResponse(respData: MyCoupon?) {
            super.onResponse(respData)
            couponPullToRefreshRCV?.onRefreshComplete()
            // Only page 1 replaces the list; any later page appends to it.
            if (mAdapter?.page == 1) {
                mAdapter?.clear()
            }
            val s = if (respData?.list != null) {
                mAdapter?.addAll(respData.list)
                respData.list?.size
            } else {
                0
            }
            // A page of fewer than 10 items, such as 7, allows only pull-down, so no further page
            // can be requested. Ten or more enables pull-up for the next page.
            if (s!! < 10) {
                couponPullToRefreshRCV?.mode = PullToRefreshBase.Mode.PULL_FROM_START
            } else {
                couponPullToRefreshRCV?.mode = PullToRefreshBase.Mode.BOTH
            }

            showOrHideEmpty()
        }

        override fun onAfter() {
            super.onAfter()
            // Also stops the refresh indicator from this hook, not only from onResponse.
            couponPullToRefreshRCV?.onRefreshComplete()
        }

        private fun showOrHideEmpty() {
            if (mAdapter?.itemCount ?: 0 == 0) {
                couponPullToRefreshRCV?.getEmptyView()?.visibility = View.VISIBLE
            } else {
                couponPullToRefreshRCV?.getEmptyView()?.visibility = View.GONE
            }
        }
    }

}
