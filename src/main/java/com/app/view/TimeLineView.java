/*
 * Draws a vertical timeline: a filled header circle ringed by five thin outlines, followed by mNum
 * line segments. Each segment after the first starts under a small circle drawn at the previous
 * segment's end. onDraw walks down from (100,100) using point_start and point_end, resetting them
 * first because the walk moves them. onLayout repeats the same walk without drawing to find the
 * content size, and onMeasure computes that size directly from the public size fields.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class TimeLineView extends View
{
	private int POINT_START_X=100;
	private int POINT_START_Y=100;
	private Paint paint_black = new Paint();
	private Paint paint_gray = new Paint();
	private Paint paint_orange = new Paint();
	private Point point_start = new Point(POINT_START_X, POINT_START_Y);
	private Point point_end = new Point();
	private Paint paint_line = new Paint();
	private Paint paint_circle = new Paint();
	private Paint paint_circle_header = new Paint();
	private Paint paint_circle_header_stroke = new Paint();
	/**
	 * Public count and sizes read by onMeasure, onLayout and onDraw; changes take effect on the
	 * next measure, layout or draw.
	 */
	public int mNum = 8;
	public int mCircleRadiusBig = 25;
	public int mCircleRadius = 10;
	public int mLineLength = 250;
	private int width_measure;
	private int height_measure;
	private int color_circle_header;
	public int GetColorHeader()
	{
		return paint_circle_header.getColor();
	}
	public TimeLineView(Context context , AttributeSet attrs)
	{
		super(context, attrs);
		point_end.x=point_start.x;
		paint_black.setColor(getResources().getColor(android.R.color.black));
		paint_gray.setColor(getResources().getColor(android.R.color.darker_gray));
		paint_line.setColor(getResources().getColor(android.R.color.darker_gray));
		paint_line.setStrokeWidth(5f);
		paint_circle.setColor(getResources().getColor(android.R.color.darker_gray));
		paint_circle_header.setColor(getResources().getColor(android.R.color.holo_green_light));
		paint_circle_header_stroke.setColor(getResources().getColor(android.R.color.holo_green_light));
		paint_circle_header_stroke.setStyle(Paint.Style.STROKE);
		// Kept as the base color for the header outlines.
		color_circle_header = paint_circle_header.getColor();
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		point_start.x=POINT_START_X;
		point_start.y=POINT_START_Y;
		
		point_end.x=point_start.x;
		// After the loop, point_end.y is 100+25+250+(mNum-1)*(10+250). With mNum 8 that is 2195,
		// so height_measure is 2095.
		for (int i = 1; i <= mNum; i++)
		{
			if(i==1)
			{
				paint_circle_header_stroke.setStyle(Paint.Style.STROKE);
				paint_circle_header_stroke.setStrokeWidth(1f);
				paint_circle_header_stroke.setAntiAlias(true);
				for(int j=0;j<5;j++)
				{
					paint_circle_header_stroke.setColor(color_circle_header/2);
					// The last pass, j=4, leaves 100+25+8=133, the right edge of the outermost
					// ring.
					width_measure = point_start.x+mCircleRadiusBig+(j*2);
				}
				point_start.y+=mCircleRadiusBig;
				point_end.y = point_start.y+mLineLength;
			}
			else
			{
				point_start.y+=mCircleRadius;
				point_end.y = point_start.y+mLineLength;
			}
			System.out.println("start: "+point_start.toString());
			System.out.println("end: "+point_end.toString());
			point_start.x=point_end.x;
			point_start.y=point_end.y;
		}
		height_measure = point_end.y-POINT_START_Y;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Reset because the previous walk left the points at the timeline's end.
		point_start.x=POINT_START_X;
		point_start.y=POINT_START_Y;
		
		point_end.x=point_start.x;
		for (int i = 1; i <= mNum; i++)
		{
			if(i==1)
			{
				// The header fill has radius mCircleRadiusBig-10, 15 by default, and the outlines
				// below have radii 25, 27, 29, 31 and 33.
				canvas.drawCircle(point_start.x, point_start.y, mCircleRadiusBig-10, paint_circle_header);
				paint_circle_header_stroke.setStyle(Paint.Style.STROKE);
				paint_circle_header_stroke.setStrokeWidth(1f);
				paint_circle_header_stroke.setAntiAlias(true);
				for(int j=0;j<5;j++)
				{
					paint_circle_header_stroke.setColor(color_circle_header/2);
					canvas.drawCircle(point_start.x, point_start.y, mCircleRadiusBig+(j*2), paint_circle_header_stroke);
				}
				// The first segment starts mCircleRadiusBig below the header center and runs
				// mLineLength down.
				point_start.y+=mCircleRadiusBig;
				point_end.y = point_start.y+mLineLength;
				canvas.drawLine(point_start.x, point_start.y, point_end.x, point_end.y, paint_line);
			}
			else
			{
				// Each later circle is centered on the previous segment's end, and its segment
				// starts mCircleRadius below that point.
				canvas.drawCircle(point_start.x, point_start.y, mCircleRadius, paint_circle);
				point_start.y+=mCircleRadius;
				point_end.y = point_start.y+mLineLength;
				canvas.drawLine(point_start.x, point_start.y, point_end.x, point_end.y, paint_line);
			}
			System.out.println("start: "+point_start.toString());
			System.out.println("end: "+point_end.toString());
			point_start.x=point_end.x;
			point_start.y=point_end.y;
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// With mNum 0 or less, the sizes from the previous layout or measure are kept.
		if (mNum > 0)
		{
			// Same geometry as the loop in onLayout, which has not run yet on the first measure.
			width_measure = POINT_START_X+mCircleRadiusBig+(4*2);
			// Matches the walk: 25+250 for the header segment plus 260 for each later one, so mNum
			// 8 gives 2095.
			height_measure = mCircleRadiusBig+mLineLength+(mNum-1)*(mCircleRadius+mLineLength);
		}
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	/**
     * 测量宽度
     * 
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int padding = getPaddingLeft() + getPaddingRight();

        // EXACTLY takes the parent's size; otherwise the result is content width plus padding,
        // capped by the AT_MOST size.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result += padding;
            result+= width_measure;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * 测量高度度
     * 
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int padding = getPaddingTop() + getPaddingBottom();

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Same rule for the height, using vertical padding.
            result += padding;
            result+= height_measure;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
