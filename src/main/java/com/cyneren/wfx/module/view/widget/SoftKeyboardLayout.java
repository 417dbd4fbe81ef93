/*
 * Reports soft keyboard dismissal to a single listener in two ways. The first is a back-key
 * release seen before the input method handles it. The second is a measured height that rises back
 * above 80% of the tallest height seen so far, after having dropped to 80% or below. onMeasure
 * keeps the running maximum and a shown flag; only the hide transition calls the listener, while
 * the show transition just sets the flag.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 监听系统返回键及布局高度变化，通知软键盘收起事件.
 */
public class SoftKeyboardLayout extends RelativeLayout {

    //设置当软键盘弹出时 布局空间的变化比
    private final static float DETECT_ON_SIZE_PERCENT = 0.8f;

    private SoftKeyboardVisibilityChangeListener listener;

    //用来记录布局最大高度
    private float layoutMaxH = 0;

    //弹出收起软键盘标记
    private boolean isKeyboardShown = false;

    public SoftKeyboardLayout(Context context) {
        super(context);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Dispatch key event pre ime key event.
     *
     * @param event the event
     * @return the boolean
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Fires on ACTION_UP only, so one back press notifies once. It fires whether or not the
        // keyboard is showing, and the event is still passed on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onSoftKeyboardHide();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public SoftKeyboardVisibilityChangeListener getListener() {
        return listener;
    }

    /**
     * {@inheritDoc} 根据高度变化判断软键盘是否弹出或收起
     *
     * @param widthMeasureSpec  the width measure spec
     * @param heightMeasureSpec the height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float nowH = MeasureSpec.getSize(heightMeasureSpec); // 取出布局最新高度 如果软键盘弹出就是变小
        if (nowH > layoutMaxH) { // 将最大的高度赋值给最大变量
            layoutMaxH = nowH;
        }

        // This guard also prevents dividing by zero when the first measure spec has size 0.
        if (layoutMaxH != 0) { // 有最大高度后开始判断软键盘是否弹出
            float proportion = nowH / layoutMaxH; // 高度变比值

            // Example with a tallest height of 1800 px: a measure of 1000 px gives about 0.56, so
            // the flag is set. A later measure back at 1800 px gives 1.0, which clears the flag
            // and notifies. The ratio has to cross 0.8 in each direction, so repeated measures at
            // the same height fire nothing more.
            if (!isKeyboardShown && proportion <= DETECT_ON_SIZE_PERCENT) { // 软键盘弹出处理
                isKeyboardShown = true;

            } else if (isKeyboardShown && proportion > DETECT_ON_SIZE_PERCENT) { // 软键盘收起处理
                isKeyboardShown = false;

                if (listener != null) {
                    listener.onSoftKeyboardHide();
                }
            }
        }

        // The superclass measures with the unchanged specs; detection only observes them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns this so it can be chained after construction. Passing null removes the listener,
     * since each call site checks for null.
     */
    public SoftKeyboardLayout setListener(
            SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 自定义软键盘收起时的处理
     *
     */
    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardHide();
    }

}
