// Stand-in for the Dorrarix ad SDK's creative (a loaded ad): only the members the SDK's code reads.
// No ad is loaded here, so nothing creates one.
package com.dorrarix.android.sdk;

import android.os.Handler;

class DorrarixCreative {

	static class Action {
		String type;
	}

	DorrarixAdView parentAdView;
	boolean hasAutoplayed;
	Action action = new Action();
	Handler handler;
}
