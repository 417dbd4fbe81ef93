/*
 * Draws a progress ring: a light background circle with a drop shadow, and a coloured arc that
 * starts at the top and sweeps clockwise. setCurrentProgress turns progress into an angle out of
 * 360 and animates the arc from 0 to it over one second, each frame storing the angle and
 * redrawing.
 */
package com.cyneren.wfx.module.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;

public class CircleProgressBar extends View{


    private int circleColor;
    private float circleWidth;
    private int currentProgress;
    private int max;

    private RectF oval = new RectF();
    private Paint mPaint;
    private Paint backgroundPaint;
    private ValueAnimator mAnimator;
    private float currentAngle;

    public int getCurrentProgress(){
        return currentProgress;
    }

    public CircleProgressBar(Context context) {
        this(context,null);
    }

    public CircleProgressBar(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // Attributes are read by position in the styleable: 0 colour (default transparent), 1
        // stroke width (default 10px), 2 max (default 1), 3 initial progress (default 0). The arc
        // angle starts at 0, so no arc shows until setCurrentProgress runs.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.CircleProgressBar);
        circleColor = typedArray.getColor(0,getResources().getColor(R.color.transparent));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(circleColor);

        circleWidth = typedArray.getDimension(1,10);
        mPaint.setStrokeWidth(circleWidth);

        currentProgress = typedArray.getInteger(3,0);
        max = typedArray.getInteger(2,1);

        typedArray.recycle();

        //绘制背景圆
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(circleWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.color_b2ffffff));

        mAnimator = ValueAnimator.ofFloat(0,360);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Software rendering lets setShadowLayer draw under the background circle; hardware
        // acceleration ignores shadow layers on shapes other than text.
        setLayerType(LAYER_TYPE_SOFTWARE,backgroundPaint);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Insetting by twice the stroke width keeps the stroke and its shadow inside the view.
        float padding = circleWidth*2;
        backgroundPaint.setShadowLayer(circleWidth/4f,0,circleWidth/2f, Color.parseColor("#4c000000"));
        canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,getMeasuredHeight()/2-padding,backgroundPaint);
        oval.bottom = getMeasuredWidth()-padding;
        oval.left = padding;
        oval.right = getMeasuredWidth() - padding;
        oval.top = padding;
        Logger.error("CircleProgress","currentProgress==>"+currentProgress+"==max==>"+max+"==currentAngle==>"+currentAngle);
        // Angle 270 is the top of the circle in canvas coordinates, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval,270,currentAngle,false,mPaint);
    }
    /**
     * Values above max are logged and ignored, keeping the old progress and angle. Example: 30 of
     * max 120 gives 30 / 120 * 360 = 90 degrees, a quarter ring, animated from 0 on each call
     * rather than from the old angle.
     */
    public void setCurrentProgress(int currentProgress){
        if(currentProgress> max){
            Logger.error("CircleProgressBar","传入的currentProgress==>"+currentProgress+"大于max==>"+max);
            return;
        }
        mAnimator.setFloatValues(0,currentProgress*1.0f/max*360);
        // Earlier listeners are removed before a new one is added on every call.
        mAnimator.removeAllUpdateListeners();
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentAngle = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // Stores the target, so getCurrentProgress returns it even while the arc is still
        // animating.
        this.currentProgress = currentProgress;

        
    }

}
