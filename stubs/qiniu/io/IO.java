package qiniu.io;

import java.io.File;

import qiniu.auth.Authorizer;
import qiniu.rs.CallBack;
import qiniu.rs.PutExtra;
import uploader.FileUploader;

/**
 * Stand-in for the Qiniu 6.x SDK's IO (not served; imported under a shortened package): putFile
 * uploads the file for real through uploader.FileUploader (see settings.UploadHosts for where).
 */
public class IO {
    public static void putFile(Authorizer auth, String key, File file, PutExtra extra, CallBack callback) {
        FileUploader.upload(auth, key, file, extra, callback);
    }
}
