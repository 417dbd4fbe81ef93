package http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import model.HttpResult;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): the HTTP side of an upload over
 * OkHttp: a POST with a multipart body, its execution, and turning the answer into an HttpResult.
 */
public class HttpHelper {
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** A POST to the given URL; its body is set before it is executed. */
    public static class Post {
        final String url;
        MultipartBuilder entity;

        Post(String url) {
            this.url = url;
        }

        public void setEntity(MultipartBuilder entity) {
            this.entity = entity;
        }
    }

    /** Runs Posts one at a time and can cancel the one running. */
    public static class Client {
        private Call call;
        private boolean cancelled;

        public Response execute(Post post) throws IOException {
            Call c;
            synchronized (this) {
                if (cancelled) {
                    throw new IOException("Canceled");
                }
                c = call = OK_HTTP.newCall(new Request.Builder().url(post.url).post(post.entity.build()).build());
            }
            return c.execute();
        }

        public synchronized void cancel() {
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
        }
    }

    public static Post newPost(String url) {
        return new Post(url);
    }

    public static HttpResult toResult(Response response) throws IOException {
        try {
            ResponseBody body = response.body();
            return new HttpResult(response.code(), body == null ? "" : body.string(), null);
        } finally {
            response.close();
        }
    }

    /** Worth trying the other host: no answer at all, or a server error other than 579. */
    public static boolean shouldRetry(HttpResult r) {
        return r.statusCode == 0 || (r.statusCode >= 500 && r.statusCode != 579);
    }
}
