/*
 * Plays a short fly-to-cart effect: a small colored square is added on top of the activity's
 * content frame at the start view's position, slides to the target view's position over 800 ms,
 * and is removed when the animation ends. Both positions are read in window coordinates at the
 * moment with is called. The square exists only as a temporary child of android.R.id.content.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.util.Arrays;

/**
 * 购物车加入动画
 */
public class ShoppingCartAnim {
    public static void with(Activity activity, View formView, View toView){
        final FrameLayout contentLayout = ((FrameLayout) activity.findViewById(android.R.id.content));
        final View flyView = new View(activity);
        flyView.setBackgroundColor(activity.getResources().getColor(R.color.color_button));

        int[] fromLocation = new int[2];
        formView.getLocationInWindow(fromLocation);

        // The square is 20dp on each side, converted to pixels by Utils.dp2px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.dp2px(activity,20), Utils.dp2px(activity,20));
        // Margins are window coordinates made relative to the content frame's own position in
        // the window, so the start point lines up wherever that frame begins.
        int[] contentLocation = new int[2];
        contentLayout.getLocationInWindow(contentLocation);
        layoutParams.topMargin = fromLocation[1] - contentLocation[1];
        layoutParams.leftMargin = fromLocation[0] - contentLocation[0];

        contentLayout.addView(flyView,layoutParams);

        int[] toLocation = new int[2];
        toView.getLocationInWindow(toLocation);

        Logger.e("ShoppingCartAnim",""+Arrays.toString(fromLocation));
        Logger.e("ShoppingCartAnim",""+Arrays.toString(toLocation));

        // The horizontal and vertical moves are separate animations combined in one set, and each
        // uses the window-coordinate difference. Both points are measured in the same window, so
        // the content frame's offset cancels out. Example: from (100, 500) to (300, 100) gives dx
        // = 200 and dy = -400, so the square moves right and up.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE
                ,toLocation[0]-fromLocation[0],Animation.ABSOLUTE,0,Animation.ABSOLUTE,0);
        translateAnimation2.setFillAfter(true);
        TranslateAnimation translateAnimation3 = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE
                ,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,toLocation[1]-fromLocation[1]);
        translateAnimation3.setFillAfter(true);

        // Passing false lets each child keep its own interpolator. The set's 800 ms duration is
        // applied to both children, so they run together. Fill-after holds the square at the
        // target until it is removed.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);

        animationSet.addAnimation(translateAnimation2);
        animationSet.addAnimation(translateAnimation3);
        animationSet.setDuration(800);

        flyView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                flyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.e("ShoppingCartAnim","动画结束");
                // Removing the square here means a call leaves no extra view behind once its
                // animation ends.
                contentLayout.removeView(flyView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
