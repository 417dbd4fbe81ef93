/*
 * Stand-in for OkHttpNetworkManager's StringCallback (not served by any registry): hands the body text over
 * unparsed.
 */
package com.rock.android.okhttpnetworkmanager.callback;

import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

public abstract class StringCallback extends CallBack<String> {
    @Override
    public String parseNetworkResponse(LocalResponse response) {
        return response.responseStr;
    }
}
