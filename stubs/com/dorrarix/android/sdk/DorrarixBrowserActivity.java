// Stand-in for the Dorrarix ad SDK's in-ad browser: the members the web clients use. No ad is opened here.
package com.dorrarix.android.sdk;

import android.view.View;
import android.webkit.WebChromeClient;

class DorrarixBrowserActivity {

	interface DorrarixUI {
		void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

		void onHideCustomView();
	}

	boolean wasAdActivity;

	void startLoading() {
	}

	void stopLoading() {
	}
}
