/*
 * Shows a paged, pull-to-refresh list of fund records grouped under month headers, and serves as
 * the base for other fund lists. initView creates the adapter, attaches the empty view and refresh
 * listener, and posts a delayed message that puts the list into its refreshing state. Pulling down
 * resets the adapter page to zero, and pulling up advances it. Both then call requestData, whose
 * BaseCallBack hands the rows to the adapter, ends the refresh animation and allows pull-up only
 * after a full page of LIMIT rows. Subclasses change the data source by overriding requestData,
 * and the row layout through getAdapter.
 */
package com.cyneren.wfx.module.mine.funddetail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.cyneren.wfx.R
import com.cyneren.wfx.bean.my.AccountList
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository
import com.cyneren.wfx.comm.Utils
import com.cyneren.wfx.module.BaseFragment
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil
import java.lang.ref.WeakReference
import okhttp3.Call

/**
 * 描述:     资金明细基类
 */
open class BaseFundDetailFragment : BaseFragment() {
    /**
     * Created in initView through getAdapter so subclasses can supply their own. Its page counter
     * is what requestData sends.
     */
    protected lateinit var mAdapter: Adapter
    private var ptrRecyclerView: PullToRefreshRecyclerView? = null
    /**
     * Starts the first refresh. It holds the fragment only weakly.
     */
    private lateinit var refreshHandler: RefreshHandler
    /**
     * Page size. A response with fewer rows than this is treated as the last page.
     */
    val LIMIT = 10

    override fun getChildFragmentLayout(): Int {
        return R.layout.layout_base_recyclerviewfragment
    }

