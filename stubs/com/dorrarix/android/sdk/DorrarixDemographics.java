// Stand-in for the Dorrarix ad SDK's demographics: none are given by this app.
package com.dorrarix.android.sdk;

import java.util.Map;

class DorrarixDemographics {

	static Map<String, String> demo = null;
}
