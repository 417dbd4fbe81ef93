/*
 * Chains downloads through callbacks. downLoadFile starts one index, and its success or error
 * callback starts the next, so only one file is fetched at a time and files fills in list order.
 * The url list is copied once, and files is carried along the chain until the index passes the
 * end, when the listener gets it. Both setters are read for each file, so changing them mid-chain
 * affects the files that follow.
 */
package com.cyneren.wfx.logic;

import com.jalvador.http.DownloadCallback;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.cyneren.wfx.comm.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Downloads a list of files (pictures to share or save) one after the other, each into the file
 * the listener names for its position, and hands the listener the files that arrived, in list
 * order. A failed file is left out and reported to the file download listener, if one is set,
 * together with its position.
 */
public class DownLoadFilesLogic {

    /**
     * Where the downloads go and what to do with them.
     */
    public interface IDownloadFilesListener {
        /**
         * Appended to the name of the file at this position.
         */
        String getDownFileSuffix(int which);

        File getSaveFileName(int which);

        void downLoadFileFinished(List<File> files);
    }

    /**
     * One tag shared by every download of every instance.
     */
    private static final String DOWNLOAD_TAG = "download-tag";

    private boolean useSlimUrl;
    private DownloadCallback fileDownloadListener;

    /**
     * With a slim url the picture is fetched without its size parameters, slimmed by the image
     * server ("imageslim") instead.
     */
    public void setUseSlimUrl(boolean useSlimUrl) {
        this.useSlimUrl = useSlimUrl;
    }

    public void setFileDownloadListener(DownloadCallback fileDownloadListener) {
        this.fileDownloadListener = fileDownloadListener;
    }

    public void downLoadFiles(List<String> urls, IDownloadFilesListener listener) {
        // The copy keeps later changes to the caller's list from shifting the chain's indexes. An
        // empty list calls downLoadFileFinished at once with an empty list, on the calling thread.
        downLoadFile(new ArrayList<>(urls), 0, new ArrayList<File>(), listener);
    }

    private void downLoadFile(final List<String> urls, final int which, final List<File> files,
                              final IDownloadFilesListener listener) {
        if (which >= urls.size()) {
            listener.downLoadFileFinished(files);
            return;
        }
        File saveFile = listener.getSaveFileName(which);
        String suffix = listener.getDownFileSuffix(which);
        // Example: save file /x/pic_0 with suffix ".jpg" gives /x/pic_0.jpg. A null or empty
        // suffix keeps the name.
        if (suffix != null && suffix.length() > 0) {
            saveFile = new File(saveFile.getPath() + suffix);
        }
        NetWorkManager.get().url(getDownloadUrl(urls.get(which))).tag(DOWNLOAD_TAG).buildRequest().build()
                .execute(new FileCallBack(saveFile.getParent(), saveFile.getName()) {
                    @Override
                    public void inProgress(float progress, long total) {
                        if (fileDownloadListener != null) {
                            fileDownloadListener.onProgress(progress, total);
                        }
                    }

                    @Override
                    public void onResponse(File file) {
                        // files grows only on success, so after a failure its positions no longer
                        // match url positions; the which passed to the download listener is the
                        // url position.
                        files.add(file);
                        if (fileDownloadListener != null) {
                            fileDownloadListener.onSuccess(which, file.getAbsolutePath());
                        }
                        downLoadFile(urls, which + 1, files, listener);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (fileDownloadListener != null) {
                            fileDownloadListener.onFailure(e, which);
                        }
                        // An error still moves on to the next url, so one failed file does not
                        // stop the rest.
                        downLoadFile(urls, which + 1, files, listener);
                    }
                });
    }

    private String getDownloadUrl(String url) {
        if (!useSlimUrl) {
            return url;
        }
        return Utils.replaceImageViewUrl(url) + "?imageslim";
    }
}
