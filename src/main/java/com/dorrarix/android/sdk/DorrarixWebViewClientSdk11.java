package com.dorrarix.android.sdk;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.StringBufferInputStream;

public class DorrarixWebViewClientSdk11 extends DorrarixWebViewClient {
	static final String TAG = "AxonixWebChromeClientSdk7";

	public DorrarixWebViewClientSdk11(DorrarixWebView adWebView) {
		super(adWebView);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (url.endsWith("/mraid.js")) {
			return new WebResourceResponse("text/javascript", "utf-8",
					new StringBufferInputStream(this.webview.getMRAIDStub()));
		} else {
			return null;
		}
	}

}
