package com.cyneren.wfx.module.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cyneren.wfx.bean.dynamic.Feed_Img;

/**
 * 图片放大缩小动画封装
 */
public class OpenPictureHelper {
    private final int mAnimationDuration = 350;
    private float startScale;
    private Rect startBounds;
    private Animator mCurrentAnimator;

    static Rect finalBounds = new Rect();
    private float startScaleFinal;
    private View mExpandedView;
    private View mContainView;

    public OpenPictureHelper(View v) {
        mContainView = v;
    }

    private IZoomImageListener iZoomImageListener;


    /**
     * 设置图片缩放结束状态监听
     *
     * @param iZoomImageListener
     * @return
     */
    public OpenPictureHelper setiZoomImageListener(IZoomImageListener iZoomImageListener) {
        this.iZoomImageListener = iZoomImageListener;
        return this;
    }

    /**
     * center_crop特殊处理
     *
     * @param finalBounds var View# finalBounds
     */
    private void set_Center_crop(Rect finalBounds) {
        float finalWidth = finalBounds.width();
        float finalHeight = finalBounds.height();
        float startWidth = startBounds.width();
        float startHeight = startBounds.height();
        // 设置中心剪切，主要设置起始点的开始的起始点和结束点
        if (finalWidth / finalHeight > startWidth / startHeight) {
            // When the container is relatively wider, scale is matched on height and the start
            // rect is widened; otherwise scale is matched on width and the rect is heightened.
            startScale = startHeight / finalHeight;
            // The start rect is widened on both sides to match the container's aspect. For a
            // container of 1000x500, a thumbnail of 100x100 gives scale 0.2, width 200 and a 50px
            // widening per side.
            float startWidthAdjustment = (startScale * finalWidth - startWidth) / 2;
            startBounds.left -= startWidthAdjustment;
            startBounds.right += startWidthAdjustment;
        } else {
            startScale = startWidth / finalWidth;
            float startHeightAdjustment = (startScale * finalHeight - startHeight) / 2;
            startBounds.top -= startHeightAdjustment;
            startBounds.bottom += startHeightAdjustment;
        }
    }

    /**
     * 计算缩小动画的起始位置与缩放比例，始终返回true
     * @param finalBounds
     */
    public boolean getScaleFinalBounds(Rect finalBounds) {
        // This is the caller's rect, not a copy, so feed_img.bounds is changed in place by the
        // offsets below.
        startBounds = finalBounds;
        Rect mFinalBounds = new Rect();
        Point globalOffset = new Point();
        mContainView.getGlobalVisibleRect(mFinalBounds, globalOffset);
        // Both rects are made relative to the container, because View.X and View.Y are relative to
        // the parent.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        mFinalBounds.offset(-globalOffset.x, -globalOffset.y);
        // Scale is matched on width, and height is padded equally above and below to keep the
        // container's aspect.
        startScale = (float) startBounds.width() / mFinalBounds.width();
        float startHeightAdjustment = (startScale * mFinalBounds.height() - startBounds.height()) / 2;
        startBounds.top -= startHeightAdjustment;
        startBounds.bottom += startHeightAdjustment;
        startScaleFinal = startScale;
        // Always true; callers need not branch on it.
        return true;
    }

    /**
     * 图片缩放结束
     */
    private void zoomInAnimationEnd() {
        if (iZoomImageListener != null)
            iZoomImageListener.zoomImageInEnd();
    }

    /**
     * 图片缩小结束
     */
    private void zoomOutAnimationEnd() {
        if (iZoomImageListener != null)
            iZoomImageListener.zoomImageOutEnd();
    }


