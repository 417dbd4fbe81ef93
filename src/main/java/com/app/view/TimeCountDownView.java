/*
 * Shows a countdown as six digit blocks, two each for hours, minutes and seconds, with colon
 * markers between the groups. Start parses an "HH:MM:SS" string with GetDeltaTime into
 * milliseconds and runs a CountDownTimer that ticks every second. Each tick stores the remaining
 * time, tells the listener and requests a redraw. onDraw formats that value with GetSeparateTime
 * and centers each digit in a block whose rectangle onLayout computed, while TimeSpace draws the
 * colon markers. onMeasure reports the same fixed geometry as onLayout.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * @function 实现倒计时功能
 */
public class TimeCountDownView extends View
{
	private String TAG = "TimeCountDownView";
	private Paint paint_black = new Paint();
	private Paint paint_gray = new Paint();
	private Paint paint_gray555 = new Paint();
	private Paint paint_orange = new Paint();
	private Paint paint_white = new Paint();
	private Point point_start = new Point();
	private Point point_end = new Point();
	Rect RectHourHigh = new Rect();
	Rect RectHourLow = new Rect();
	Rect RectMinuteHigh = new Rect();
	Rect RectMinuteLow = new Rect();
	Rect RectSecondHigh = new Rect();
	Rect RectSecondLow = new Rect();
	Rect RectTimeSpaceHM = new Rect();
	Rect RectTimeSpaceMS= new Rect();
	private Context mContext;
	CountDownTimer mCountDownTimer;
	String mUserSetTime = "";
	/**
	 * Total length in milliseconds of the last string passed to Start, or 0.
	 */
	long mTotalTime;
	/**
	 * Remaining milliseconds that onDraw shows. It stays 0 until the first tick, so the view reads
	 * 00:00:00 before Start.
	 */
	long mMillisUntilFinished;
	/**
	 * Content size without padding, filled by onMeasure and recomputed in onLayout.
	 */
	private int width_measure;
	private int height_measure;
	public TimeCountDownView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		if(!isInEditMode())
		{
			// mUserSetTime is still empty here. Splitting it gives a single part, so mTotalTime
			// starts at 0.
			mTotalTime = GetDeltaTime(mUserSetTime);
			Log.i(TAG, "mUserSetTime: "+mUserSetTime);
			Log.i(TAG, "mTotalTime: "+mTotalTime);
		}
		point_start.x=1;
		point_start.y=1;
		paint_black.setColor(getResources().getColor(android.R.color.black));
		paint_gray.setColor(getResources().getColor(android.R.color.darker_gray));
		paint_gray555.setColor(Color.parseColor("#555555"));
		paint_orange.setColor(getResources().getColor(android.R.color.holo_orange_light));
		paint_white.setColor(getResources().getColor(android.R.color.white));
	}
	/**
	 * Splits milliseconds into hours, minutes and seconds with integer division. For example,
	 * 3723000 gives 1, 2 and 3, formatted as "01:02:03". Values below 10 get one leading zero.
	 */
	public static String GetSeparateTime(long TotalTime)
	{
		String Output = "";
		int mss = (int) TotalTime;
		int hours = mss/(1000*60*60);
		int minutes = (mss-(hours*1000*60*60))/(1000*60);
		int seconds = (mss-(hours*1000*60*60)-(minutes*1000*60))/1000;
		
		String str_hours = hours + "";
		String str_minutes = minutes + "";
		String str_seconds = seconds + "";
		if(str_hours.length()!=2)
		{
			str_hours = "0"+str_hours;
		}
		if(str_minutes.length()!=2)
		{
			str_minutes = "0"+str_minutes;
		}
		if(str_seconds.length()!=2)
		{
			str_seconds = "0"+str_seconds;
		}
		Output = str_hours+":"+str_minutes+":"+str_seconds;
		return Output;
	}
	
	/**
	 * Parses "H:M:S" into milliseconds; "00:01:30" gives 90000. Fewer than three parts give 0, and
	 * parts after the third are ignored. A part that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static long GetDeltaTime(String str_time)
	{
		long DeltaTime = 0;
		
		String[] time = str_time.split(":");
		if(time.length<3)
		{
			DeltaTime = 0;
		}
		else
		{
			int hours = Integer.valueOf(time[0]);
			int minutes = Integer.valueOf(time[1]);
			int seconds = Integer.valueOf(time[2]);

			// The product is computed in int and widened to long only on assignment.
			DeltaTime = (hours*60*60*1000)+(minutes*60*1000)+(seconds*1000);
		}
		
		return DeltaTime;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		// Blocks are 50 by 100, with 5 between the two digits of a group and 20 for each colon
		// space. Starting from x=1, this places the second-digit blocks of hours, minutes and
		// seconds at 56, 181 and 306.
		int TimeSpace = 20;
		int BlockWidth = 50;
		int BlockHeight = 100;
		// point_start moves as each block is placed, so it is reset here to keep repeated layouts
		// from drifting right.
		point_start.x=1;
		point_start.y=1;
		// rect hour high
		RectHourHigh.left=point_start.x;
		RectHourHigh.top=point_start.y;
		RectHourHigh.right=RectHourHigh.left+BlockWidth;
		RectHourHigh.bottom=RectHourHigh.top+BlockHeight;
		// rect hour low
		point_start.x=RectHourHigh.right+5;
		RectHourLow.left=point_start.x;
		RectHourLow.top=point_start.y;
		RectHourLow.right=RectHourLow.left+BlockWidth;
		RectHourLow.bottom=RectHourLow.top+BlockHeight;
		
		// rect : space
		RectTimeSpaceHM.left=RectHourLow.right;
		RectTimeSpaceHM.top=RectHourLow.top;
		RectTimeSpaceHM.right=RectTimeSpaceHM.left+TimeSpace;
		RectTimeSpaceHM.bottom=RectHourLow.bottom;
		// rect minute high
		point_start.x=RectHourLow.right+TimeSpace;
		RectMinuteHigh.left=point_start.x;
		RectMinuteHigh.top=point_start.y;
		RectMinuteHigh.right=RectMinuteHigh.left+BlockWidth;
		RectMinuteHigh.bottom=RectMinuteHigh.top+BlockHeight;
		// rect minute low
		point_start.x=RectMinuteHigh.right+5;
		RectMinuteLow.left=point_start.x;
		RectMinuteLow.top=point_start.y;
		RectMinuteLow.right=RectMinuteLow.left+BlockWidth;
		RectMinuteLow.bottom=RectMinuteLow.top+BlockHeight;
		
		// rect : space
		RectTimeSpaceMS.left=RectMinuteLow.right;
		RectTimeSpaceMS.top=RectMinuteLow.top;
		RectTimeSpaceMS.right=RectTimeSpaceMS.left+TimeSpace;
		RectTimeSpaceMS.bottom=RectMinuteLow.bottom;
		// rect second high
		point_start.x=RectMinuteLow.right+TimeSpace;
		RectSecondHigh.left=point_start.x;
		RectSecondHigh.top=point_start.y;
		RectSecondHigh.right=RectSecondHigh.left+BlockWidth;
		RectSecondHigh.bottom=RectSecondHigh.top+BlockHeight;
		// rect second low
		point_start.x=RectSecondHigh.right+5;
		RectSecondLow.left=point_start.x;
		RectSecondLow.top=point_start.y;
		RectSecondLow.right=RectSecondLow.left+BlockWidth;
		RectSecondLow.bottom=RectSecondLow.top+BlockHeight;
		
		// 设置控件的宽和高
		width_measure = point_start.x+RectSecondLow.width()+5;
		height_measure = RectSecondLow.height();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 1. BlockDraw
     // 1.1 Hour
        canvas.drawRect(RectHourHigh, paint_gray555);
        canvas.drawRect(RectHourLow, paint_gray555);
     // Time Space
        TimeSpace timeSpace = new TimeSpace();
        timeSpace.show(canvas, RectTimeSpaceHM);
     // 1.2 Minute
        canvas.drawRect(RectMinuteHigh, paint_gray555);
        canvas.drawRect(RectMinuteLow, paint_gray555);
     // Time Space
        TimeSpace timeSpace1 = new TimeSpace();
        timeSpace1.show(canvas, RectTimeSpaceMS);
      // 1.3 Second
        canvas.drawRect(RectSecondHigh, paint_gray555);
        canvas.drawRect(RectSecondLow, paint_gray555);
        
		// 2. 数据获取
        String str_time = GetSeparateTime(mMillisUntilFinished);
        String[] time = str_time.split(":");
        if(time.length<3)
        {
        	Log.i(TAG, "时间数组长度不够: "+time);
        }
        else
        {
    		// 3. Draw
    		paint_white.setTextSize(50.0f);
    		Rect bounds = new Rect();
    		// Measures only the first character, "0", and uses half its width and height for every
    		// digit. Each x is shifted left of the block center and each baseline below it, so a
    		// digit of similar size sits centered.
    		paint_white.getTextBounds("012345",0,1, bounds);
    		float width = bounds.width()/2;
    		float height = bounds.height()/2;
    		// 3.1 Hour
    		String str_HourHigh = time[0].substring(0, 1);
    		// substring(1) takes the rest of the value, which is the second digit for
    		// two-character values.
    		String str_HourLow = time[0].substring(1);
    		canvas.drawText(str_HourHigh, RectHourHigh.centerX()-width, RectHourHigh.centerY()+height, paint_white);
    		canvas.drawText(str_HourLow, RectHourLow.centerX()-width, RectHourLow.centerY()+height, paint_white);
    		// 3.2 Minute
    		String str_MinuHigh = time[1].substring(0, 1);
    		String str_MinuLow = time[1].substring(1);
    		canvas.drawText(str_MinuHigh, RectMinuteHigh.centerX()-width, RectMinuteHigh.centerY()+height, paint_white);
    		canvas.drawText(str_MinuLow, RectMinuteLow.centerX()-width, RectMinuteLow.centerY()+height, paint_white);
    		// 3.3 Second
    		String str_SecondHigh = time[2].substring(0, 1);
    		String str_SecondLow = time[2].substring(1);
    		canvas.drawText(str_SecondHigh, RectSecondHigh.centerX()-width, RectSecondHigh.centerY()+height, paint_white);
    		canvas.drawText(str_SecondLow, RectSecondLow.centerX()-width, RectSecondLow.centerY()+height, paint_white);
        }
        
        
	}
	
	/**
	 * OnProgress receives the remaining milliseconds on each tick; OnComplete is called after the
	 * final redraw request when the countdown ends.
	 */
	public interface OnListener
	{
		public void OnProgress(long millisUntilFinished);
		public void OnComplete();
	}
	OnListener mListener;
	public void SetOnListener(OnListener Listener)
	{
		mListener = Listener;
	}
	public void Start(String UserSetTime)
	{
		mUserSetTime = UserSetTime;
		mTotalTime = GetDeltaTime(mUserSetTime);
		// Cancels a running countdown, so a second Start replaces it instead of leaving two timers
		// that both update the view.
		if(mCountDownTimer!=null)
		{
			mCountDownTimer.cancel();
		}
		// The 1000 ms interval gives one tick per second.
		mCountDownTimer = new CountDownTimer(mTotalTime, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				Log.i(TAG, "onTick: "+millisUntilFinished);
				if(mListener!=null)
				{
					mListener.OnProgress(millisUntilFinished);
				}
				mMillisUntilFinished = millisUntilFinished;
				invalidate();
			}

			@Override
			public void onFinish()
			{
				Log.i(TAG, "onFinish");
				// Set to 0 because the last onTick may leave a nonzero remainder, which would
				// otherwise stay on screen.
				mMillisUntilFinished = 0;
				invalidate();
				if(mListener!=null)
				{
					mListener.OnComplete();
				}
			}
		};
		mCountDownTimer.start();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Same geometry as onLayout, which has not run yet on the first measure: the last block
		// starts at 306, plus its width 50 and 5; the blocks are 100 high.
		width_measure = 306+50+5;
		height_measure = 100;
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

        // EXACTLY uses the parent size; otherwise the content width plus padding, capped under
        // AT_MOST.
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
            result += padding;
            // Without an EXACTLY spec, the height is the 100-pixel block height plus vertical
            // padding, capped by the AT_MOST size.
            result+= height_measure;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }
}
