/*
 * Maps a scroll offset to a title bar background. Below minVal dp the background is fully
 * transparent, from maxVal dp on it is fully opaque, and in between its alpha rises linearly with
 * the offset. The caller fills an OnScrollToAlphaParam and calls onScrollToAlpha on each scroll;
 * only the two end states also switch the optional title text colour.
 */
package com.cyneren.wfx.module.view.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;

/**
 * @des 监听ScrollView滑动的变换颜色工具
 */
public class OnScrollToAlphaHelper {
    /**
     * Light grey used for the background whenever isDefault is true, and always in the fade range.
     */
    public static final int DEFAULT_RED = 247;
    public static final int DEFAULT_GREEN = 247;
    public static final int DEFAULT_BLUE = 247;

    /**
     * 监听Scroll_View滑动时title颜色渐变
     *
     * @param param
     */
    public static void onScrollToAlpha(OnScrollToAlphaParam param) {

        if (param.t < Utils.dp2px(JalvadorApplication.instance, param.maxVal) && param.t >= Utils.dp2px(JalvadorApplication.instance, param.minVal)) {
            // Alpha is measured from zero rather than from minVal. With maxVal converted to 300 px
            // and t at 150 px, 150*255/300 = 127.5, which truncates to 127. This branch always
            // uses the default grey and leaves the text colour unchanged.
            int alpha = (int) ((param.t) * 255.0F / Utils.dp2px(JalvadorApplication.instance, param.maxVal));
            setViewAlpha(param.titleView, alpha);

        } else if (param.t < Utils.dp2px(JalvadorApplication.instance, param.minVal)) {
            if (param.isDefault) {
                setViewAlpha(param.titleView, 0);
            } else {
                setViewAlpha(param.titleView, 0, param.red, param.green, param.blue);
            }
            // The background is already set, so a missing text view only skips the colour change.
            if (param.titleTextView == null)
                return;
            param.titleTextView.setTextColor(param.defaultTextColor);
        } else if (param.t >= Utils.dp2px(JalvadorApplication.instance, param.maxVal)) {
            if (param.isDefault) {
                setViewAlpha(param.titleView, 255);
            } else {
                setViewAlpha(param.titleView, 255, param.red, param.green, param.blue);
            }
            if (param.titleTextView == null)
                return;
            param.titleTextView.setTextColor(param.finalTextColor);
        }
    }

    /**
     * 设置TitleView的 颜色
     *
     * @param view
     * @param alpha
     */
    private static void setViewAlpha(View view, int alpha) {

        view.setBackgroundColor(Color.argb(alpha, DEFAULT_RED, DEFAULT_GREEN, DEFAULT_BLUE));
    }

    private static void setViewAlpha(View view, int alpha, int red, int green, int blue) {
        view.setBackgroundColor(Color.argb(alpha, red, green, blue));
    }

    public static class OnScrollToAlphaParam {
        public boolean isDefault = true;
        public View titleView;
        public TextView titleTextView;
        public int t;

        public int red = -1;
        public int green = -1;
        public int blue = -1;
        public int minVal;

        public int maxVal;
        public int defaultTextColor;
        public int finalTextColor;
    }
}
