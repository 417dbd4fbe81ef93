/*
 * Stand-in for OkHttpNetworkManager's LocalResponse (not served by any registry): what a CallBack parses,
 * the answer's body text (from the network or from the response cache).
 */
package com.rock.android.okhttpnetworkmanager.response;

import okhttp3.Response;

public class LocalResponse {
    /** The body as text; null for file downloads, whose body is streamed from {@link #response}. */
    public String responseStr;
    /** The network answer (null when the text came from the cache). */
    public Response response;

    public LocalResponse(Response response, String responseStr) {
        this.response = response;
        this.responseStr = responseStr;
    }
}
