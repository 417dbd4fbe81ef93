/*
 * Replaces ImageView drawing. Each onDraw turns the current drawable into a bitmap and paints a
 * circle filled by a BitmapShader, scaled to centre-crop the image into the content area. It then
 * strokes a ring in the border width and colour. The setters only store values and invalidate, so
 * changes show on the next draw.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws its image cropped to a centred circle, with an optional ring around it.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int borderColor = Color.BLACK;
    private int borderWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderColorResource(int colorRes) {
        setBorderColor(getResources().getColor(colorRes));
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so scaleType and the image matrix have no effect, and with
        // no drawable nothing is drawn.
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outerRadius = Math.min(width, height) / 2f;
        // The ring's width is taken from inside the content box, so a border at least half the
        // shorter side leaves no circle and nothing is drawn.
        float radius = outerRadius - borderWidth;
        if (radius <= 0) {
            return;
        }

        // Scale the bitmap so it covers the circle (centre crop), then paint the circle with it.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The scale fits the shorter bitmap side to the circle's diameter. Example: a 100×100 view
        // with no padding and border 4 gives outerRadius 50 and radius 46. A 200×100 bitmap then
        // gets scale 92/100 = 0.92, becomes 184×92 and is moved by (50 − 92, 50 − 46) = (−42, 4),
        // so its height fills the circle and its sides are cropped.
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its path, so drawing at outerRadius − borderWidth/2 places
            // the ring between radius and the outer edge: 48 with width 4 covers 46 to 50.
            canvas.drawCircle(cx, cy, outerRadius - borderWidth / 2f, borderPaint);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable has no intrinsic size, and a 2×2 bitmap is enough to hold one colour.
        // Other drawables without a size are rendered at the view's size, at least 1×1.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = Math.max(getWidth(), 1);
            h = Math.max(getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
