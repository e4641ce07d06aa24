/*
 * Parses an ad response's "creatives" array and walks it with the cursor nCreative, which starts
 * at the index given to the constructor. Parse failures are swallowed, leaving creatives null.
 */
package com.mobclix.android.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MobclixCreativeManager {
	static final String TAG = "MobclixCreativeManager";

	int nCreative = 0;
	JSONArray creatives;

	MobclixCreativeManager(String rawResponse, int n) {

		nCreative = n;

		// If parsing fails, creatives stays null, so length and nextCreative would then throw.
		try {
			JSONObject adFeed = new JSONObject(rawResponse);

			creatives = adFeed.getJSONArray("creatives");
		}
		catch (java.lang.OutOfMemoryError e) {
		}
		catch (Throwable e) {
		}
	}
	
	int getIndex() {
		return nCreative;
	}

	int length() {
		return creatives.length();
	}
	
	String getAdNetwork(int index) {
		String adNetwork = null;
		try {
			adNetwork = creatives.getJSONObject(index).getString("adnetwork");
		} catch (Exception e) {
		}
		return adNetwork;
	}

	boolean getIsFallback(int index) {
		boolean fallback = false;
		try {
			fallback = creatives.getJSONObject(index).getBoolean("fallback");
		} catch (Exception e) {
		}
		return fallback;
	}

	/**
	 * Advances first, then checks bounds. For example, with three creatives and the cursor at 2,
	 * it moves to 3 and returns false.
	 */
	boolean nextCreative() {
		nCreative++;
		
		return nCreative < creatives.length();
	}
	
	/**
	 * Returns null when the cursor is past the end.
	 */
	JSONObject getCreative() {
		JSONObject object = null;
		try {
			object = creatives.getJSONObject(nCreative);
		} catch (JSONException e) {
		}
		return object;
	}
}
