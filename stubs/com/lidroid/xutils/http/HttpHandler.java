/*
 * Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils, not served by any registry): the handle of one
 * running HttpUtils request; cancel() stops it and reports onCancelled instead of a result.
 */
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {
    private volatile boolean cancelled;
    private volatile Call call;
    private final Runnable onCancel;

    public HttpHandler(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        onCancel.run();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }
}
