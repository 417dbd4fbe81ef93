/*
 * Shows a single chat image on its own screen: onCreate reads the Parcelable "message" extra,
 * passes it to a LookPhotoFragment together with a download listener whose callbacks do nothing,
 * and puts that fragment into the rl_content container of the chat_fragment_view layout.
 */
package com.cyneren.wfx.module.message.im;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.LookPhotoFragment;

import io.rong.imlib.model.Message;

public class PhotoActivity extends BaseActivity {

    private LookPhotoFragment photoFragment;
    private Message message = null;
    @Override
    protected int getContentViewRes() {
        return R.layout.chat_fragment_view;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableExtra returns null when the intent has no "message" extra, and that null is
        // passed on to initPhoto as it is.
        message = getIntent().getParcelableExtra("message");
        photoFragment = new LookPhotoFragment();
        photoFragment.initPhoto(message, new LookPhotoFragment.PhotoDownloadListener() {
            @Override
            public void onDownloaded(Uri uri) {

            }

            @Override
            public void onDownloadError() {

            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so any fragment already in rl_content is removed first.
        fragmentTransaction.replace(R.id.rl_content,photoFragment);
        fragmentTransaction.commit();
    }
}
