/*
 * Holds the parts of a request made on behalf of the web view: method, URL, a parameter map,
 * headers and a callback. Each setter returns this, so a request can be built in one chained
 * expression. No field is checked or defaulted, so any part left unset reads back as null.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import com.cyneren.wfx.module.view.widget.WebViewProcess.PreloadJSBean;

import java.util.HashMap;

public class RequestApiParam {
    private String method;  //get  post
    private String url;

    private PreloadJSBean.Callback callback;
    private HashMap<String,String> params;

    private HashMap<String ,String > header;

    public PreloadJSBean.Callback getCallback() {
        return callback;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public RequestApiParam setCallback(PreloadJSBean.Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it show through here;
     * setParams works the same way.
     */
    public RequestApiParam setHeader(HashMap<String, String> header) {
        this.header = header;
        return this;
    }

    public RequestApiParam setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestApiParam setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestApiParam setUrl(String url) {
        this.url = url;
        return this;
    }
}
