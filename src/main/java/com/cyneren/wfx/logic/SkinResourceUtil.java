/*
 * Looks up drawables, colors and color state lists by resource id through the application
 * singleton's Resources. Callers therefore need no Context of their own.
 */
package com.cyneren.wfx.logic;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.cyneren.wfx.application.JalvadorApplication;

/**
 * 皮肤资源管理
 */

public class SkinResourceUtil {
    public static Drawable getDrawable(int id){
       return JalvadorApplication.getInstance().getResources().getDrawable(id);
    }

    public static int getColor(int id){
        return JalvadorApplication.getInstance().getResources().getColor(id);
    }

    public static ColorStateList getColorStateList(int id){
        return JalvadorApplication.getInstance().getResources().getColorStateList(id);
    }
}