    override fun initView(view: View?) {
        super.initView(view)
        mAdapter = getAdapter()
        refreshHandler = RefreshHandler(this)
        ptrRecyclerView = view?.findViewById(R.id.ptrRecycleView)

        ptrRecyclerView?.setLayoutManager(LinearLayoutManager(activity))
        ptrRecyclerView?.adapter = mAdapter
        // Runs after ptrRecyclerView is assigned, because the empty view is attached through it.
        setEmptyView()
        ptrRecyclerView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mAdapter.setPageZero()
                requestData()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                mAdapter.pagePlusOne()
                requestData()
            }

        })

        // The first load starts 500 ms later through the handler, not directly from initView.
        refreshHandler.sendEmptyMessageDelayed(0, 500)
    }

    private fun setEmptyView() {
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.activity_empty_with_text, null)
        val tvEmptyNotice: TextView = emptyView.findViewById(R.id.tv_empty_notice)
        val tvGoToAction: TextView = emptyView.findViewById(R.id.tv_action_item)
        val ivEmpty: ImageView = emptyView.findViewById(R.id.img_empty)
        ivEmpty.setBackgroundResource(R.drawable.empty_finance)
        tvEmptyNotice.text = "暂无资金记录"
        tvGoToAction.text = "去转发赚钱"
        // The action text is set but hidden. INVISIBLE still keeps its space in the layout.
        tvGoToAction.visibility = View.INVISIBLE
        ptrRecyclerView?.setEmptyView(emptyView)
    }

    open fun getAdapter(): Adapter{
        return Adapter(activity)
    }

    private fun showOrHideEmptyView() {
        // Nothing to toggle until an empty view has been attached.
        if(null == ptrRecyclerView?.getEmptyView()) return
        if( 0 == mAdapter.list.size)
            ptrRecyclerView?.getEmptyView()?.visibility = View.VISIBLE
        else
            ptrRecyclerView?.getEmptyView()?.visibility = View.GONE
    }

    open fun requestData() {
        // The page is read when the call is made, after the refresh listener has already reset or
        // advanced it.
        NetworkRepository.requestAccountList(mAdapter.page, BaseCallBack())
    }

    private class RefreshHandler(fragment: BaseFundDetailFragment) : Handler() {
        /**
         * A weak reference lets the fragment be collected while the delayed message is still
         * queued. In that case the handler does nothing.
         */
        private val fragmentRef: WeakReference<Fragment> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (fragmentRef.get() != null) {
                val fragment = fragmentRef.get()
                fragment?.let{
                    val contentView = it.view
                    // Looks the list up again in the fragment's current view. That view is null
                    // once it is destroyed, and then nothing happens.
                    val ptrRecycleView = contentView?.findViewById(R.id.ptrRecycleView) as PullToRefreshRecyclerView?
                    ptrRecycleView?.setRefreshing()
                }

            }
        }
    }

    inner class BaseCallBack : BaseHttpCallBack<AccountList>() {
        override fun onAfter() {
            super.onAfter()
            val ptr = ptrRecyclerView
            // Ends the refresh animation on both success and failure.
            ptr?.onRefreshComplete()
        }

        override fun onError(call: Call?, e: Exception?) {
            super.onError(call, e)
            // A failed load-more steps the page back, so the next pull-up asks for it again.
            if (mAdapter.page > 0) mAdapter.pageMinusOne()
        }

        override fun onResponse(accountList: AccountList?) {
            super.onResponse(accountList)
            mAdapter.addAll(accountList?.lists)
            val ptr = ptrRecyclerView
            ptr?.onRefreshComplete()
            // A null list counts as 0. With LIMIT 10, 7 rows switch to pull-down only, while 10
            // rows keep pull-up enabled for the next page.
            val listSize = if (accountList?.lists == null) 0 else accountList.lists.size
            if (listSize < LIMIT) {
                ptr?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
            } else {
                ptr?.setMode(PullToRefreshBase.Mode.BOTH)
            }

            // Checked after addAll so the empty view matches the adapter's updated list.
            showOrHideEmptyView()
        }
    }

    /**
     * Binds one fund record per row. The page counter, list and context come from
     * BaseRecyclerAdapter.
     */
    open inner class Adapter(context: Context?) : BaseRecyclerAdapter<AccountList.ListsEntity>(context) {
        fun pageMinusOne() {
            page--
        }

        @SuppressLint("SetTextI18n")
        override fun onBind(holder: RecyclerView.ViewHolder?, i: Int, t: AccountList.ListsEntity?) {
            val viewHolder = holder as ViewHolder
            viewHolder.time_detail!!.text = DateUtil.timeMillis2TimeStr(t?.created_at?: 0L)
            // Only type "out" is shown as an expense, grey with a minus sign. Any other type,
            // including null, is shown green with a plus sign.
            if (t?.type == "out") {
                viewHolder.money!!.setTextColor(this@BaseFundDetailFragment.resources.getColor(R.color.color_777)) //支出
                viewHolder.money.text = "-" + Utils.formatPrice(t.amount)
            } else {
                viewHolder.money!!.setTextColor(this@BaseFundDetailFragment.resources.getColor(R.color.color_2db707))
                viewHolder.money.text = "+" + Utils.formatPrice(t?.amount)
            }
            val currentMonth = DateUtil.year_month(t?.created_at?: 0L)
            // The related number and the remark are joined with no separator.
            viewHolder.remark!!.text = t?.related_no.toString() + t?.remark
            // Row 0 compares against the current time divided down to seconds. Every other row
            // compares against the created_at of the row above it.
            val preIndex = if(i == 0) {
                System.currentTimeMillis()/1000
            } else {
                val pre = mList[i-1] as AccountList.ListsEntity
                pre.created_at
            }
            // The month header shows only where the month changes from the row above; row 0 always
            // shows it, labelled "本月" when its month is the current one.
            if(i !=0 && currentMonth == DateUtil.year_month(preIndex)) {
                viewHolder.time_month!!.visibility = View.GONE
            } else {
                viewHolder.time_month!!.visibility = View.VISIBLE
                // Example with rows from May, May and April: row 0 shows May, or 本月 if May is the
                // current month. Row 1 hides its header, and row 2 shows April.
                viewHolder.time_month.text = if(currentMonth != DateUtil.year_month(preIndex)) currentMonth else "本月"
            }
        }

        override fun onCreate(group: ViewGroup?, i: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_found_detail, group, false)
            return ViewHolder(view)
        }

        /**
         * Each view is looked up once per holder. onBind asserts each one is non-null with !!.
         */
        inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
            val time_month: TextView? = itemView.findViewById(R.id.time_month)
            val time_detail: TextView? = itemView.findViewById(R.id.time_detail)
            val remark: TextView? = itemView.findViewById(R.id.remark)
            val money: TextView? = itemView.findViewById(R.id.money)
        }

    }

}
