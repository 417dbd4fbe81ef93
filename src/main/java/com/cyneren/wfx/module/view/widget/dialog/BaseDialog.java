/*
 * Wraps Dialog so each instance sets its content from a layout id or a ready view, then sizes its
 * window to full width and content height. Both constructors call configParams after
 * setContentView, which captures the window's attribute object into params, and then pass that
 * object to setAttributes once. The chainable setters and the subclasses edit that same params
 * object afterwards.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对Dialog的一个简单封装
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context,int layoutRes,int style){
        super(context,style);
        setContentView(layoutRes);
        Window window=getWindow();
        // configParams is overridable and runs inside the constructor, so an override runs before
        // the subclass's own field initialisers.
        configParams(window);
        window.setAttributes(params);
    }

    public BaseDialog(Context context,View view,int style){
        super(context,style);
        setContentView(view);
        Window window=getWindow();
        configParams(window);
        window.setAttributes(params);
    }

    /**
     * 对窗口参数进行初始化处理
     */
    protected void configParams(Window window) {
        params = window.getAttributes();
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 使用ViewGroup.LayoutParams，以便Dialog 高度适应内容
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Holds the object returned by window.getAttributes(), not a separate copy made here; it is
     * shared with the window.
     */
    protected WindowManager.LayoutParams params;

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * 设置窗口的 gravity
     */
    public BaseDialog setLayoutGravity(int gravity){
        // Returns this so calls can be chained after construction.
        params.gravity=gravity;
        return this;
    }

    /**
     * 设置动画
     */
    public BaseDialog setWindowAnimation(int resId){
        params.windowAnimations=resId;
        return this;
    }
}
