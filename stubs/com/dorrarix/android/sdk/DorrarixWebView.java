// Stand-in for the Dorrarix ad SDK's DorrarixWebView, the WebView that shows a creative: only the
// members the SDK's web clients use. No ad is shown here, so nothing creates one.
package com.dorrarix.android.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DorrarixWebView extends WebView implements View.OnClickListener {

	boolean displayed;
	boolean loaded;
	boolean touched;
	DorrarixCreative parentCreative;
	DorrarixFullScreenAdView fullScreenAdView;
	DorrarixFullScreenAdView fullScreen;
	WebChromeClient.CustomViewCallback mCustomViewCallback;
	DorrarixJavascriptInterface jsInterface = new DorrarixJavascriptInterface();

	DorrarixWebView(Context context) {
		super(context);
	}

	DorrarixJavascriptInterface getJavascriptInterface() {
		return jsInterface;
	}

	Context getTopContext() {
		return getContext();
	}

	String getMRAIDStub() {
		return "";
	}

	void showCustomViewVideo(View view, WebChromeClient.CustomViewCallback callback) {
	}

	void killCustomViewVideo(View view, WebChromeClient.CustomViewCallback callback) {
	}

	public void onClick(View view) {
	}
}
