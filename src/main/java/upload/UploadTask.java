/*
 * Uploads one session as a multipart POST carrying an optional key, a CRC32, custom x: parameters,
 * the config token and the file. runInBackground tries the primary host first. When HttpHelper
 * judges that result retryable, it rewinds the session and tries the backup host once.
 */
package upload;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import config.ClientConfig;
import model.HttpResult;
import model.ResponseListener;
import model.UploadSpec;

import http.BaseUploadTask;
import http.HttpHelper;
import http.MultipartBuilder;
import http.ProgressListener;
import http.UploadSession;

import settings.UploadHosts;

public class UploadTask extends BaseUploadTask {

    public UploadTask(ClientConfig config, UploadSession session,
                      String baseUrl, UploadSpec spec, ResponseListener listener) {
        super(config, session, baseUrl, spec, listener);
    }

    private MultipartBuilder buildEntity() throws IOException {
        MultipartBuilder entity = new MultipartBuilder();
        if (key != null) {
            entity.addField("key", key);
        }
        // A checkCrc of 1 computes the checksum from the session and stores it in spec; any other
        // nonzero value sends the spec.crc32 the caller set.
        if (spec.checkCrc == 1) {
            spec.crc32 = session.crc32();
        }

        if (spec.checkCrc != 0) {
            entity.addField("crc32", "" + spec.crc32);
        }

        HashMap<String, String> params = spec.params;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only parameters whose names start with "x:", such as "x:user", are sent; all
                // others are skipped.
                if (entry.getKey().startsWith("x:")) {
                    entity.addField(entry.getKey(), entry.getValue());
                }
            }
        }
        entity.addField("token", config.getToken());
        entity.addFile("file", spec.mimeType, session.length(), session);
        entity.setProgressListener(new ProgressListener() {

            @Override
            public void onProgress(final long currentSize, final long totalSize) {
                // Progress is passed to the base task's publishProgress while the body is being
                // written.
                publishProgress(currentSize, totalSize);
            }
        });
        return entity;
    }

    private HttpResult performRequest(String endpoint) {
        try {
            // The request field holds the in-flight request only during this call and is cleared
            // in finally, even on failure.
            request = HttpHelper.newPost(endpoint);
            request.setEntity(buildEntity());
            return HttpHelper.toResult(client().execute(request));
        } catch (Exception e) {
            // Any exception, including one thrown while building the body, becomes a status-0
            // result instead of escaping.
            return new HttpResult(0, "", e);
        } finally {
            request = null;
        }
    }

    @Override
    protected HttpResult runInBackground(Object... params) {
        HttpResult r = performRequest(UploadHosts.PRIMARY);
        // Rewind the source and try the backup host once
        if (HttpHelper.shouldRetry(r)) {
            try {
                // If the reset throws, the primary host's result is returned unchanged.
                session.reset();
                r = performRequest(UploadHosts.BACKUP);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return r;
    }
}
