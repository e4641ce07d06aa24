// Stand-in for the Mobclix ad SDK's creative (a loaded ad): only the members the SDK's code reads.
// No ad is loaded here, so nothing creates one.
package com.mobclix.android.sdk;

import android.os.Handler;

class MobclixCreative {

	static class Action {
		String type;
	}

	MobclixAdView parentAdView;
	boolean hasAutoplayed;
	Action action = new Action();
	Handler handler;
}
