/*
 * Coupon row that inflates layout_coupon_item into itself and implements Checkable by delegating
 * to one CompoundButton. onFinishInflate finds that button among its direct children or their
 * direct children and keeps the first match. isChecked, setChecked and toggle all go through it.
 * Because the radio inside is not clickable, selection changes only through these methods.
 * setCouponValue writes the amount behind a "¥" sign.
 */
package com.cyneren.wfx.module.view.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import com.cyneren.wfx.R

/**
 * 优惠货币item view.
 */
class CouponItem : FrameLayout, Checkable {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    private var root: ViewGroup? = null

    private fun init() {
        // Because attachToRoot is true, inflate returns this FrameLayout, so root refers to the
        // item itself.
        LayoutInflater.from(context).inflate(R.layout.layout_coupon_item, this, true).apply {
            root = this as ViewGroup
        }

        // Direct taps on the radio are ignored, so the item's owner controls its state.
        findViewById<RadioButton>(R.id.couponSelectRadio).isClickable = false
    }


    /**
     * This stays null until onFinishInflate finds a button. Until then isChecked returns false and
     * setChecked and toggle do nothing.
     */
    private var _checkbox: CompoundButton? = null

    override fun isChecked(): Boolean {
        return _checkbox?.isChecked ?: false
    }

    /**
     * The framework calls this only when the item is inflated from XML. An item built in code
     * keeps _checkbox null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The search goes only two levels deep, so a button nested deeper inside the inflated
        // layout is not found.
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is CompoundButton) {
                _checkbox = childAt
                return
            } else if (childAt is ViewGroup) {
                for (sub in 0 until childAt.childCount) {
                    val child = childAt.getChildAt(sub)
                    if (child is CompoundButton) {
                        _checkbox = child
                        return
                    }
                }
            }
        }

    }

    override fun setChecked(checked: Boolean) {
        _checkbox?.isChecked = checked
    }

    /**
     * 设置价值
     */
    fun setCouponValue(value: String) {
        val sb = SpannableStringBuilder("¥")
        val ss = SpannableString(value)
        // The 30 is in dp because of the true flag, and the span covers only the value. "12.5"
        // becomes "¥12.5", with "¥" at the TextView's default size.
        ss.setSpan(AbsoluteSizeSpan(30, true), 0, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.append(ss)

        findViewById<TextView>(R.id.couponValueTv).text = sb
    }

    /**
     * Toggles the found button directly, so any listeners on it fire.
     */
    override fun toggle() {
        _checkbox?.toggle()
    }


}
