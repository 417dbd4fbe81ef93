/*
 * Builds a black PhotoView that fills its parent and hands it to Glide with an image URI taken
 * from the message that initPhoto stored. initPhoto must be called before the view is created. The
 * request listener reports success with the chosen URI, or failure. A message without image
 * content, or an image without any URI, reports failure at once and starts no request.
 */
package com.cyneren.wfx.module.view.widget;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyneren.wfx.module.view.widget.photoview.PhotoView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Full-screen view of a chat image message in a zoomable PhotoView: the local file when there is
 * one, else the remote image (the thumbnail shows meanwhile). The listener hears whether the
 * image could be loaded.
 */
public class LookPhotoFragment extends Fragment {

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    private Message message;
    private PhotoDownloadListener listener;

    /**
     * This only stores the values. They are read in onCreateView, so a later call does not change
     * a view that is already built.
     */
    public void initPhoto(Message message, PhotoDownloadListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoView photoView = new PhotoView(getContext());
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadImage(photoView);
        return photoView;
    }

    private void loadImage(PhotoView photoView) {
        // A null message, or one whose content is not an ImageMessage, gives no content and
        // therefore no URI.
        ImageMessage content = message != null && message.getContent() instanceof ImageMessage
                ? (ImageMessage) message.getContent() : null;
        // The local URI is preferred over the remote one, so an image already on the device is
        // shown from there.
        final Uri uri = content == null ? null
                : content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri();
        if (uri == null) {
            if (listener != null) {
                listener.onDownloadError();
            }
            return;
        }
        // The thumbnail request runs alongside the full one and is shown until the full image
        // arrives. Glide.with(this) ties both requests to this fragment's lifecycle.
        Glide.with(this).load(uri).thumbnail(Glide.with(this).load(content.getThumUri()))
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onDownloadError();
                        }
                        // Returning false in both callbacks lets Glide continue its normal
                        // handling of the target after the listener has been told.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onDownloaded(uri);
                        }
                        return false;
                    }
                })
                .into(photoView);
    }
}
