// Stand-in for the Mobclix ad SDK's demographics: none are given by this app.
package com.mobclix.android.sdk;

import java.util.Map;

class MobclixDemographics {

	static Map<String, String> demo = null;
}
