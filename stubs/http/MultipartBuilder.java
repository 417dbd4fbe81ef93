/*
 * Builds an OkHttp multipart form. The file part streams the session from its current position, so
 * a retry needs session.reset() first. Progress is reported after each chunk is written.
 */
package http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): the multipart/form-data body of
 * an upload, built on OkHttp; the file part streams from the UploadSession and reports progress.
 */
public class MultipartBuilder {
    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private ProgressListener progressListener;

    public void addField(String name, String value) {
        builder.addFormDataPart(name, value == null ? "" : value);
    }

    public void addFile(String name, String mimeType, final long length, final UploadSession session) {
        final MediaType type = MediaType.parse(mimeType == null || mimeType.length() == 0
                ? "application/octet-stream" : mimeType);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream in = session.stream();
                byte[] buf = new byte[8192];
                long written = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    sink.write(buf, 0, n);
                    written += n;
                    if (progressListener != null) {
                        progressListener.onProgress(written, length);
                    }
                }
            }
        };
        builder.addFormDataPart(name, session.fileName(), body);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public RequestBody build() {
        return builder.build();
    }
}
