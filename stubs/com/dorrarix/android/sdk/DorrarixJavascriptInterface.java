// Stand-in for the Dorrarix ad SDK's JavaScript bridge of a DorrarixWebView: the members the web clients use.
package com.dorrarix.android.sdk;

class DorrarixJavascriptInterface {

	DorrarixBrowserActivity expanderActivity;

	void checkPermissionsForUserInteraction(String url, String callback) {
	}
}
