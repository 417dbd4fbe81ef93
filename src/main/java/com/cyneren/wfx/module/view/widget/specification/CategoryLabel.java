/*
 * A TextView that renders one option of a specification picker. Every constructor runs initView,
 * which resolves the normal, pressed and disabled text colors and keeps the three background
 * drawable ids, along with paddings and text size. These come from an ICateGoryLabelConfig when
 * one was given and from built-in resources otherwise. The four state methods then swap
 * background, text color and, for two of them, the enabled flag, skipping work when a value is
 * already applied. The category id and sku ids stored on the label are what SpecificationsView
 * compares when it disables options.
 */
package com.cyneren.wfx.module.view.widget.specification;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.List;

public class CategoryLabel extends TextView {
    /**
     * Last background resource applied; 0 means none yet, and a request for the same id is
     * skipped.
     */
    private int resourceId = 0;
    private int textColor = 0;

    /**
     * -1 marks a value not yet resolved; initTextColorResource stops early once press_textColor
     * holds anything else.
     */
    private int normal_textColor = -1;
    private int press_textColor = -1;
    private int disable_textColor = -1;
    private int normal_backGround = -1;
    private int pressed_backGround = -1;
    private int disable_backGround = -1;
    private int label_padding_left;
    private int label_padding_ver;
    private int label_padding_right;
    private int label_text_size;

    public CategoryLabel(Context context) {
        super(context);
        initView(context);
    }

    public CategoryLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The config is stored before initView runs because initTextColorResource reads it; the other
     * constructors leave it null and get the built-in colors.
     */
    public CategoryLabel(Context context, SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig) {
        super(context);
        this.iCateGoryLabelConfig = iCateGoryLabelConfig;
        initView(context);
    }

    private void initTextColorResource(Context context) {
        Resources resources = context.getResources();
        if (press_textColor != -1) return;// 已经被初始化质后，就不用再初始化了
        int normalTextColor;
        int highLightTextColor;
        int disableTextColor;
        int NormalBackGroundDrawable;
        int pressedBackGroundDrawable;
        int disableBackGroundDrawable;
        // The config supplies resource ids: the three colors are resolved to color values here,
        // while the backgrounds stay as drawable ids for setBlockBackGround.
        if (iCateGoryLabelConfig != null) {
            normalTextColor = iCateGoryLabelConfig.getNormalTextColor();
            highLightTextColor = iCateGoryLabelConfig.getPressedTextColor();
            disableTextColor = iCateGoryLabelConfig.getDisableTextColor();
            NormalBackGroundDrawable = iCateGoryLabelConfig.getNormalBackGround();
            pressedBackGroundDrawable = iCateGoryLabelConfig.getPressedBackGround();
            disableBackGroundDrawable = iCateGoryLabelConfig.getDisableBackGround();
            normal_textColor = resources.getColor(normalTextColor);
            press_textColor = resources.getColor(highLightTextColor);
            disable_textColor = resources.getColor(disableTextColor);
            normal_backGround = NormalBackGroundDrawable;
            pressed_backGround = pressedBackGroundDrawable;
            disable_backGround = disableBackGroundDrawable;
        } else {
            normalTextColor = R.color.color_87;
            highLightTextColor = R.color.color_button;
            disableTextColor = R.color.color_de;
            NormalBackGroundDrawable = R.drawable.model_default;
            pressedBackGroundDrawable = R.drawable.bg_orange_border_white_bank;
            disableBackGroundDrawable = R.drawable.model_disable;
            normal_textColor = resources.getColor(normalTextColor);
            press_textColor = resources.getColor(highLightTextColor);
            disable_textColor = resources.getColor(disableTextColor);
            normal_backGround = NormalBackGroundDrawable;
            pressed_backGround = pressedBackGroundDrawable;
            disable_backGround = disableBackGroundDrawable;
        }
        // getDimension cast to int drops the fraction, while the text size uses
        // getDimensionPixelSize, which rounds; for example 10.6 px becomes 10 here but 11 for the
        // text size.
        label_padding_left = (int) resources.getDimension(R.dimen.label_padding_left);
        label_padding_right = (int) resources.getDimension(R.dimen.label_padding_right);
        label_padding_ver = (int) resources.getDimension(R.dimen.label_padding_ver);
        label_text_size = resources.getDimensionPixelSize(R.dimen.label_text_size);
    }

    private void initView(Context context) {
        setGravity(Gravity.LEFT);
        initTextColorResource(context);
        // Only the text color is applied at construction; the background first appears when a
        // state method such as checked_off runs.
        setContentColor(normal_textColor);
        // label_text_size is already in pixels, so it is applied as a pixel size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, label_text_size);
        setFocusable(true);
        setMinWidth((int) getResources().getDimension(R.dimen.lable_min_width));

    }

    private void setBlockBackGround(int resource) {
        if (this.resourceId != resource) {
            setBackground(SkinResourceUtil.getDrawable(resource));
            this.resourceId = resource;
        }
    }

    private void setContentColor(int color) {
        if (this.textColor != color) {
            setTextColor(color);
            this.textColor = color;
        }
    }

    /**
     * Besides resetting the look, this re-enables the label and so undoes disEnabled;
     * SpecificationsView relies on that when it resets every label before recomputing which ones
     * to disable.
     */
    public void checked_off() {
        setBlockBackGround(normal_backGround);
        setContentColor(normal_textColor);
        setEnabled(true);
    }

    /**
     * Leaves the enabled flag as it is, so a disabled label shown as checked still rejects clicks.
     */
    public void checked_on() {
        setBlockBackGround(pressed_backGround);
        setContentColor(press_textColor);
    }

    /**
     * A disabled View does not perform clicks from touch, so SpecificationsView.onClick is not
     * reached for this label until it is enabled again.
     */
    public void disEnabled() {
        setBlockBackGround(disable_backGround);
        setContentColor(disable_textColor);
        setEnabled(false);
    }

    public void enabled() {
        setEnabled(true);
        setBlockBackGround(normal_backGround);
        setContentColor(normal_textColor);
    }

    private String categoryId;
    private List<String> sku_ids;
    private SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig;

    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getSku_ids() {
        return sku_ids;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is set again before every measure, so any padding set from outside is replaced.
        setPadding(label_padding_left, label_padding_ver, label_padding_right, label_padding_ver);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCategoryId(String id) {
        this.categoryId = id;
    }

    public void setSkuIds(List<String> sku_ids) {
        this.sku_ids = sku_ids;
    }

}
