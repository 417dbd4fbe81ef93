/*
 * Rebuilds a white horizontal bar from a list of bottom buttons on each addData call, with a
 * divider before every button except the first. Each button's view gets the given root view for
 * its popovers.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

/**
 * Bottom bar of a team page: one MultiAbilityMenuView per menu button, sharing the width, with
 * thin lines between them. Sub-menus open as popovers in the given root view.
 */
public class MultiAbilityBottomLayout extends LinearLayout {

    public MultiAbilityBottomLayout(Context context) {
        this(context, null);
    }

    public MultiAbilityBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void addData(String teamId, List<TeamInfo.BottomButton> buttons, ViewGroup rootView) {
        // Clearing first makes each call replace the earlier buttons. A null list leaves the bar
        // empty.
        removeAllViews();
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(R.color.color_de));
                // The divider's width comes from Utils.getLineSizeInt, and it spans the full
                // height.
                addView(line, new LayoutParams(Utils.getLineSizeInt(getContext()), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            MultiAbilityMenuView menuView = new MultiAbilityMenuView(getContext(), rootView);
            // Zero width with weight 1 gives every menu an equal share of what the dividers leave;
            // with three buttons, for example, each gets about a third.
            addView(menuView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            menuView.setButtons(buttons.get(i));
        }
    }
}
