// Stand-in for the Dorrarix ad SDK's full-screen ad view: only the members that the SDK's code reads.
// The app shows no full-screen ads, so nothing creates one.
package com.dorrarix.android.sdk;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class DorrarixFullScreenAdView {

	String instrumentationGroup;
	Handler handler;
	final List<DorrarixFullScreenAdViewListener> listeners = new ArrayList<DorrarixFullScreenAdViewListener>();

	void onPageFinished(DorrarixWebView webView) {
	}

	void checkCloseWidgetButtonMetaTags() {
	}
}
