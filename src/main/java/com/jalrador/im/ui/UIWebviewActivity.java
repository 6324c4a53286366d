/*
 * Builds a full-screen WebView in code under the title bar. The plain WebViewClient keeps link
 * taps inside this view instead of handing them to another app. Without a "weburl" extra the page
 * stays blank.
 */
package com.jalrador.im.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose address comes under "weburl" (a system message's "see more").
 */
public class UIWebviewActivity extends TitleBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		setTitleContent("系统消息");
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("weburl");
		if (url != null)
			webView.loadUrl(url);
	}
}
