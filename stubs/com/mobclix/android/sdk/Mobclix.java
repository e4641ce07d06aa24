// Stand-in for the rest of the Mobclix ad SDK (an ad network's SDK that can't be had): the controller
// that MobclixAdRequest reads. Its values are plain ones, taken from the device where at hand; its
// fetch reaches no ad network and answers every request with the SDK's "failure" message.
package com.mobclix.android.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

public class Mobclix {

	private static final Mobclix instance = new Mobclix();
	private Context context;

	public static Mobclix getInstance() {
		return instance;
	}

	void setContext(Context c) {
		context = c.getApplicationContext();
	}

	Context getContext() { return context; }

	String getAdServer() { return ""; }

	String getApplicationId() { return getBundle(); }

	String getRuntimePlatform() { return "native"; }

	String getRuntimePlatformVersion() { return "null"; }

	String getApplicationVersion() {
		try {
			return context.getPackageManager().getPackageInfo(getBundle(), 0).versionName;
		} catch (Exception e) {
			return "null";
		}
	}

	String getMobclixVersion() { return "0"; }

	String getConnectionType() { return "null"; }

	String getEncodedDeviceId() { return "null"; }

	String getEncodedAndroidId() { return "null"; }

	String getBundle() { return context == null ? "null" : context.getPackageName(); }

	String getDeviceModel() { return Build.MODEL; }

	String getDeviceHardwareModel() { return Build.DEVICE; }

	String getAndroidVersion() { return Build.VERSION.RELEASE; }

	String getUserAgent() { return "Android " + Build.VERSION.RELEASE; }

	boolean isRootedSet() { return false; }

	boolean isDeviceRooted() { return false; }

	String getGPS() { return "null"; }

	String getLocale() { return Locale.getDefault().toString(); }

	String getMcc() { return null; }

	String getMnc() { return null; }

	boolean isLimitedTracking() { return true; }

	String getFacebookAttributionId() { return null; }

	boolean hasBeenIntervalSinceLastAutoplay(String size) {
		Long last = MobclixAdView.lastAutoplayTime.get(size);
		return last == null
				|| System.currentTimeMillis() - last >= new MobclixAdUnitSettings().getAutoplayInterval();
	}

	/** Fetches an ad response: here no ad network is reached, and the handler is told "failure". */
	static class FetchResponseThread implements Runnable {
		private String url;
		private final Handler handler;

		FetchResponseThread(String url, Handler handler) {
			this.url = url;
			this.handler = handler;
		}

		void setUrl(String url) {
			this.url = url;
		}

		public void run() {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			Bundle data = new Bundle();
			data.putString("type", "failure");
			Message message = new Message();
			message.setData(data);
			handler.sendMessage(message);
		}
	}

	/** Fetches an image (an impression): here nothing is fetched. */
	static class FetchImageThread implements Runnable {
		FetchImageThread(String url, Handler handler) {
		}

		public void run() {
		}
	}

	static class BitmapHandler extends Handler {
	}

	abstract static class ObjectOnClickListener implements DialogInterface.OnClickListener {
		Object obj2;

		ObjectOnClickListener(Object obj1) {
		}

		ObjectOnClickListener(Object obj1, Object obj2) {
			this.obj2 = obj2;
		}
	}
}
