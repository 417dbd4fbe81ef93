/*
 * Shows coupon rows in a RecyclerView in one of three display modes: usable, expired or
 * selectable. The mode set through withMode becomes the view type of plain items. onCreate then
 * shows one of three extra views on a new CouponItem row for that type. onBind fills in the
 * coupon's text fields and its radio state. It also records which bound item is marked selected.
 */
package com.cyneren.wfx.module.mine.mycoupon

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.jalvador.comm.Logger
import com.cyneren.wfx.R
import com.cyneren.wfx.bean.mycoupon.MyCoupon
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil
import com.cyneren.wfx.module.view.widget.CouponItem

open class BaseCouponAdapter(context: Context) : BaseRecyclerAdapter<MyCoupon.CouponList>(context) {

    /**
     * View-type codes that withMode accepts and onCreate switches on; they differ from 1, the type
     * that getItemViewType replaces.
     */
    companion object InnerConstant{
        val TYPE_USABLE = 100
        val TYPE_EXPIRED = 101
        val TYPE_SELECT = 102
    }

    /**
     * Index of the last bound item whose selected flag was true; stays -1 until such an item is
     * bound and is not cleared when a later item is unselected.
     */
    var mSelectedPosition = -1
    private var mode: Int = TYPE_USABLE

    private fun getRealType(): Int = mode

    override fun getItemViewType(position: Int): Int {
        // Types other than 1 pass through unchanged, so only plain items follow the mode.
        val type = super.getItemViewType(position)
        // Plain list items take the view type of the current mode
        if (type == 1){
            return getRealType()
        }

        return type
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val context = parent?.getContext()
        // Throws if parent is null, since the row needs its context.
        val holder = CouponItem(context!!)

        // Each branch shows exactly one of date-left, expired image and radio button and hides the
        // other two; a type outside the three codes keeps the layout's own visibilities.
        if (viewType == TYPE_USABLE){
            holder.findViewById<ImageView>(R.id.expiredImage).visibility = View.GONE
            holder.findViewById<RadioButton>(R.id.couponSelectRadio).visibility = View.GONE
            holder.findViewById<TextView>(R.id.dateLeftTv).visibility = View.VISIBLE
        }else if (viewType == TYPE_EXPIRED){
            holder.findViewById<TextView>(R.id.dateLeftTv).visibility = View.GONE
            holder.findViewById<RadioButton>(R.id.couponSelectRadio).visibility = View.GONE
            holder.findViewById<ImageView>(R.id.expiredImage).visibility = View.VISIBLE
        }else if (viewType == TYPE_SELECT){
            holder.findViewById<TextView>(R.id.dateLeftTv).visibility = View.GONE
            holder.findViewById<ImageView>(R.id.expiredImage).visibility = View.GONE
            holder.findViewById<RadioButton>(R.id.couponSelectRadio).visibility = View.VISIBLE
        }

        return TheViewHolder(holder)
    }

    override fun onBind(holder: RecyclerView.ViewHolder?, position: Int, adapterItem: MyCoupon.CouponList?) {
        // Assumes the holder was made by onCreate; any other holder type fails this cast.
        val coupon_item = (holder as TheViewHolder).itemView as CouponItem

        // Throws when the item or its value is null, so every later field access can treat
        // adapterItem as non-null.
        coupon_item.setCouponValue(adapterItem?.value!!)
        val textViewDesc = coupon_item.findViewById<TextView>(R.id.couponDescTv)
        val full = adapterItem?.full
        textViewDesc.text = "满"+full +"可用"
        coupon_item.findViewById<TextView>(R.id.couponNameTv).text = adapterItem.title
        // Shows the validity range as start date -- end date, each formatted by DateUtil.
        coupon_item.findViewById<TextView>(R.id.expiredTv).text =
                DateUtil.year_month_day(adapterItem.start_time) +
                        " -- " + DateUtil.year_month_day(adapterItem.end_time)

        //限品类
        coupon_item.findViewById<TextView>(R.id.usageModeTv).text = "限品类: 供应商指定商品"

        coupon_item.findViewById<TextView>(R.id.dateLeftTv).visibility = View.GONE

        // Both branches set visibility, because a reused row would otherwise keep the previous
        // coupon's type label.
        if (adapterItem.usage_mode == 1){
            Logger.error("BaseCouponAdapter", "usage 111111")
            coupon_item.findViewById<TextView>(R.id.couponTypeTv).visibility = View.VISIBLE
        }else{
            coupon_item.findViewById<TextView>(R.id.couponTypeTv).visibility = View.GONE
        }

        // Set on every bind so a recycled row does not keep an earlier coupon's check mark.
        coupon_item.findViewById<RadioButton>(R.id.couponSelectRadio).isChecked = adapterItem.selected
        if (adapterItem.selected){
            mSelectedPosition = position
        }
    }

    /**
     * Returns the adapter for chaining; set the mode before items are laid out, as getItemViewType
     * reads it each time.
     */
    fun withMode(mode: Int): BaseCouponAdapter {
        this.mode = mode

        return this
    }

    override fun setPageZero() {
        // Resets paging to 1, so the first page is numbered 1, not 0.
        page = 1
    }

    /**
     * Throws if given a null item view.
     */
    class TheViewHolder(item: CouponItem?) : RecyclerView.ViewHolder(item!!)
}
