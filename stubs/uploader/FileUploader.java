package uploader;

import java.io.File;

import config.ClientConfig;
import model.RequestHandle;
import model.ResponseListener;
import model.UploadSpec;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: uploads a local file for real through the project's own upload code
 * (src/main/java/upload/), a form upload to settings.UploadHosts.
 */
public class FileUploader {

    public static RequestHandle upload(ClientConfig config, String key, File file, UploadSpec spec,
                                       ResponseListener listener) {
        return upload.FileUploader.uploadFile(config, key, file, spec, listener);
    }
}