    /**
     * 关闭ZOOM,缩小
     */
    public void closeZoomAnim(Feed_Img feed_img) {
        // With no recorded thumbnail bounds there is nothing to shrink back to, so the listener is
        // told at once that it has finished.
        if (feed_img.bounds == null) {
            zoomOutAnimationEnd();
            return;
        }
        // A running animation makes this call a no-op rather than cancelling it.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            return;
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        AnimatorSet set = new AnimatorSet();
        // mExpandedView must already be set by zoomImageFromThumb, or the animators target null.
        getScaleFinalBounds(feed_img.bounds);
        // Only end values are given, so the view animates from where it is now.
        set.play(ObjectAnimator
                .ofFloat(mExpandedView, View.X, startBounds.left))
                .with(ObjectAnimator
                        .ofFloat(mExpandedView,
                                View.Y, startBounds.top))
                .with(ObjectAnimator
                        .ofFloat(mExpandedView,
                                View.SCALE_X, startScaleFinal))
                .with(ObjectAnimator
                        .ofFloat(mExpandedView,
                                View.SCALE_Y, startScaleFinal));
        set.setDuration(mAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancel and end both hide the view and notify, so the listener always hears
                // exactly one zoom-out end.
                mExpandedView.clearAnimation();
                mExpandedView.setVisibility(View.GONE);
                mCurrentAnimator = null;
                zoomOutAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mExpandedView.clearAnimation();
                mExpandedView.setVisibility(View.GONE);
                mCurrentAnimator = null;
                zoomOutAnimationEnd();
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    /**
     * @param thumbView
     * @param finalBounds
     * @param startBounds
     */
    public void startZoomAnim(final View thumbView, Rect finalBounds, Rect startBounds, float startScale) {
        // Animate the four positioning/sizing properties in parallel.
        AnimatorSet set = new AnimatorSet();
        // Despite the parameter names, values run from finalBounds (the thumbnail) to startBounds
        // (the container) and scale up to 1. The caller passes them in that order.
        set.play(ObjectAnimator
                .ofFloat(thumbView, View.X,
                        finalBounds.left, startBounds.left))
                .with(ObjectAnimator
                        .ofFloat(thumbView,
                                View.Y, finalBounds.top, startBounds.top))
                .with(ObjectAnimator
                        .ofFloat(thumbView,
                                View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator
                        .ofFloat(thumbView,
                                View.SCALE_Y, startScale, 1f));
        set.setDuration(mAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field here lets the next zoom start; the busy check reads it.
                mCurrentAnimator = null;
                zoomInAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
                zoomInAnimationEnd();
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    /**
     * "Zooms" in a thumbnail by showing the "expanded" view and animating it
     * from the thumbnail bounds into the container.
     *
     * @param startBounds
     * @param expandedImageView
     */
    public void zoomImageFromThumb(Rect startBounds, final View expandedImageView) {
        // This early return makes the cancel below reachable only for a finished animator.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            return;
        }

        // Null bounds still notify, so callers waiting on zoomImageInEnd are not left hanging.
        if (startBounds == null) {
            zoomInAnimationEnd();
            return;
        }

        this.mExpandedView = expandedImageView;
        // If there's an animation in progress, cancel it immediately and
        // proceed with this one.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

        // This rect is replaced at once below; the caller's rect is what gets offset in place.
        this.startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        this.startBounds = startBounds;
        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        mContainView
                .getGlobalVisibleRect(finalBounds,
                        globalOffset);
        this.startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // Adjusts startBounds and startScale before they are captured by the animation.
        set_Center_crop(finalBounds);

        // Show the zoomed-in view. When the animation begins, it will
        // position the zoomed-in view in the place of the thumbnail.
        expandedImageView.setVisibility(View.VISIBLE);
        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        AnimatorSet set = new AnimatorSet();
        // Near-instant set used so pivots are at the top-left before scaling; otherwise scaling
        // about the centre would misplace the X and Y targets.
        set.setDuration(1);
        set.play(ObjectAnimator
                .ofFloat(expandedImageView,
                        "pivotX", 0))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView,
                                "pivotY", 0))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView,
                                "alpha", 1f));
        set.start();
        startZoomAnim(expandedImageView, startBounds, finalBounds, startScale);
        // Saved so closeZoomAnim can shrink back to the same scale.
        startScaleFinal = startScale;
    }

    /**
     * 图片放大结束，缩小结束
     */
    public interface IZoomImageListener {
        void zoomImageInEnd();

        void zoomImageOutEnd();
    }
}
