// Stand-in for the Dorrarix ad SDK's DorrarixWebChromeClientSdk5: the chrome client between
// DorrarixWebChromeClient and DorrarixWebChromeClientSdk7, adding nothing here.
package com.dorrarix.android.sdk;

public class DorrarixWebChromeClientSdk5 extends DorrarixWebChromeClient {

	DorrarixWebChromeClientSdk5(DorrarixWebView w, DorrarixCreative c) {
		super(w, c);
	}
}
