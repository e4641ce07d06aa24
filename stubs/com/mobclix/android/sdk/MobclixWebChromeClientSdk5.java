// Stand-in for the Mobclix ad SDK's MobclixWebChromeClientSdk5: the chrome client between
// MobclixWebChromeClient and MobclixWebChromeClientSdk7, adding nothing here.
package com.mobclix.android.sdk;

public class MobclixWebChromeClientSdk5 extends MobclixWebChromeClient {

	MobclixWebChromeClientSdk5(MobclixWebView w, MobclixCreative c) {
		super(w, c);
	}
}
