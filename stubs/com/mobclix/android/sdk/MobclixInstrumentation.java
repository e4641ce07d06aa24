// Stand-in for the Mobclix ad SDK's instrumentation (request benchmarks for debugging): it times
// nothing and logs the information it is given.
package com.mobclix.android.sdk;

import android.util.Log;

class MobclixInstrumentation {

	private static final String TAG = "MobclixInstrumentation";
	private static final MobclixInstrumentation instance = new MobclixInstrumentation();

	static MobclixInstrumentation getInstance() {
		return instance;
	}

	String getLastInstrPath(String group) {
		return group;
	}

	String benchmarkStart(String path, String step) {
		return path;
	}

	String benchmarkFinishPath(String path) {
		return path;
	}

	void addInfo(String info, String name, String group) {
		Log.v(TAG, group + " " + name + ": " + info);
	}

	void finishGroup(String group) {
	}
}
