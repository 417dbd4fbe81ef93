package qiniu.rs;

import model.HttpResult;
import model.ResponseListener;

/**
 * Stand-in for the Qiniu 6.x SDK's CallBack (not served; imported under a shortened package): the
 * upload listener with typed results; calls arrive on the main thread.
 */
public abstract class CallBack implements ResponseListener {
    public abstract void onProcess(long current, long total);

    public abstract void onSuccess(UploadCallRet ret);

    public abstract void onFailure(CallRet ret);

    @Override
    public final void onProgress(long currentSize, long totalSize) {
        onProcess(currentSize, totalSize);
    }

    @Override
    public final void onSuccess(HttpResult result) {
        onSuccess(new UploadCallRet(result));
    }

    @Override
    public final void onFailure(HttpResult result) {
        onFailure(new CallRet(result));
    }
}
