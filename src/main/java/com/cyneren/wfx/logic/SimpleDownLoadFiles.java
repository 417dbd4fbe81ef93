/*
 * Gives a download listener that adds no file suffix, saves each file under the File
 * DataSource.getWfxNineFile returns for the current time in milliseconds plus .jpg, and does
 * nothing on finish.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.comm.DataSource;

import java.io.File;
import java.util.List;

public class SimpleDownLoadFiles implements DownLoadFilesLogic.IDownloadFilesListener {
    @Override
    public String getDownFileSuffix(int which) {
        return "";
    }

    @Override
    public File getSaveFileName(int which) {
        return DataSource.getWfxNineFile(System.currentTimeMillis()+".jpg");
    }

    @Override
    public void downLoadFileFinished(List<File> image_paths) {

    }
}
