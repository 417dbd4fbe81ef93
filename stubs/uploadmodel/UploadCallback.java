package uploadmodel;

import model.HttpResult;
import model.ResponseListener;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served), under the alias package the app
 * imports: the upload listener with typed results; calls arrive on the main thread.
 */
public abstract class UploadCallback implements ResponseListener {
    public abstract void onSuccess(UploadResult result);

    public abstract void onFailure(UploadError error);

    @Override
    public final void onSuccess(HttpResult result) {
        onSuccess(new UploadResult(result));
    }

    @Override
    public final void onFailure(HttpResult result) {
        onFailure(new UploadError(result));
    }
}
