/*
 * Draws the bitmap given to setImage through a BitmapShader on a rounded rectangle that covers the
 * padded area, in place of the normal ImageView drawing. Only setImage fills the bitmap field.
 * Without that field, or once its bitmap is recycled, ImageView draws as usual.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws a bitmap scaled to fill the view, with rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF rect = new RectF();
    private Bitmap bitmap;
    private float radiusX;
    private float radiusY;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the bitmap with corners rounded by radiusX / radiusY pixels.
     */
    public void setImage(Bitmap bitmap, int radiusX, int radiusY) {
        this.bitmap = bitmap;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        // Setting it on the ImageView as well gives getDrawable a value, so the check in onDraw
        // passes and ImageView has a drawable to measure.
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (rect.width() <= 0 || rect.height() <= 0) {
            // With no room inside the padding, nothing is drawn at all.
            return;
        }
        // The shader is rebuilt on every draw from whichever bitmap is current.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix.reset();
        // x and y are scaled separately, so the image is stretched to the rect regardless of
        // aspect ratio or scaleType. Example: a 200x100 bitmap in a 400x400 rect is scaled by 2
        // and 4.
        shaderMatrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        // Moves the bitmap's origin to the rect's corner, past the left and top padding.
        shaderMatrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
    }
}
