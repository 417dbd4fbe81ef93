/*
 * Data holder pairing a URL with a callback's function name and answer.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

public class PreloadJSBean {
    public String url;
    public Callback callback;
    public static class Callback{
        public String func;
        public String answer;
    }
}
