/*
 * Builds a resized decode request, asks Fresco's image pipeline for the decoded image and
 * subscribes a bitmap subscriber whose callbacks run on the main thread. The subscriber copies the
 * bitmap before handing it on, because the pipeline keeps ownership of its own bitmap. A failure
 * is dropped silently.
 */
package com.cyneren.wfx.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads a picture through Fresco's image pipeline as a Bitmap, for uses that need the bitmap itself
 * rather than a drawee view (share thumbnails, the ad dialog).
 */
public class FrescoUtils {

    public interface FrescoGetBitmapResult {
        /**
         * Called on the main thread with a copy of the decoded picture, which the receiver may
         * keep. Not called when the picture cannot be loaded.
         */
        void onLoadBitmapFinished(Bitmap bitmap);
    }

    /**
     * Decodes the picture at uri at about width x height and hands it to result.
     */
    public static void setDataSubscriber(Context context, final FrescoGetBitmapResult result, Uri uri,
                                         int width, int height) {
        // The resize options let the decoder downsample to about width x height instead of
        // decoding at full size; the result is not held to exactly that size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // UiThreadImmediateExecutorService runs the callbacks on the main thread, directly when
        // already there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null result receiver is dropped here too, so the picture is still loaded but
                // goes nowhere.
                if (bitmap == null || result == null) {
                    return;
                }
                // The pipeline's bitmap is released after this call returns.
                Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                // The copy is immutable (false), so the receiver cannot draw into it.
                result.onLoadBitmapFinished(bitmap.copy(config, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
