/*
 * Slides a view inside a RelativeLayout by animating its bottom margin between minHeight and
 * maxHeight. open and close ignore the call while a run is active, record the direction in isOpen,
 * then either return, set the margin directly, or call startAnimation. startAnimation stores the
 * current margin in marginBottom before building a ResetAnimimation, whose constructor reads that
 * value, so this order is required. When the run ends, onAnimationEnd clears the busy state and
 * reports isOpen to the listener.
 */
package com.cyneren.wfx.comm;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**伸出收缩动画*/
public class StretchAnimation  implements Animation.AnimationListener{

	private int minHeight;
	private int maxHeight;
	private Interpolator mInterpolator;
	private long mDuration;
	private View mView;
	/**
	 * False from startAnimation until animateEnd; open and close do nothing while it is false.
	 */
	private boolean isFinished = true;

	private static final int CHANGE_WHAT = 1;
	private AnimationListener animationlistener;
	private boolean isOpen = false;
	/**
	 * Holds the margin captured by startAnimation; ResetAnimimation's constructor reads it, so it
	 * must be set first.
	 */
	int marginBottom = -1;

	public StretchAnimation(int minHeight, int maxHeight, long times) {
		this.minHeight = minHeight;
		this.maxHeight = maxHeight;
		mDuration = times;
	}

	private void animateEnd() {
		isFinished = true;
		if (animationlistener == null) {
			return;
		}
		animationlistener.animationEnd(isOpen);
	}
	public void close(View v, boolean isAnim) {
		mView = v;
		if (!isFinished || v == null) {
			//动画未终止或者未指定view
			return;
		}

		isOpen = false;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
		int height = p.bottomMargin;
		// Already closed: returns without notifying the listener, unlike open at maxHeight.
		if (height == minHeight) {
			return;
		}

		if (isAnim) {
			startAnimation(v);
		} else {
			// Without animation the margin jumps to minHeight and the listener fires before
			// relayout.
			p.bottomMargin = minHeight;
			animateEnd();
			mView.requestLayout();
		}

	}

	public boolean isFinished() {
		return isFinished;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		animateEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public void open(View v) {

		mView = v;
		if (!isFinished || null == mView) {
			//动画未终止或者未指定view
			return;
		}

		isOpen = true;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
		int height =p.bottomMargin;
		if (height == maxHeight) {
			// Already open still notifies the listener, with true.
			animateEnd();
			return;
		}

		startAnimation(v);
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public void setOnAnimationListener(AnimationListener animationlistener) {
		this.animationlistener = animationlistener;
	}

	public void startAnimation(View v) {

		mView = v;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
		marginBottom = p.bottomMargin;
		// Set before starting so that overlapping open or close calls are ignored.
		isFinished = false;
		ResetAnimimation hepleAnimation = new ResetAnimimation();
		hepleAnimation.setDuration(mDuration);
		hepleAnimation.setAnimationListener(this);
		hepleAnimation.setInterpolator(mInterpolator);
		mView.startAnimation(hepleAnimation);
	}

	public interface AnimationListener {
		void animationEnd(boolean isOpen);
	}

	public class ResetAnimimation extends Animation {

		int originImageViewHeight = 0;
		int extraHeight = 0;

		protected ResetAnimimation() {
			// The target depends on the captured margin, not on isOpen: with min 0, max 200 and
			// margin 200, the target is 0 and extraHeight is 200.
			originImageViewHeight = marginBottom >= maxHeight ? minHeight : maxHeight;
			extraHeight = marginBottom - originImageViewHeight;
		}

		@Override
		protected void applyTransformation(float factor, Transformation t) {

			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mView.getLayoutParams();
			// As factor goes from 0 to 1, the margin moves from the captured value to the target;
			// in the example above, factor 0.25 gives 150.
			p.bottomMargin = (int) (originImageViewHeight + extraHeight * (1 - factor));
			mView.requestLayout();
		}
	}
}
