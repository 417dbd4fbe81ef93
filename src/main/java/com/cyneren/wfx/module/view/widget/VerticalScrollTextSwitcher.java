/*
 * Text switcher that acts as its own view factory, building centered single-line labels. It plays
 * one of three preset in and out animation pairs when the text changes. setAnimation chooses the
 * pair, and next swaps to the other label using that pair.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyneren.wfx.R;

public class VerticalScrollTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory{

    private Context mContext;

    public VerticalScrollTextSwitcher(Context context){
        this(context, null);
    }

    public VerticalScrollTextSwitcher(Context context, AttributeSet set){
        super(context, set);
        this.mContext = context;
        this.init();
    }

    private void init(){
        // setFactory asks makeView for the two labels the switcher alternates between, so it has
        // to run in the constructor before any text is set.
        this.setFactory(this);
    }

    @Override
    public View makeView() {
        // Size 15 is in sp, the TextView default unit, and each new label starts with the text 0.
        TextView tv = new TextView(this.mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setText("0");
        tv.setSingleLine();

        return tv;
    }

    public void next(String text) {
        // setText writes the text into the hidden label and shows it, running the current in and
        // out animations.
        this.setText(text);
    }

    public enum AnimType {
        DOWN, UP, ALPHA
    };

    /**
     * Set in and out animations for the given type
     */
    public void setAnimation(AnimType type) {
        // Loads fresh animations from resources on each call, replacing the previous pair. A null
        // type throws NullPointerException at the switch.
        switch (type) {
            case DOWN:
                this.setInAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_down_in));
                this.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_down_out));
                break;
            case UP:
                this.setInAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_up_in));
                this.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_up_out));
                break;
            case ALPHA:
                this.setInAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_alpha_in));
                this.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.anim_alpha_out));
                break;
            default:
                break;
        }
    }
}
