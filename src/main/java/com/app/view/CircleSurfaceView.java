/*
 * Animates a ring that grows out of a filled circle while fading, and redraws it on a dedicated
 * thread. surfaceCreated runs init and starts that thread. Its run loop asks cHighTimer whether a
 * frame is due, then calls Update to advance the ring and Draw to paint it. surfaceDestroyed
 * clears mThread, which ends the loop, and waits for the thread before returning.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.util.Utils_Log;
import com.app.util.cHighTimer;

public class CircleSurfaceView extends SurfaceView implements SurfaceHolder.Callback2,Runnable
{
	private static String TAG = CircleSurfaceView.class.getSimpleName();
	SurfaceHolder mHolder;
	private Paint mPaintCircle;
	private Paint mPaintRing;
	private Point mPointCenter;
	/**
	 * Radius of the filled circle, and the radius the ring restarts from.
	 */
	private int mRadius=50;
	private int mCircleRadius=10;
	private RectF mRectRing = new RectF();
	private int Radius=mRadius;
	private int alpha=255;
	private Rect mSize = new Rect();
	private cHighTimer mHighTimer = new cHighTimer();
	private Context mContext;
	private int mBackgroundColor = Color.GRAY;
	/**
	 * Written on the UI thread and read by the render loop; volatile makes the cleared value
	 * visible to the loop so it stops.
	 */
	private volatile Thread mThread;
	public CircleSurfaceView(Context context)
	{
		super(context);
		mContext = context;
		mHolder = getHolder();
		mHolder.addCallback(this);
	}
	public void SetPointCenter(Point p)
	{
		mPointCenter = p;
	}
	public void SetBackground(int BackgroundColor)
	{
		mBackgroundColor = BackgroundColor;
	}
	void init()
	{
		// Falls back to (200,200) when no center was set before the surface was created.
		if(mPointCenter==null)
		{
			mPointCenter = new Point(200,200);
		}
		mPaintCircle = new Paint();
		mPaintCircle.setColor(Color.parseColor("#eeeeee"));
		mPaintRing = new Paint();
		mPaintRing.setColor(Color.parseColor("#111111"));
		mPaintRing.setStyle(Paint.Style.STROKE);
		mPaintRing.setStrokeWidth(5);
		// mHighTimer start
		mHighTimer.start_counter();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
	{
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		init();
		mThread = new Thread(this);
		mThread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clearing the field first makes the loop's identity check fail. The join then keeps this
		// callback from returning while a frame may still hold the canvas.
		Thread thread = mThread;
		mThread = null;
		if(thread!=null)
		{
			try
			{
				thread.join();
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		
	}
	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder)
	{
		
	}
	void Update()
	{
		// With the defaults, alpha reaches the limit first. After 48 calls Radius is 98 and alpha
		// is 15, so the 49th call resets them to 50 and 255 before subtracting 5. The ring
		// therefore never reaches three times mRadius.
		if(Radius<=mRadius*3 && alpha>=16)
		{
			Radius++;
		}
		else
		{
			Radius=mRadius;
			alpha=255;
		}
		mRectRing = new RectF();
		mRectRing.left=mPointCenter.x-Radius;
		mRectRing.top=mPointCenter.y-Radius;
		mRectRing.right=mPointCenter.x+Radius;
		mRectRing.bottom=mPointCenter.y+Radius;
		Utils_Log.d(TAG, "mRectRing: "+mRectRing.toString());
		alpha-=5;
		mPaintRing.setColor(Color.argb(alpha, 0x0b, 0x0b, 0x0b));
	}
	void Draw()
	{
		// lockCanvas can return null when the surface is not ready, and that frame is then
		// skipped.
		Canvas canvas = mHolder.lockCanvas();
		if(canvas!=null)
		{
			canvas.drawColor(mBackgroundColor);
			
			canvas.drawCircle(mPointCenter.x, mPointCenter.y, mRadius, mPaintCircle);
			canvas.drawOval(mRectRing, mPaintRing);
			mHolder.unlockCanvasAndPost(canvas);
		}
	}
	@Override
	public void run()
	{
		// The loop runs until surfaceDestroyed clears the current render thread.
		while(mThread==Thread.currentThread())
		{
			float DeltaT = mHighTimer.get_elapsed_time();
			if(!mHighTimer.controlFPS_Return(DeltaT, 33))
			{
				continue;
			}
			synchronized (mHolder)
			{
				Update();
				Draw();
			}
		}
	}
}
