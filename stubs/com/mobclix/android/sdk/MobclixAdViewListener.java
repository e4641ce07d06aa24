// Stand-in for the Mobclix ad SDK's MobclixAdViewListener: the callbacks that the SDK's code calls.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	void onFailedLoad(MobclixAdView adView, int errorCode);

	void onCustomAdTouchThrough(MobclixAdView adView, String url);

	String keywords();

	String query();
}
