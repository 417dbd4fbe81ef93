/*
 * Activity that loads the URL from the intent's "url" extra in a JavaScript-enabled WebView. The
 * bar title reads as loading while a page loads and switches to a fixed service-guarantee title
 * once the page finishes. Tapping the close label finishes the activity.
 */
package com.cyneren.wfx.view.product;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;

//展示有量服务保障
public class AuthInfoWebView extends BaseActivity {

	private TextView tv_close_web, tv_bar_title;
	private WebView m_web_view;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_other_web;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		m_web_view = (WebView) findViewById(R.id.m_web_view);
		m_web_view.getSettings().setJavaScriptEnabled(true);
		tv_close_web = (TextView) findViewById(R.id.tv_close_web);
		tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

		m_web_view.loadUrl(url);

		m_web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				tv_bar_title.setText("正在加载..");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				tv_bar_title.setText("有量服务保障");
				super.onPageFinished(view, url);
			}
		});


		tv_close_web.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		finishActivity();
	}
}
