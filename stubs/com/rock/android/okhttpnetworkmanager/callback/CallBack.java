/*
 * Stand-in for OkHttpNetworkManager's CallBack (not served by any registry): the request callback.
 * onBefore runs on the main thread before the request is built (it may change request.params);
 * parseNetworkResponse runs on the network thread; onResponse / onError, inProgress and onAfter run on the
 * main looper.
 */
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import okhttp3.Call;

public abstract class CallBack<T> {
    /** For requests whose answer nobody reads (fire-and-forget): takes the body text and does nothing with it. */
    public static final CallBack<Object> CALLBACK_DEFAULT = new CallBack<Object>() {
        @Override
        public Object parseNetworkResponse(LocalResponse response) {
            return response.responseStr;
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
        }
    };

    public void onBefore(OkHttpRequest request) {
    }

    public void onAfter() {
    }

    /** Download progress: fraction done (0..1) and the total length in bytes. */
    public void inProgress(float progress, long total) {
    }

    public abstract T parseNetworkResponse(LocalResponse response) throws Exception;

    /** A transport failure, a non-2xx answer or an exception thrown by parseNetworkResponse. */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
