/*
 * Image helpers built on Fresco and android.graphics. showThumb loads a downsampled image into a
 * drawee view. CompressBitmapToOutputStream and cQuality turn a bitmap into a size-limited JPEG
 * file in two steps, with cQuality taking the stream the first one returns. saveLocalViewToFile
 * renders a view that need not be on screen into a JPEG file.
 */
package com.cyneren.wfx.comm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: thumbnails, JPEG compression to a size limit, and rendering a view to a file.
 */
public class ImageUtils {

    /**
     * Shows the image in the view decoded at about width x height, so large photos in grids do not
     * take full-size memory.
     */
    public static void showThumb(Uri uri, SimpleDraweeView draweeView, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Passing the old controller lets Fresco reuse it when the same view is bound again, such
        // as a recycled grid cell.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    /**
     * JPEG bytes of the bitmap, with the quality lowered in steps of 10 (down to 10) until they fit
     * in maxSizeKb kilobytes. A null bitmap gives null.
     */
    public static ByteArrayOutputStream CompressBitmapToOutputStream(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // The size is compared in whole kilobytes by integer division. With maxSizeKb 100, 103,423
        // bytes gives 100 and stops, while 103,424 gives 101 and tries again. Quality steps 100,
        // 90 and on down to 10, so there are at most ten encodings, and the last may still be over
        // the limit.
        while (output.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            // reset empties the stream so that the next encoding replaces the previous one instead
            // of being appended to it.
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output;
    }

    /**
     * Writes the compressed bytes to filePath and returns that file.
     */
    public static File cQuality(ByteArrayOutputStream output, String filePath) throws IOException {
        File file = new File(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            output.writeTo(fos);
            fos.flush();
        } finally {
            // Closing in finally releases the file handle even if the write throws. The
            // IOException still reaches the caller.
            fos.close();
        }
        return file;
    }

    /**
     * Lays the view out at width x height pixels, draws it on white and saves it as a JPEG at
     * filePath. Returns false when the file could not be written.
     */
    public static boolean saveLocalViewToFile(View view, int width, int height, String filePath) {
        // EXACTLY specs force the size to width x height even for a view that is not attached to a
        // window. Measure and layout must both run before draw, or the view has no size to draw
        // at.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap takes the measured size, which the EXACTLY specs make width x height.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so transparent parts of the view come out white in the
        // JPEG, which has no alpha.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // compress's own result is returned, so a false from it also counts as failure.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // The bitmap is recycled on every path, after compress has finished, which frees its
            // pixel memory at once.
            bitmap.recycle();
        }
    }
}
