/*
 * Rebuilds its layout on every show. The content view goes into popoverLayout, the bubble and an
 * optional arrow are placed by margins inside this full-size layer, and the layer is added to the
 * target group. Positions come from a screen rectangle converted to the group's coordinates, and
 * the bubble is clamped to the padded area. Dismissing goes through dissmissPopover, guarded by
 * isDismissing, and removeFromParent tells the delegate once the layer is gone. Size, drawables
 * and delegate must be set before a show for it to use them.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Popover bubble over a ViewGroup: the content view in a background, with an arrow pointing at a
 * rectangle (usually the frame of the view that opened it). The popover fills its ViewGroup as a
 * transparent layer; a touch outside the bubble dismisses it. The delegate hears each step of
 * showing and dismissing.
 */
public class PopoverView extends RelativeLayout {

    /**
     * Values for arrowDirection. Any value other than PopoverArrowDirectionDown is handled as up.
     */
    public static final int PopoverArrowDirectionUp = 1;
    public static final int PopoverArrowDirectionDown = 2;

    private static final long FADE_DURATION = 200;

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    /**
     * Gap in pixels the arrow keeps from the rectangle it points at.
     */
    public int DELTA = 0;

    private final View contentView;
    private final RelativeLayout popoverLayout;
    private final ImageView arrowView;
    /**
     * When this is null, the content wraps its own size.
     */
    private Point contentSize;
    private Drawable backgroundDrawable;
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;
    private PopoverViewDelegate delegate;
    /**
     * True from the start of a dismiss until the next show, so a second dismiss request returns
     * early.
     */
    private boolean isDismissing;

    public PopoverView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        popoverLayout = new RelativeLayout(context);
        arrowView = new ImageView(context);
    }

    /**
     * Bounds of the view on the screen.
     */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // getLocationOnScreen gives the top-left corner, and the view's width and height complete
        // the rectangle.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    public void setPopoverBackgroundDrawable(int resId) {
        backgroundDrawable = getResources().getDrawable(resId);
    }

    public void setPopoverArrowUpDrawable(int resId) {
        arrowUpDrawable = getResources().getDrawable(resId);
    }

    public void setPopoverArrowDownDrawable(int resId) {
        arrowDownDrawable = getResources().getDrawable(resId);
    }

    /**
     * Shows the popover in group, pointing at rect (screen coordinates, as getFrameForView gives)
     * from the side the arrow direction names: up puts the bubble below the rect, down above
     * it.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowDirection, boolean animated) {
        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        int[] groupLocation = new int[2];
        group.getLocationOnScreen(groupLocation);
        Rect anchor = new Rect(rect);
        // Offsetting by the group's screen position puts the rectangle in the group's coordinates,
        // where the margins below are measured. For example, a group at (0, 80) and a rect top of
        // 300 give an anchor top of 220.
        anchor.offset(-groupLocation[0], -groupLocation[1]);

        // The usable area combines this layer's padding with the group's size, because the layer
        // fills the group.
        int areaLeft = getPaddingLeft();
        int areaTop = getPaddingTop();
        int areaRight = group.getWidth() - getPaddingRight();
        int areaBottom = group.getHeight() - getPaddingBottom();

        int width = contentSize != null ? contentSize.x : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = contentSize != null ? contentSize.y : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A view can have only one parent, so the content is taken out of any earlier layout
        // before it is added again.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        popoverLayout.removeAllViews();
        popoverLayout.setBackground(backgroundDrawable != null ? backgroundDrawable : new ColorDrawable(Color.WHITE));
        popoverLayout.addView(contentView, new RelativeLayout.LayoutParams(width, height));
        // WRAP_CONTENT is negative, so without a contentSize the placement below uses a size of 0.
        int popWidth = Math.max(width, 0);
        int popHeight = Math.max(height, 0);

        Drawable arrow = arrowDirection == PopoverArrowDirectionDown ? arrowDownDrawable : arrowUpDrawable;
        arrowView.setImageDrawable(arrow);
        int arrowWidth = arrow != null ? arrow.getIntrinsicWidth() : 0;
        int arrowHeight = arrow != null ? arrow.getIntrinsicHeight() : 0;

        // The bubble is centred on the anchor and then clamped. For example, anchor centre 40,
        // width 200 and area 0..1080 give 40 - 100 = -60, clamped to 0.
        int popLeft = clamp(anchor.centerX() - popWidth / 2, areaLeft, areaRight - popWidth);
        // The arrow is not clamped, so it stays centred on the anchor even when the bubble was
        // shifted.
        int arrowLeft = anchor.centerX() - arrowWidth / 2;
        int arrowTop;
        int popTop;
        if (arrowDirection == PopoverArrowDirectionDown) {
            // The arrow sits DELTA above the anchor and the bubble above the arrow. For example,
            // anchor top 500, DELTA 0 and a 20 px arrow give an arrow top of 480, and a 300 px
            // bubble then gets a top of 180.
            arrowTop = anchor.top - DELTA - arrowHeight;
            popTop = clamp(arrowTop - popHeight, areaTop, areaBottom - popHeight);
        } else {
            // The arrow sits DELTA below the anchor and the bubble just below the arrow, clamped
            // so its bottom stays inside the area.
            arrowTop = anchor.bottom + DELTA;
            popTop = clamp(arrowTop + arrowHeight, areaTop, areaBottom - popHeight);
        }

        // Clearing the layer first means repeated shows never stack old bubbles or arrows.
        removeAllViews();
        LayoutParams popParams = new LayoutParams(width, height);
        popParams.leftMargin = popLeft;
        popParams.topMargin = popTop;
        addView(popoverLayout, popParams);
        if (arrow != null) {
            LayoutParams arrowParams = new LayoutParams(arrowWidth, arrowHeight);
            arrowParams.leftMargin = arrowLeft;
            arrowParams.topMargin = arrowTop;
            addView(arrowView, arrowParams);
        }

        // Detaching from any earlier parent lets the same popover be shown again in another group.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isDismissing = false;
        // Cancelling a fade still running from a dismiss also drops its end action, so the layer
        // is not removed right after this show.
        animate().cancel();
        setAlpha(1f);

        if (animated) {
            setAlpha(0f);
            // popoverViewDidShow waits for the fade to end. Without animation it is called at
            // once.
            animate().alpha(1f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.popoverViewDidShow(PopoverView.this);
                    }
                }
            });
        } else if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    public void dissmissPopover(boolean animated) {
        if (isDismissing) {
            return;
        }
        // The flag is set before any callback, so a dismiss started from the delegate returns
        // early.
        isDismissing = true;
        if (delegate != null) {
            delegate.popoverViewWillDismiss(this);
        }
        if (animated) {
            // Removal and popoverViewDidDismiss both wait for the fade to complete.
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeFromParent();
                }
            });
        } else {
            removeFromParent();
        }
    }

    private void removeFromParent() {
        clearAnimation();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The delegate hears popoverViewDidDismiss only after the layer has left its group.
        if (delegate != null) {
            delegate.popoverViewDidDismiss(this);
        }
    }

    private static int clamp(int value, int min, int max) {
        // When max is below min, min wins, so a bubble larger than the area sticks to the left or
        // top edge.
        return Math.max(min, Math.min(value, max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reaching this layer missed the bubble: they close the popover.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dissmissPopover(true);
        }
        // Every event is consumed, so no touch falls through to views under the layer. Only
        // ACTION_DOWN dismisses, so the popover closes once per gesture.
        return true;
    }
}
