/*
 * A bottom-bar cell that shows a centered label and is configured from a TeamInfo.BottomButton
 * through setButtons. When the button has sub_button entries, a small menu icon is added at the
 * top, and tapping opens a PopoverView in mRootView that lists the sub-buttons as rows. Otherwise
 * a tap goes straight to onButtonClick, which dispatches on action_type. The popover's size comes
 * from maxWidth and buttonHeightInAll, which grow as rows are added. mRootView must be supplied by
 * the two-argument constructor or by setParentView before a popover is shown.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.List;

public class MultiAbilityMenuView extends RelativeLayout {
    private TextView content;
    private View popWindowView;
    private LinearLayout popWindowContentLayout;
    /**
     * Width of the popover. Each text row raises it to that row's text width if wider, so it ends
     * up as the widest row's width, plus 30dp added in setButtons.
     */
    private int maxWidth;
    /**
     * Total popover height, 50dp per row, with divider lines not counted. Three sub-buttons give
     * 150dp.
     */
    private int buttonHeightInAll;

    private TeamInfo.BottomButton mButton;

    private ViewGroup mRootView;
    /**
     * 按钮动作类型
     */
    public static final String SERVICE = "service";//内部链接
    public static final String MENU = "menu";//子菜单
    public static final String LINK = "link";//外部链接
    public static final String NATIVE = "native";//app端原生页面

    public static final int BUTTON_HEIGHT = 50;

    /**
     * Only this constructor sets the root view. The XML constructors leave it null until
     * setParentView is called.
     */
    public MultiAbilityMenuView(Context context, ViewGroup rootView) {
        super(context);
        this.mRootView = rootView;
        initView();
    }

    public MultiAbilityMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public MultiAbilityMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The popover content is inflated once with no parent and reused each time the popover
        // opens.
        popWindowView = LayoutInflater.from(getContext()).inflate(R.layout.layout_multiabilitypopupwindow, null);
        popWindowContentLayout = (LinearLayout) popWindowView.findViewById(R.id.multiAbilityMenuContent);

        setBackgroundColor(getResources().getColor(R.color.color_eb));

        content = new TextView(getContext());

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        content.setLayoutParams(layoutParams);


        addView(content);
        content.setGravity(Gravity.CENTER);

        content.setTextColor(getResources().getColor(R.color.color_333));

        // This later call overrides the earlier background color, so the cell ends up white.
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setParentView(ViewGroup view) {
        this.mRootView = view;
    }

    private void showPopupWindow() {
        // A view can have only one parent, so the content is detached from the previous popover
        // before a new PopoverView adopts it.
        ViewGroup parent = (ViewGroup) popWindowView.getParent();
        if (parent != null) {
            parent.removeView(popWindowView);
        }
        popoverView = new PopoverView(getContext(), popWindowView);
        // For example, a widest row of 80px plus 30dp, and a height of three rows times 50dp.
        popoverView.setContentSizeForViewInPopover(new Point(maxWidth, buttonHeightInAll));

        // The popover is anchored to this cell's frame inside mRootView.
        popoverView.showPopoverFromRectInViewGroup(mRootView, PopoverView.getFrameForView(this),
                2, true);
    }

    private PopoverView popoverView;

    /**
     * Meant to be called once. A repeated call adds another menu icon, keeps growing the popover
     * height and adds another 30dp to maxWidth.
     */
    public void setButtons(final TeamInfo.BottomButton button) {
        this.mButton = button;
        if (!isSubButtonNull()) {
            addMenuView();
        }
        addViewToPopWindow(button);
        setContentText(button.name);
        //+30 左右margin
        maxWidth += Utils.dp2px(getContext(), 30);
        // The listener checks mButton on every tap, so a cell with sub-buttons always opens the
        // popover rather than acting itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubButtonNull()) {
                    showPopupWindow();
                } else {
                    onButtonClick(v, button);
                }
            }
        });
    }

    public TeamInfo.BottomButton getmButton() {
        return mButton;
    }

    private void addMenuView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.top_menu_black);
        LayoutParams layoutParams = new LayoutParams(Utils.dp2px(getContext(), 20), Utils.dp2px(getContext(), 10));
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = Utils.dp2px(getContext(), 4);
        addView(imageView, layoutParams);
    }

    private void addViewToPopWindow(final TeamInfo.BottomButton button) {
        // Existing rows are removed, but maxWidth and buttonHeightInAll are not reset.
        popWindowContentLayout.removeAllViews();

        List<TeamInfo.BottomButton> bottomButtonList = button.sub_button;

        if (!isSubButtonNull()) {
            popWindowContentLayout.removeAllViews();
            int index = 0;
            for (TeamInfo.BottomButton bottomButton : bottomButtonList) {
                addTextView(popWindowContentLayout, bottomButton);
                // A divider goes between rows but not after the last one. Its thickness comes from
                // Utils.getLineSizeInt.
                if (index != bottomButtonList.size() - 1) {
                    View spliteLine = new View(getContext());
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getLineSizeInt(getContext()));
                    spliteLine.setBackgroundColor(getResources().getColor(R.color.color_de));
                    spliteLine.setLayoutParams(lineLayoutParams);
                    popWindowContentLayout.addView(spliteLine);
                }
                index++;
            }
        }
    }

    /**
     * Reads mButton, so mButton must already be set, as setButtons does first. A null list and an
     * empty list both mean no sub-menu.
     */
    private boolean isSubButtonNull() {
        List<TeamInfo.BottomButton> bottomButtonList = mButton.sub_button;
        return bottomButtonList == null || bottomButtonList.size() == 0;
    }

    private void addTextView(LinearLayout linearLayout, final TeamInfo.BottomButton button) {
        TextView textView = new TextView(getContext());
        // Height 0 with weight 1 splits the container height equally between rows, and that height
        // is set to the running total below.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                0, 1);
        textView.setLayoutParams(contentLayoutParams);

        textView.setSingleLine();

        textView.setText(button.name);
        textView.setTextColor(getResources().getColor(R.color.color_333));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, button);
            }
        });

        // This assignment takes the maximum, so the widest row is tracked.
        maxWidth = Math.max(maxWidth, getTextWidth(textView));
        buttonHeightInAll += Utils.dp2px(getContext(), BUTTON_HEIGHT);

        // Requires the container to already have layout params, which it takes from the inflated
        // popup layout.
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = buttonHeightInAll;
        linearLayout.setLayoutParams(params);

        linearLayout.addView(textView);
    }

    private void onButtonClick(View v, TeamInfo.BottomButton button) {
        // Any open popover is dismissed before the action runs.
        if (popoverView != null) {
            popoverView.dissmissPopover(true);
        }
        // NATIVE and SERVICE follow the same path, MENU does nothing and an unknown type is
        // ignored. The first two cast the context to Activity.
        if (button.action_type.equals(NATIVE)) {
            //app端原生页面
            WebViewProcessHelper.processInnerUrl(null, (Activity) getContext(), button.getFilteredParam(), new BaseWebViewProcess());
        } else if (button.action_type.equals(SERVICE)) {
            //内部链接
            WebViewProcessHelper.processInnerUrl(null, (Activity) getContext(), button.getFilteredParam(), new BaseWebViewProcess());
        } else if (button.action_type.equals(MENU)) {
            //子菜单
        } else if (button.action_type.equals(LINK)) {
            //外部链接
            UiHelper.startYLBaseWebViewActivity(getContext(), button.getFilteredParam());
        }
    }

    /**
     * Measures the bounds of the drawn text with the TextView's own paint, so padding is not
     * included.
     */
    private int getTextWidth(TextView textView) {
        Rect rect = new Rect();
        Paint paint = textView.getPaint();
        paint.getTextBounds(textView.getText().toString(), 0, textView.getText().length(), rect);
        return rect.width();
    }

    /**
     * 设置文字
     *
     * @param text 按钮内容
     */
    public void setContentText(String text) {
        content.setText(text);
    }
}
