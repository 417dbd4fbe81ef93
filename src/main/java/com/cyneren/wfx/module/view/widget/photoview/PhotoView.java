/*
 * ImageView that leaves zoom and pan to a `PhotoViewAttacher`. The constructor fixes the real
 * scale type at `MATRIX` so the attacher's matrix controls drawing. Any later scale type is passed
 * to the attacher and only selects the fit it applies before zooming. A new drawable or a size
 * change makes the attacher refit the image, which drops any zoom.
 */
package com.cyneren.wfx.module.view.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView for viewing a photo: zoom, pan and taps come from its PhotoViewAttacher. The scale
 * type given only chooses how the image is fitted before zooming.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // `super` is called here because this class's own `setScaleType` only forwards to the
        // attacher. `MATRIX` is needed for `setImageMatrix` to take effect.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A call from the superclass constructor can arrive before `attacher` is assigned, hence
        // the null check.
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so the image is refitted whenever the size changes.
        attacher.update();
    }
}
