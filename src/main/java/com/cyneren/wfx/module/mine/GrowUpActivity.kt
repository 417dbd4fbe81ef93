/*
 * Shows the user's growth level as a summary line and a level chart. initView reads the level info
 * from the launching intent first, then builds the coloured summary text from it, and then starts
 * the level request. The response handler reads the same stored level info to place the chart. A
 * loading dialog is shown before the request is sent and dismissed once it finishes.
 */
package com.cyneren.wfx.module.mine

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest
import com.cyneren.wfx.R
import com.cyneren.wfx.bean.Level
import com.cyneren.wfx.bean.MyLevelInfo
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository
import com.cyneren.wfx.module.BaseActivity
import com.cyneren.wfx.module.view.widget.levelview.LevelView
import okhttp3.Call

/**
 * 描述:     我的成长:等级信息
 */
class GrowUpActivity : BaseActivity() {
    private var myLevelInfo: MyLevelInfo? = null

    override fun getContentViewRes(): Int {
        return R.layout.activity_grow_up
    }

    override fun initView() {
        super.initView()
        // The cast allows null, so every later read of this field goes through a safe call.
        myLevelInfo = intent.getSerializableExtra(KEY_MY_LEVEL) as MyLevelInfo?

        val stringBuilder = SpannableStringBuilder()
        // Example with level 2, next_level 3 and add_exp 500: "当前等级: LV2   距离LV3, 还差¥500销售额", with
        // "LV2   " and "¥500" in the button colour.
        stringBuilder.append("当前等级: ")
                .append(getColorSpannableStr("LV" + myLevelInfo?.level + "   "))
                .append("距离LV" + myLevelInfo?.next_level + ", 还差")
                .append(getColorSpannableStr("¥" + myLevelInfo?.add_exp))
                .append("销售额")
        findViewById<TextView>(R.id.myLevelInfoTv).text = stringBuilder

        requestLevel()

        setTitleRes("我的成长")
    }

    private fun getColorSpannableStr(str: String): SpannableString {
        val spannableString = SpannableString(str)
        // The span covers the whole string, from index 0 to its length. With INCLUSIVE_EXCLUSIVE,
        // text inserted at the start would take the colour, but text added at the end would not.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_button)), 0,
                str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun requestLevel() {
        NetworkRepository.requestAllLevel(object : BaseHttpCallBack<java.util.ArrayList<Level>>() {
            override fun onBefore(request: OkHttpRequest?) {
                super.onBefore(request)
                showLoadingDialog("")
            }

            override fun onAfter() {
                super.onAfter()
                dismissLoadingDialog()
            }

            override fun onError(call: Call?, e: Exception?) {
                super.onError(call, e)
            }

            override fun onResponse(response: ArrayList<Level>) {
                super.onResponse(response)
                findViewById<LevelView>(R.id.levelView).setData(response)
                // Without level info, the chart is set up at level 0.
                findViewById<LevelView>(R.id.levelView).setup(myLevelInfo?.level ?: 0)
            }
        })
    }

    companion object InnerConstant {
        /**
         * Intent extra key under which callers pass the MyLevelInfo that initView reads.
         */
        val KEY_MY_LEVEL = "key_my_level"
    }
}
