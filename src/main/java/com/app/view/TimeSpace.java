/*
 * Draws the two small squares of a colon marker, centered horizontally in a given rect. The
 * constructor builds a 10 by 10 template at the origin. show copies it into two squares and
 * offsets each one relative to the rect's center.
 */
package com.app.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class TimeSpace
{
	Rect RectSlash = new Rect();
	Rect RectUp = new Rect();
	Rect RectDown = new Rect();
	Paint paint = new Paint();
	int width=10;
	int height=10;
	public TimeSpace()
	{
		paint.setColor(Color.parseColor("#555555"));
		RectSlash.left=0;
		RectSlash.right=RectSlash.left+width;
		RectSlash.top=0;
		RectSlash.bottom=RectSlash.top+height;
	}
	public void show(Canvas canvas,Rect rect)
	{
		int space=10;
		int dx_up = rect.centerX()-(RectSlash.centerX());
		int dy_up = (rect.centerY()-(RectSlash.centerY()))-space;
		RectUp.set(RectSlash);
		RectUp.offset(dx_up, dy_up);
		
		int dx_down = rect.centerX()-(RectSlash.centerX());
		// Here the template center is added, where the upper square subtracts it. For a rect
		// centered at y=51, the squares span 36 to 46 and 66 to 76.
		int dy_down = (rect.centerY()+(RectSlash.centerY()))+space;
		RectDown.set(RectSlash);
		RectDown.offset(dx_down, dy_down);
		// 2. Rect Draw
		canvas.drawRect(RectUp, paint);
		canvas.drawRect(RectDown, paint);
	}
}
