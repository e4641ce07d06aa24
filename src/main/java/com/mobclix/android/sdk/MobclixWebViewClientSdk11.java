/*
 * Serves every request ending in /mraid.js with the view's MRAID stub as UTF-8 JavaScript on
 * Honeycomb and later. Returning null lets all other requests load normally.
 */
package com.mobclix.android.sdk;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.StringBufferInputStream;

public class MobclixWebViewClientSdk11 extends MobclixWebViewClient {
	static final String TAG = "MobclixWebViewClientSdk11";

	public MobclixWebViewClientSdk11(MobclixWebView adWebView) {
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
