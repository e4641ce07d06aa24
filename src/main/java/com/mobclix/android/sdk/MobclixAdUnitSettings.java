/*
 * Holds the configuration for one ad unit: whether it is enabled, autoplay, rich-media user
 * requirement, refresh and autoplay intervals in milliseconds (defaults 30000 and 120000), and a
 * custom ad URL. It also holds open allocation entries keyed by name. sortOpenAllocationSettings
 * turns those entries into a list ordered by priority.
 */
package com.mobclix.android.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MobclixAdUnitSettings {
	private boolean enabled = false;
	private boolean autoplay = false;
	private boolean rmRequireUser = true;
	private long refreshTime = 30000;
	private long autoplayInterval = 120000;
	/**
	 * Entries are maps of string settings, such as "alloc" and "priority". The "config" key is
	 * ignored when sorting.
	 */
	HashMap<String,HashMap<String,String>> openAllocationSettings = new HashMap<String,HashMap<String,String>>();
	ArrayList<HashMap<String,String>> sortedOpenAllocationSettings = new ArrayList<HashMap<String,String>>();
	private boolean customAdSet = false;
	private String customAdUrl = "";
	
	MobclixAdUnitSettings() { }
	
	void setEnabled(boolean v) {
		enabled = v;
	}
	
	boolean isEnabled() {
		return enabled;
	}
	
	void setAutoplay(boolean v) {
		autoplay = v;
	}
	
	boolean isAutoplay() {
		return autoplay;
	}
	
	void setRichMediaRequireUser(boolean v) {
		rmRequireUser = v;
	}
	
	boolean isRichMediaRequireUser() {
		return rmRequireUser;
	}
	
	void setRefreshTime(long v) {
		refreshTime = v;
	}
	
	long getRefreshTime() {
		return refreshTime;
	}
	
	void setAutoplayInterval(long v) {
		autoplayInterval = v;
	}
	
	long getAutoplayInterval() {
		return autoplayInterval;
	}

	void setCustomAdSet(boolean v) {
		customAdSet = v;
	}

	boolean isCustomAdSet() {
		return customAdSet;
	}

	void setCustomAdUrl(String v) {
		customAdUrl = v;
	}

	String getCustomAdUrl() {
		return customAdUrl;
	}

	/**
	 * Comma-joined in a fixed order; the defaults give "false,30000,false,120000,true".
	 */
	String generatePreferenceString() {
		return Boolean.toString(enabled) + "," + Long.toString(refreshTime) + "," + Boolean.toString(autoplay) + "," + Long.toString(autoplayInterval) + "," + Boolean.toString(rmRequireUser);
	}
	
	/**
	 * Rebuilds the sorted list from entries that have an "alloc" key, resetting any unparsable
	 * alloc to "0". The list is sorted by ascending numeric "priority". A missing or non-numeric
	 * priority makes the sort throw.
	 */
	void sortOpenAllocationSettings() {
		sortedOpenAllocationSettings = new ArrayList<HashMap<String,String>>();

		Set<String> oaKeySet = openAllocationSettings.keySet();
		Iterator<String> it = oaKeySet.iterator();

		boolean allZeroAlloc = true;
		while (it.hasNext()) {
			String key = it.next();
			if (!key.equals("config")) {
				HashMap<String, String> oaSettings = openAllocationSettings.get(key);
				if (oaSettings.containsKey("alloc")) {
					sortedOpenAllocationSettings.add(oaSettings);

					try {
						int alloc = Integer.parseInt(oaSettings.get("alloc"));
						if (alloc > 0) allZeroAlloc = false;
					}
					catch (Exception e) {
						oaSettings.put("alloc",  "0");
					}
				}
			}
		}

		// When no alloc was positive, every non-config entry gets alloc "1", so entries "0" and
		// "abc" both become "1". Entries without alloc receive it too, but they are not in the
		// sorted list.
		if (allZeroAlloc == true) {
			Iterator<String> i = oaKeySet.iterator();
			while (i.hasNext()) {
				String key = i.next();
				if (!key.equals("config")) {
					HashMap<String, String> oaSettings = openAllocationSettings.get(key);
					oaSettings.put("alloc", "1");
				}
			}
		}

		Comparator<HashMap<String,String>> comparator = new Comparator<HashMap<String,String>> () {
			public int compare(HashMap<String,String> a, HashMap<String,String> b) {
				int aOrder = Integer.parseInt(a.get("priority"));
				int bOrder = Integer.parseInt(b.get("priority"));
				return (aOrder < bOrder ? -1 : (aOrder == bOrder ? 0 : 1));
			}
		};

		Collections.sort(sortedOpenAllocationSettings, comparator);
	}
}
