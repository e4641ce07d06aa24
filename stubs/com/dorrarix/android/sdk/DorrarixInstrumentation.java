// Stand-in for the Dorrarix ad SDK's instrumentation (request benchmarks for debugging): it keeps the
// benchmark path as "group/step/..." and logs what it is given.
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
		return path + "/" + step;
	}

	String benchmarkFinishPath(String path) {
		return path == null || path.lastIndexOf('/') < 0 ? path : path.substring(0, path.lastIndexOf('/'));
	}

	void addInfo(String info, String name, String group) {
		Log.v(TAG, group + " " + name + ": " + info);
	}

	void finishGroup(String group) {
	}
}
