/*
 * Wraps one MediaPlayer to play a local mp3 and reports start and end to a listener. Completion or
 * canCelPlay releases the player and sets it to null, so each instance plays only once and callers
 * create a new one for each playback. getDownLoadFileDst separately makes sure a file exists under
 * the app's files directory.
 */
package com.cyneren.wfx.view.product;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalvador.comm.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 负责MP3的播放和处理
 */
public class Mp3perate implements MediaPlayer.OnCompletionListener {

    private final String TAG = this.getClass().getName();
    private MediaPlayer mp;
    private boolean isPlaying;
    private IMediaListener iMediaListener;
    public Mp3perate(IMediaListener iMediaListener) {
        mp = new MediaPlayer();
        this.iMediaListener = iMediaListener;
    }

    /**
     * 播放本地mp3文件
     * @param mp3Path
     * @return
     */
    public boolean playMp3(String mp3Path) {

        boolean success = true;
        try {
            File file = new File(mp3Path);
            // 读取文件
            FileInputStream fis = new FileInputStream(file);
            mp.setDataSource(fis.getFD());
            mp.setOnCompletionListener(this);
            mp.prepare();
            mp.start();
            if (iMediaListener != null) {
                iMediaListener.onStartPlay();
            }
            isPlaying = true;
            fis.close();
        } catch (Exception e) {
            isPlaying = false;
            e.printStackTrace();
            MLog.e(TAG, e);
            success = false;
        }
        return success;
    }

    public interface IMediaListener {
        void onStartPlay();
        void onCompletion();
    }

    /* 空实现，始终返回true */
    public boolean playMp3(String audioUrl, Context context) {
        return true;
    }


    /**
     * Returns false once the player has been released; otherwise it stops a running playback and
     * runs the completion path, which notifies the listener and releases the player.
     */
    public boolean canCelPlay() {
        if (mp == null) {
            return false;
        }
        if (isPlaying) {
            mp.stop();
        }
        onCompletion(mp);
        return true;
    }

    public void crateTemporaryAudioFile() {

    }

    /* 获取下载目标文件 */
    public static File getDownLoadFileDst(Context context, String fileId) throws IOException {
        // A fileId with slashes gets its missing subdirectories created; an existing file is
        // returned unchanged.
        File file = new File(context.getFilesDir() + "/" + fileId);
        if (!file.exists()) {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }

    public boolean isPlaying() {
        return isPlaying;
    }



    @Override
    public void onCompletion(MediaPlayer mp) {
        if (iMediaListener != null) {
            iMediaListener.onCompletion();
        }
        // Clearing the flag and releasing here is what limits each instance to a single playback.
        isPlaying = false;
        if (this.mp != null) {
            this.mp.release();
            this.mp = null;
        }
    }
}
