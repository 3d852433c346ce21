/*
 * Shows a web page inside a WebView whose address comes from initEmail, which subclasses override
 * to change the page. onCreate calls goToTheTitle, sets the layout, and then calls init. init
 * wires the return button, enables JavaScript, loads the address, and installs a client that keeps
 * link navigation inside the same WebView.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlemex.uniclubber.R;

public class WebMailActivity extends BaseActivity{

	private WebView webView;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_web_mail);
		init();
	}

	private void init() {
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// initEmail is called during super.onCreate, so an override must not depend on state a
		// subclass sets up later in its own onCreate.
		url = initEmail();
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new myWebViewClient());
		// send is hidden by default; subclasses may show it again after super.onCreate.
		findViewById(R.id.send).setVisibility(View.GONE);
	}

	protected String initEmail() {
		return "www.soso.com";
	}

	class MyRunnable implements Runnable {
		@Override
		public void run() {
		}
	}

	private MyRunnable r;

	private class myWebViewClient extends WebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			r = new MyRunnable();
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Reloading the link in this WebView and returning true keeps navigation inside the app
		 * instead of passing it elsewhere.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			r = new MyRunnable();
			webView.loadUrl(url);
			return true;
		}
	}
}
