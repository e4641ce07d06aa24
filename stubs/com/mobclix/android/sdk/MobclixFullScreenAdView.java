// Stand-in for the Mobclix ad SDK's full-screen ad view: only the members that the SDK's code reads.
// The app shows no full-screen ads, so nothing creates one.
package com.mobclix.android.sdk;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class MobclixFullScreenAdView {

	String instrumentationGroup;
	Handler handler;
	final List<MobclixFullScreenAdViewListener> listeners = new ArrayList<MobclixFullScreenAdViewListener>();

	void onPageFinished(MobclixWebView webView) {
	}

	void checkCloseWidgetButtonMetaTags() {
	}
}
