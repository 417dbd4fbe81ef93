package uploader;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import config.ClientConfig;
import http.BaseUploadTask;
import http.HttpHelper;
import http.MultipartBuilder;
import http.ProgressListener;
import http.UploadSession;
import model.HttpResult;
import model.RequestHandle;
import model.ResponseListener;
import model.UploadSpec;
import settings.UploadHosts;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: uploads a local file for real, as a form upload (key, crc32 when asked, x:* params,
 * token, file) to settings.UploadHosts, trying the backup host once when the first answer is
 * worth a retry. The listener hears progress and the end on the main thread. This is the same
 * request the vendored copy in src/main/java/upload/ builds.
 */
public class FileUploader {

    public static RequestHandle upload(ClientConfig config, String key, File file, UploadSpec spec,
                                       ResponseListener listener) {
        try {
            FormUploadTask task = new FormUploadTask(config, UploadSession.fromFile(file), key, spec, listener);
            task.execute();
            return new RequestHandle(task);
        } catch (Exception e) {
            listener.onFailure(new HttpResult(0, "", e));
        }
        return null;
    }

    private static class FormUploadTask extends BaseUploadTask {
        FormUploadTask(ClientConfig config, UploadSession session, String key, UploadSpec spec,
                       ResponseListener listener) {
            super(config, session, key, spec, listener);
        }

        private MultipartBuilder buildEntity() throws IOException {
            MultipartBuilder entity = new MultipartBuilder();
            if (key != null) {
                entity.addField("key", key);
            }
            if (spec.checkCrc == 1) {
                spec.crc32 = session.crc32();
            }
            if (spec.checkCrc != 0) {
                entity.addField("crc32", "" + spec.crc32);
            }
            if (spec.params != null) {
                for (Map.Entry<String, String> entry : spec.params.entrySet()) {
                    if (entry.getKey().startsWith("x:")) {
                        entity.addField(entry.getKey(), entry.getValue());
                    }
                }
            }
            entity.addField("token", config.getToken());
            entity.addFile("file", spec.mimeType, session.length(), session);
            entity.setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    publishProgress(currentSize, totalSize);
                }
            });
            return entity;
        }

        private HttpResult performRequest(String endpoint) {
            try {
                request = HttpHelper.newPost(endpoint);
                request.setEntity(buildEntity());
                return HttpHelper.toResult(client().execute(request));
            } catch (Exception e) {
                return new HttpResult(0, "", e);
            } finally {
                request = null;
            }
        }

        @Override
        protected HttpResult runInBackground(Object... params) {
            HttpResult r = performRequest(UploadHosts.PRIMARY);
            if (HttpHelper.shouldRetry(r)) {
                try {
                    session.reset();
                    r = performRequest(UploadHosts.BACKUP);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return r;
        }
    }
}
