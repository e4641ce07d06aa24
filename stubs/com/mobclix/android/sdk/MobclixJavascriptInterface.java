// Stand-in for the Mobclix ad SDK's JavaScript bridge of a MobclixWebView: the members the web clients use.
package com.mobclix.android.sdk;

class MobclixJavascriptInterface {

	MobclixBrowserActivity expanderActivity;

	void checkPermissionsForUserInteraction(String url, String callback) {
	}
}
