/*
 * Plays a chat video full-screen from either a remote URL (extra "UII") or a local path (extra
 * "path"), and the URL wins when both are set. Remote playback calls setVideoURI(Uri, Map) on the
 * view through reflection with an empty header map, then starts in onPrepared, which also hides
 * the loading view. Local playback sets the URI and starts at once.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ViewUtils2;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.FullScreenVideoView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PlayVideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    public static final String TAG = PlayVideoActivity.class.getSimpleName();
    private FullScreenVideoView mVideoView;
    private String videoUrl,videoPath;
    private View loadingProgress;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the branch below, which picks the source from the two extras.
        parseArgements();
        loadingProgress = findViewById(R.id.loadingProgress);
        mVideoView = (FullScreenVideoView) findViewById(R.id.videowiew);
        MediaController mediaController = new MediaController(this);
        // Attaches the standard play, pause and seek controls to the video view.
        mVideoView.setMediaController(mediaController);
        if(!TextUtils.isEmpty(videoUrl)){
            playVideoByInterNet(videoUrl);
        }else if(!TextUtils.isEmpty(videoPath)){
            playVideoBySdCard(videoPath);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes the player.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    private void parseArgements() {
        Intent intent = getIntent();
        // Missing intent or extras leave both fields null, so onCreate plays nothing.
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        videoUrl = bundle.getString("UII");
        videoPath = bundle.getString("path");
    }
    /**
     * 播放远程视频
     *
     * @param path
     */
    private void playVideoByInterNet(String path) {
        try {
            // Looks up the public two-argument setVideoURI by reflection. Any reflection error is
            // only logged, and then nothing plays and the loading view stays visible.
            Method method = this.mVideoView.getClass()
                    .getMethod("setVideoURI", new Class[]{Uri.class, Map.class});
            // An empty header map, so the request carries no extra HTTP headers.
            HashMap headers = new HashMap(1);
            Uri uri = Uri.parse(path);
            // The listener is registered before the URI is set, so that preparation cannot
            // complete before onPrepared is in place.
            mVideoView.setOnPreparedListener(this);
            method.invoke(this.mVideoView, new Object[]{uri, headers});
        } catch (NoSuchMethodException
                | IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException e) {
            Logger.logStackTrace(e);
        }
    }
    private void playVideoBySdCard(String path) {
            Uri uri = Uri.parse(path);
            mVideoView.setVideoURI(uri);
            mVideoView.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback only once the media is prepared, then hides the loading indicator.
        mp.start();
        ViewUtils2.setVisible(false, loadingProgress);
    }
}
