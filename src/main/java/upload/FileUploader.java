/*
 * Starts an UploadTask for a file or a prepared session and returns a handle to it, reporting
 * setup errors through the listener.
 */
package upload;

import java.io.File;

import config.ClientConfig;
import model.HttpResult;
import model.RequestHandle;
import model.ResponseListener;
import model.UploadSpec;

import http.UploadSession;

public class FileUploader {

    public static RequestHandle upload(ClientConfig config, String baseUrl, UploadSession session,
                                       UploadSpec spec, ResponseListener listener) {
        UploadTask task = null;
        try {
            task = new UploadTask(config, session, baseUrl, spec, listener);
            task.execute();
            // Reached only after execute has started the task; the handle wraps that running task.
            return new RequestHandle(task);
        } catch (Exception e) {
            // On failure the listener gets status 0 with an empty body, and null is returned, so
            // callers must handle both.
            listener.onFailure(new HttpResult(0, "", e));
        }
        return null;
    }

    public static RequestHandle uploadFile(final ClientConfig config, String baseUrl, File file,
                                           UploadSpec spec, final ResponseListener listener) {
        try {
            // An error opening the file, like a construction error, reaches the listener as a
            // status-0 result and null is returned.
            UploadSession session = UploadSession.fromFile(file);
            return upload(config, baseUrl, session, spec, listener);
        } catch (Exception e) {
            listener.onFailure(new HttpResult(0, "", e));
        }
        return null;
    }
}
