/*
 * WebViewClient that cancels loading on any SSL certificate error and routes each URL navigation.
 * If a process handler is set, WebViewProcessHelper decides whether the URL is consumed and the
 * optional listener is only notified. If no handler is set, the listener's return value decides,
 * and with neither set the WebView loads the URL normally.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.comm.Logger;

public class BaseWebClient extends WebViewClient {
    private IWebViewProcess mProcess;
    private OnUrlLoadingListener mListener;

    public BaseWebClient(IWebViewProcess process){
        mProcess = process;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();// 证书无效时拒绝加载
    }

    public void setOnUrlLoadingListener(OnUrlLoadingListener l){
        mListener = l;
    }

    public void setProcess(IWebViewProcess process){
        mProcess = process;
    }

    public interface OnUrlLoadingListener{
        boolean onUrlLoading(WebView view, String url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.error("webview url",url);
        if(mProcess == null){
            if(mListener != null){
                return mListener.onUrlLoading(view, url);
            }else{
                return false;
            }
        }else{
            // The view's context is cast to Activity, so this client must only be attached to a
            // WebView created with an Activity context.
            boolean flag = WebViewProcessHelper.processInnerUrl(view, (Activity) view.getContext(), url, mProcess);
            if(mListener != null){
                // The listener's result is ignored on this branch; only the helper's result is
                // returned.
                mListener.onUrlLoading(view, url);
            }
            return flag;
        }
    }
}
