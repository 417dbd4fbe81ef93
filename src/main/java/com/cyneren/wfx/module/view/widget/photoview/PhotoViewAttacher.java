/*
 * Draws an ImageView's drawable through a matrix built from two parts. `baseMatrix` fits the image
 * into the padded view and is built by `update`. `suppMatrix` holds the user's zoom and pan.
 * Touches go first to a `ScaleGestureDetector` for pinching, then to a `GestureDetector` for taps,
 * double taps, drags and long presses. Every change to `suppMatrix` passes through
 * `checkAndApply`, which corrects the pan before setting the combined matrix. `update` must run
 * once the view has a size and a drawable; until then both matrices stay identity.
 */
package com.cyneren.wfx.module.view.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView photo gestures: pinch to zoom (1x to 3x), double tap to toggle 2x, drag
 * while zoomed, a single tap reported to the OnViewTapListener and a long press to the view's
 * long-click listener. The image is drawn through a matrix: the fitted image (fit center or
 * center crop) with the user's zoom and pan on top.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Told where a single tap on the view landed.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Zoom limits apply to `suppMatrix` alone, so a scale of 1 means exactly the fit that
     * `baseMatrix` gives.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer that `getScale` reads the matrix into, so no array is allocated per call.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes `onTouch` return true, so the view keeps receiving
                // the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after a double tap has been ruled out, so a double tap never
                // also reports a single tap.
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x, a double tap zooms to 2x; otherwise it returns to 1x. For example, 1.5
                // goes to 2 and 2.8 goes to 1. Either way the zoom centres on the tap point.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only while zoomed and not in the middle of a pinch. The distances
                // are the previous position minus the current one, hence the negation. The parent
                // is told not to intercept, so a scrolling container does not take over the drag.
                if (getScale() > MIN_SCALE && !scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    checkAndApply();
                    imageView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                imageView.performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the result rather than the factor. For example, at 2.5x with a pinch
                // factor of 1.5, the raw result 3.75 is clamped to 3, so the factor applied
                // becomes 1.2.
                float target = Math.max(MIN_SCALE, Math.min(scale * factor, MAX_SCALE));
                factor = target / scale;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // `update` refits immediately, so changing the scale type also resets the zoom.
        this.scaleType = scaleType;
        update();
    }

    /**
     * Refits the image (after the drawable or the view size changed) and drops any zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Padding is subtracted because ImageView applies its image matrix inside the padding.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Both matrices are reset, so each refit starts at 1x with no pan. If the check below
        // fails, both stay identity.
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // For center crop, the larger of the two ratios fills the view and the overflow is
                // split evenly. For example, a 200x100 image in a 300x300 view scales by max(1.5,
                // 3) = 3 to 600x300, then shifts by (300 - 600) / 2 = -150 horizontally.
                float scale = Math.max(viewWidth / src.width(), viewHeight / src.height());
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - src.width() * scale) / 2f, (viewHeight - src.height() * scale) / 2f);
            } else {
                // Every scale type other than `CENTER_CROP` falls back to fit-center.
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Zoom is always uniform, so the X scale of `suppMatrix` alone gives the zoom level.
        // Translation does not affect it.
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The factor is relative to the current scale. For example, going from 1.5 to 2 multiplies
        // by about 1.333.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndApply();
    }

    /**
     * Keeps the zoomed image covering the view (or centred where it is smaller) and draws it.
     */
    private void checkAndApply() {
        // Maps the drawable's bounds through the combined matrix to see where the image lands,
        // then corrects each axis separately. An axis that fits inside the view is centred. An
        // axis larger than the view has any gap at an edge closed.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= viewWidth) {
                // Example: in a 1000-wide view, an image 600 wide with its left edge at 100 gets
                // dx = 200 - 100 = 100, which centres it.
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                // Example: an image 1500 wide with its left edge at 50 gets dx = -50, so no gap
                // shows at the left.
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is stored in `suppMatrix`, so the next gesture starts from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        // Recombines the matrices without the edge correction. `update` relies on this, because at
        // that point `suppMatrix` is identity.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // With no drawable, the event is not consumed, so the view handles it normally.
            return false;
        }
        // The scale detector runs first, so `isInProgress` is already up to date when `onScroll`
        // checks it. Using `|=` ensures the gesture detector always sees the event too.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }
}
