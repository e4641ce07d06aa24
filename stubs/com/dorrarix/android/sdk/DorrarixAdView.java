// Stand-in for the Dorrarix ad SDK's DorrarixAdView: a View that shows no ad. getAd() starts the first
// commit's DorrarixAdRequest for it; the answer ("failure", see Dorrarix) reaches the listeners;
// pause() and destroy() cancel the request.
package com.dorrarix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DorrarixAdView extends View {

	interface Debug {
		void adRequestStarted(DorrarixAdView adView);
	}

	static final HashMap<String, Long> lastAutoplayTime = new HashMap<String, Long>();

	final List<DorrarixAdViewListener> listeners = new ArrayList<DorrarixAdViewListener>();
	List<Debug> debugListeners = null;
	String instrumentationGroup;
	private final String size;
	private DorrarixAdRequest adRequest;

	private final Handler adResponseHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			if ("failure".equals(message.getData().getString("type"))) {
				for (DorrarixAdViewListener listener : listeners) {
					listener.onFailedLoad(DorrarixAdView.this, -1);
				}
			}
		}
	};

	DorrarixAdView(Context context, String size) {
		this(context, size, null);
	}

	DorrarixAdView(Context context, String size, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.size = size;
		this.instrumentationGroup = "adview_" + size;
		Dorrarix.getInstance().setContext(context);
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
			adRequest = new DorrarixAdRequest(this);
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
