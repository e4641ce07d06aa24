// Stand-in for the Dorrarix ad SDK's instrumentation (request benchmarks for debugging): it times
// nothing and logs the information it is given.
package com.dorrarix.android.sdk;

import android.util.Log;

class DorrarixInstrumentation {

	private static final String TAG = "DorrarixInstrumentation";
	private static final DorrarixInstrumentation instance = new DorrarixInstrumentation();

	static DorrarixInstrumentation getInstance() {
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
