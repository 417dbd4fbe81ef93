/*
 * Shows the page at the "url" intent extra in a WebView under a fixed title. The custom
 * WebViewClient loads each link the page navigates to into the same WebView and returns true, so
 * the link is not handed to another app. The other extras are read into locals, and nothing else
 * in this class uses them.
 */
package com.cyneren.wfx.module.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.ProductsList;
import com.cyneren.wfx.module.BaseActivity;

public class MyWebViewActivity extends BaseActivity {
    MyWebViewActivity activity = this;
    ProductsList.Tmp_product_arrEntity bean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_web_view;
    }

    @Override
    protected void initView() {
        super.initView();

        String id_product = getIntent().getStringExtra("id_product");
        String id_supplier = getIntent().getStringExtra("id_supplier");
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String img = getIntent().getStringExtra("img");

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);

        tv_bar_title.setText("我的转发");
        tv_bar_right_title.setText("");

        WebView webview = (WebView) findViewById(R.id.webview);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
