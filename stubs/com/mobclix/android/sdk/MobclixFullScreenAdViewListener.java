// Stand-in for the Mobclix ad SDK's MobclixFullScreenAdViewListener: the members the SDK's code calls.
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener {

	String keywords();

	String query();
}
