// Stand-in for the Mobclix ad SDK's MobclixAdView: a View that shows no ad. getAd() starts the first
// commit's MobclixAdRequest for it; the answer ("failure", see Mobclix) reaches the listeners;
// pause() and destroy() cancel the request.
package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobclixAdView extends View {

	interface Debug {
		void adRequestStarted(MobclixAdView adView);
	}

	static final HashMap<String, Long> lastAutoplayTime = new HashMap<String, Long>();

	final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();
	List<Debug> debugListeners = null;
	String instrumentationGroup;
	private final String size;
	private MobclixAdRequest adRequest;

	private final Handler adResponseHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			if ("failure".equals(message.getData().getString("type"))) {
				for (MobclixAdViewListener listener : listeners) {
					listener.onFailedLoad(MobclixAdView.this, -1);
				}
			}
		}
	};

	MobclixAdView(Context context, String size) {
		this(context, size, null);
	}

	MobclixAdView(Context context, String size, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.size = size;
		this.instrumentationGroup = "adview_" + size;
		Mobclix.getInstance().setContext(context);
	}

	String getSize() {
		return size;
	}

	Handler getAdResponseHandler() {
		return adResponseHandler;
	}

	boolean allowAutoplay() {
		return false;
	}

	public void getAd() {
		if (adRequest == null) {
			adRequest = new MobclixAdRequest(this);
		}
		if (!adRequest.isRequestingAd()) {
			adRequest.requestAd("");
		}
	}

	public void pause() {
		if (adRequest != null) {
			adRequest.cancelRequest();
		}
	}

	public void resume() {
	}

	public void destroy() {
		pause();
		listeners.clear();
	}
}
