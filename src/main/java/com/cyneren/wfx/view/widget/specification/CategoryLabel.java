/*
 * A selectable text chip for one option of a specification group. It has three looks, each a
 * background drawable plus a text colour: selected (checked_on), normal (checked_off and
 * avaliable) and disabled (unAvaliable). Colours, paddings and text size are read from resources
 * once and kept in static fields shared by every instance. Each label carries its SKU ids and its
 * group id, and setAvaliable chooses the normal or disabled look from how those SKU ids relate to
 * a given list.
 */
package com.cyneren.wfx.view.widget.specification;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ListUtils;

import java.util.List;

public class CategoryLabel extends TextView {
    /**
     * Last background resource and text colour applied, so a repeated call with the same value
     * skips the view update.
     */
    private  int resourceId = 0;
    private  int textColor = 0;

    /**
     * Static and filled by the first label created; -1 in process_textColor marks that the
     * resources have not been read yet.
     */
    private static int normal_textColor = -1;
    private static int process_textColor = -1;
    private static int unavaliable_textColor = -1;
    private static int label_padding_left, label_padding_right, label_padding_ver, label_text_size;

    private List<String> sku_ids;
    private String categoryId;

    public CategoryLabel(Context context) {
        super(context);
        initView(context);
    }

    public CategoryLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initTextColorResource(Context context) {
        Resources res = context.getResources();
        if (process_textColor == -1) {
            normal_textColor = res.getColor(R.color.light_grey_color);
            process_textColor = res.getColor(R.color.common_orange);
            unavaliable_textColor = res.getColor(R.color.gray_line_color);
            label_padding_left = (int)res.getDimension(R.dimen.label_padding_left);
            label_padding_right = (int)res.getDimension(R.dimen.label_padding_right);
            label_padding_ver = (int)res.getDimension(R.dimen.label_padding_ver);
            label_text_size = res.getDimensionPixelSize(R.dimen.label_text_size);
        }
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        initTextColorResource(context);
        setContentColor(normal_textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, label_text_size);
        setFocusable(true);
        setMinWidth((int) getResources().getDimension(R.dimen.lable_min_width));
        setHeight((int) getResources().getDimension(R.dimen.lable_height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is re-applied before every measure, so each label is sized with the shared
        // values whatever padding the view held since.
        setPadding(label_padding_left, label_padding_ver, label_padding_right, label_padding_ver);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void checked_on() {
        setBlockBackGround(R.drawable.model_select);
        setContentColor(process_textColor);
    }

    private void setBlockBackGround(int res_id) {
        if(resourceId != res_id){
            setBackgroundResource(res_id) ;
            resourceId = res_id ;
        }
    }

    private void setContentColor(int color) {
        if(textColor != color){
            setTextColor(color);
            textColor = color  ;
        }
    }

    /**
     * Unlike avaliable(), this leaves the enabled state as it is.
     */
    public void checked_off() {
        setBlockBackGround(R.drawable.model_default);
        setContentColor(normal_textColor);
    }

    public void avaliable() {
        setEnabled(true);
        setBlockBackGround(R.drawable.model_default);
        setContentColor(normal_textColor);
    }

    /**
     * The label is disabled, so it stops reacting to clicks until avaliable() is called.
     */
    public void unAvaliable() {
        setBlockBackGround(R.drawable.model_disable);
        setContentColor(unavaliable_textColor);
        setEnabled(false);
    }

    public void setCategoryId(String id){
        categoryId = id ;
    }

    public String getCategoryId(){
        return categoryId ;
    }

    /**
     * Returns true and shows the normal, enabled look when ListUtils.checkIntersection reports a
     * match between this label's SKU ids and skuId; otherwise it greys the label out, disables it
     * and returns false.
     */
    public boolean setAvaliable(List<String> skuId) {
        boolean hasFound = ListUtils.checkIntersection(sku_ids, skuId);
        if(hasFound){
            //对应， 改模型可用
            avaliable();
            return true;
        }else {
            //不对应，该模型变灰
            unAvaliable();
            return false;
        }
    }

    public void setSkuIds(List<String> sku_ids) {
        this.sku_ids = sku_ids ;
    }
}
