// Stand-in for the Mobclix ad SDK's MobclixWebView, the WebView that shows a creative: only the
// members the SDK's web clients use. No ad is shown here, so nothing creates one.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MobclixWebView extends WebView implements View.OnClickListener {

	boolean displayed;
	boolean loaded;
	boolean touched;
	MobclixCreative parentCreative;
	MobclixFullScreenAdView fullScreenAdView;
	MobclixFullScreenAdView fullScreen;
	WebChromeClient.CustomViewCallback mCustomViewCallback;
	MobclixJavascriptInterface jsInterface = new MobclixJavascriptInterface();

	MobclixWebView(Context context) {
		super(context);
	}

	MobclixJavascriptInterface getJavascriptInterface() {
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
