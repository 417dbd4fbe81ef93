/*
 * Vertical compound view that inflates layout_team_content_buttons into itself and keeps that
 * layout's image view and two text views, one for a name and one for a value. When the view is
 * created from XML, the imageSrc, buttonName and buttonValue attributes fill those children once
 * at construction. After that, callers change them through the returned child views; the three
 * fields keep only the initial attribute values.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class TeamContentButtonsView extends LinearLayout {

    private int imageSrc;
    private String buttonName;
    private String buttonValue;

    private ImageView imageView;
    private TextView buttonNameTv;
    private TextView buttonValueTv;

    public TeamContentButtonsView(Context context) {
        super(context);
        // When created from code there are no attributes, so the children keep whatever the
        // inflated layout defines.
        init(null);
    }

    public TeamContentButtonsView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TeamContentButtonsView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet){

        setOrientation(VERTICAL);
        // Inflating with this as root and attach set to true places the layout's views directly
        // under this view, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_team_content_buttons,this,true);

        imageView = (ImageView) this.findViewById(R.id.buttonImage);
        buttonNameTv = (TextView) this.findViewById(R.id.buttonNameTv);
        buttonValueTv = (TextView) this.findViewById(R.id.buttonValueTv);

        if(null != attributeSet) {

            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.TeamContentButtonsView);

            // A missing imageSrc gives 0 and a missing name or value gives null; these are applied
            // to the children as they are.
            imageSrc = ta.getResourceId(R.styleable.TeamContentButtonsView_imageSrc, 0);
            buttonName = ta.getString(R.styleable.TeamContentButtonsView_buttonName);
            buttonValue = ta.getString(R.styleable.TeamContentButtonsView_buttonValue);

            // Recycled right after reading, before the values are applied, since the fields
            // already hold copies.
            ta.recycle();

            imageView.setImageResource(imageSrc);
            buttonNameTv.setText(buttonName);
            buttonValueTv.setText(buttonValue);
        }
    }

    public TextView getButtonNameTv() {
        return buttonNameTv;
    }

    public TextView getButtonValueTv() {
        return buttonValueTv;
    }

    public ImageView getImageView() {
        return imageView;
    }

}
