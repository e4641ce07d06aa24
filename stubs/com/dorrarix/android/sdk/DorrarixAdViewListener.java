// Stand-in for the Dorrarix ad SDK's DorrarixAdViewListener: the callbacks that the SDK's code calls.
package com.dorrarix.android.sdk;

public interface DorrarixAdViewListener {

	void onFailedLoad(DorrarixAdView adView, int errorCode);

	void onCustomAdTouchThrough(DorrarixAdView adView, String url);

	String keywords();

	String query();
}
