package http;

import android.os.Handler;
import android.os.Looper;

import config.ClientConfig;
import model.HttpResult;
import model.ResponseListener;
import model.UploadSpec;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): one upload of `session` under
 * `key`. execute() runs runInBackground on a worker thread; progress and the end are given to the
 * listener on the main thread (onSuccess for HTTP 200, else onFailure; a cancelled task reports a
 * failure with status -2).
 */
public abstract class BaseUploadTask {
    protected final ClientConfig config;
    protected final UploadSession session;
    protected final String key;
    protected final UploadSpec spec;
    protected final ResponseListener listener;
    protected HttpHelper.Post request;

    private final HttpHelper.Client client = new HttpHelper.Client();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    protected BaseUploadTask(ClientConfig config, UploadSession session, String key, UploadSpec spec,
                             ResponseListener listener) {
        this.config = config;
        this.session = session;
        this.key = key;
        this.spec = spec == null ? new UploadSpec() : spec;
        this.listener = listener;
    }

    protected abstract HttpResult runInBackground(Object... params);

    protected HttpHelper.Client client() {
        return client;
    }

    protected void publishProgress(final long currentSize, final long totalSize) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onProgress(currentSize, totalSize);
                }
            }
        });
    }

    public void execute(final Object... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult r;
                try {
                    r = runInBackground(params);
                } finally {
                    try {
                        session.close();
                    } catch (Exception ignored) {
                    }
                }
                final HttpResult result = cancelled ? new HttpResult(-2, "", new Exception("cancelled")) : r;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isOk()) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(result);
                        }
                    }
                });
            }
        }, "upload-" + key).start();
    }

    public void cancel() {
        cancelled = true;
        client.cancel();
    }
}
