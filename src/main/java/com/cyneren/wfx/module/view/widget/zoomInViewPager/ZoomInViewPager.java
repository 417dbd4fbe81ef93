/*
 * Installs a page transformer at construction that scales each page by its distance from the
 * centre, so a ViewPager built from either constructor zooms the same way.
 */
package com.cyneren.wfx.module.view.widget.zoomInViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose side pages are shown smaller than the centred one and grow as they scroll to
 * the centre.
 */
public class ZoomInViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;

    public ZoomInViewPager(Context context) {
        this(context, null);
    }

    public ZoomInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one width away stay at MIN_SCALE; in between, the scale rises
                // linearly, e.g. position 0.5 gives 0.85 + 0.15 × 0.5 = 0.925 and position 0 gives
                // 1.
                float scale = position < -1 || position > 1
                        ? MIN_SCALE
                        : MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
