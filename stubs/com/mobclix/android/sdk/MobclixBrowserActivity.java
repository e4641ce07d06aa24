// Stand-in for the Mobclix ad SDK's in-ad browser: the members the web clients use. No ad is opened here.
package com.mobclix.android.sdk;

import android.view.View;
import android.webkit.WebChromeClient;

class MobclixBrowserActivity {

	interface MobclixUI {
		void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

		void onHideCustomView();
	}

	boolean wasAdActivity;

	void startLoading() {
	}

	void stopLoading() {
	}
}
