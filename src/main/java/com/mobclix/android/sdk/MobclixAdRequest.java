/*
 * Builds and launches one ad request for either a banner-style ad view or a full-screen ad view. A
 * constructor captures the view's size, instrumentation group and response handler, and holds the
 * view itself only through a weak reference. requestAd starts a worker thread. That thread's run
 * builds the query URL with getAdUrl and passes it to the inherited fetch logic, which reports
 * back through the captured handler. getAdUrl joins values from the controller singleton, the
 * fields set through the setters, listener keywords and queries, and demographic entries, timing
 * each section with instrumentation. Setter values are read when the worker builds the URL, so
 * they must be set before requestAd.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class MobclixAdRequest {
	private static final String TAG = "MobclixAdRequest";
	/**
	 * Only one of the two view references is set, depending on which constructor ran. Being weak,
	 * neither keeps the view alive while a request is in flight.
	 */
	private WeakReference<MobclixAdView> adviewReference = null;
	private WeakReference<MobclixFullScreenAdView> fsAdviewReference = null;
	/**
	 * Receives the fetch result messages, including the failure bundle that FetchAdResponseThread
	 * sends when the URL cannot be built.
	 */
	private Handler handler = null;
	private String size = null;
	/**
	 * Sent as the o parameter and incremented on every URL build, so the first request carries
	 * o=0, the next o=1, and so on.
	 */
	private int ordinal;
	private MobclixInstrumentation instrumentation;
	private String instrumentationGroup = null;
	private String creativeId = null;
	private String adCode = null;
	private String requestedAdUrlForAdView = null;
	private String adSpace = null;
	private String ip = null;
	private boolean testMode = false;
	private boolean allowAutoplay = false;
	/**
	 * Set by requestAd and cleared only by cancelRequest; isRequestingAd reports whether it is
	 * non-null.
	 */
	private Thread adThread = null;
	
	MobclixAdRequest(MobclixAdView adview) {
		size = adview.getSize();
		ordinal = 0;
		instrumentationGroup = adview.instrumentationGroup;

		try {
			instrumentation = MobclixInstrumentation.getInstance();
		} catch (Exception e) { }
	    
	    handler = adview.getAdResponseHandler();
	    
		adviewReference = new WeakReference<MobclixAdView>(adview);
	}
	
	MobclixAdRequest(MobclixFullScreenAdView fsAdview) {
		// The fixed size "fullscreen" is what getKeywords and getQuery test to decide which of the
		// two view references to read.
		size = "fullscreen";
		ordinal = 0;
		instrumentationGroup = fsAdview.instrumentationGroup;

		try {
			instrumentation = MobclixInstrumentation.getInstance();
		} catch (Exception e) { }
	    
	    handler = fsAdview.handler;
	    
		fsAdviewReference = new WeakReference<MobclixFullScreenAdView>(fsAdview);
	}
	
	String getSize() { return size; }
	
	void setCreativeId(String c) { creativeId = c; }
	
	String getCreativeId() { return creativeId; }
	
	void setAdCode(String a) { adCode = a; }
	
	String getAdCode() { return adCode; }
	
	void setRequestedAdUrlForAdView(String r) { requestedAdUrlForAdView = r; }
	
	String getRequestedAdUrlForAdView() { return requestedAdUrlForAdView; }
	
	void setAdSpace(String a) { adSpace = a; }
	
	String getAdSpace() { return adSpace; }
	
	void setIp(String i) { ip = i; }
	
	String getIp() { return ip; }
	
	void setTestMode(boolean t) { testMode = t; }
	
	boolean isTestMode() { return testMode; }
	
	void setAllowAutoplay(boolean a) { allowAutoplay = a; }
	
	boolean isAllowAutoplay() { return allowAutoplay; }
	
	boolean isRequestingAd() {
		return (adThread != null);
	}
	
	/**
	 * Each call starts a new thread and replaces adThread; a thread started earlier is not
	 * interrupted here.
	 */
	void requestAd(String nextRequestParams) {
		synchronized (this) {
			FetchAdResponseThread fetchAdResponseThread = new FetchAdResponseThread(this, nextRequestParams);
			adThread = new Thread(fetchAdResponseThread);
			adThread.start();
		}
	}
	
	void cancelRequest() {
		synchronized (this) {
			if (adThread != null) {
				// Interrupting and dropping the reference makes isRequestingAd return false
				// immediately.
				adThread.interrupt();
				adThread = null;
			}
		}
	}
		    
	/**
	 * Returns the complete request URL, or "" if any step throws; FetchAdResponseThread treats ""
	 * as failure. Instrumentation sections nest: "build_request" is opened first, each later
	 * section is started and finished inside it, and the final finish closes "build_request"
	 * itself.
	 */
	String getAdUrl(String nextRequestParams) {
	
		String instrPath = instrumentation.getLastInstrPath(instrumentationGroup);
		instrPath = instrumentation.benchmarkStart(instrPath, "build_request");

		String keywords = getKeywords();
		String query = getQuery();
		
		StringBuffer data = new StringBuffer();
		try {
			Mobclix controller = Mobclix.getInstance();

			instrPath = instrumentation.benchmarkStart(instrPath, "ad_feed_id_params");
			data.append(controller.getAdServer());
			data.append("?p=android");
			// Chooses which identifier to send. A non-empty creative id is sent alone. Otherwise a
			// non-empty ad code is sent, or else the application id plus size, and adurl is added
			// only in that no-creative branch. For example, creativeId "" with adCode "x" yields
			// "&a=x".
			if ( (creativeId != null) && (!creativeId.equals("")) ) {
				data.append("&cr=").append( URLEncoder.encode(creativeId, "UTF-8") );
			}
			else {
				if ( (adCode != null) && (!adCode.equals("")) ) {
					data.append("&a=").append( URLEncoder.encode(adCode, "UTF-8") );
				}
				else {
					data.append("&i=").append( URLEncoder.encode(controller.getApplicationId(), "UTF-8") );
					data.append("&s=").append( URLEncoder.encode(size, "UTF-8") );
				}
				if ( (requestedAdUrlForAdView != null) && (!requestedAdUrlForAdView.equals("")) ) {
					data.append("&adurl=").append(URLEncoder.encode(requestedAdUrlForAdView, "UTF-8"));
				}
			}
			data.append("&rt=").append(URLEncoder.encode(controller.getRuntimePlatform(), "UTF-8"));
			data.append("&rtv=").append(URLEncoder.encode(controller.getRuntimePlatformVersion(), "UTF-8"));
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			instrPath = instrumentation.benchmarkStart(instrPath, "software_env");
			data.append("&av=").append( URLEncoder.encode(controller.getApplicationVersion(), "UTF-8") );
			// These two use the single-argument encode, which uses the platform default charset
			// rather than an explicit UTF-8.
			data.append("&v=").append( URLEncoder.encode(controller.getMobclixVersion()) );
			data.append("&ct=").append( URLEncoder.encode(controller.getConnectionType()) );
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			data.append("&ue=").append( URLEncoder.encode(controller.getEncodedDeviceId(), "UTF-8") );
			data.append("&andide=").append( URLEncoder.encode(controller.getEncodedAndroidId(), "UTF-8") );
			data.append("&bndl=").append( URLEncoder.encode(controller.getBundle(), "UTF-8") );
			
			instrPath = instrumentation.benchmarkStart(instrPath, "hardware_env");
			data.append("&dm=").append( URLEncoder.encode(controller.getDeviceModel(), "UTF-8") );
			data.append("&hwdm=").append( URLEncoder.encode(controller.getDeviceHardwareModel(), "UTF-8") );
			data.append("&sv=").append( URLEncoder.encode(controller.getAndroidVersion(), "UTF-8") );
			data.append("&ua=").append( URLEncoder.encode(controller.getUserAgent(), "UTF-8") );
			
			// The jb flag is sent only once rooted status has been determined; otherwise it is
			// omitted.
			if (controller.isRootedSet()) {
				if (controller.isDeviceRooted()) {
					data.append("&jb=1");
				}
				else {
					data.append("&jb=0");
				}
			}
			
			// These -1 defaults are what gets sent if the display lookup throws. On success,
			// pixels are divided by density. For example, 720x1280 at density 2.0 gives sw=360 and
			// sh=640.
			int width = -1, height = -1;
			float density = -1;
	        try {
	            WindowManager wm = (WindowManager) controller.getContext().getSystemService(Context.WINDOW_SERVICE);
	            Display display = wm.getDefaultDisplay();
	            DisplayMetrics dm = new DisplayMetrics();
	            display.getMetrics(dm);
	            density = dm.density;
	            width = dm.widthPixels;
	            height = dm.heightPixels;
	            width = (int) (width/density);
	            height = (int) (height/density);
	        } catch (Exception e) { }

	        data.append("&sw=").append(URLEncoder.encode(Integer.toString(width), "UTF-8"));
	        data.append("&sh=").append(URLEncoder.encode(Integer.toString(height), "UTF-8"));
	        data.append("&sd=").append(URLEncoder.encode(Float.toString(density), "UTF-8"));
	        
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			instrPath = instrumentation.benchmarkStart(instrPath, "ad_view_state_id_params");
			// The ordinal advances here even if a later step throws and the method returns "".
			data.append("&o=").append(ordinal); ordinal++;
			// ap=1 only when this request allows autoplay and the controller reports that its
			// interval has passed for this size.
			if (isAllowAutoplay() && Mobclix.getInstance().hasBeenIntervalSinceLastAutoplay(size)) {
				data.append("&ap=1");
			}
			else {
				data.append("&ap=0");
			}
			if ( (adSpace != null) && (!adSpace.equals("")) ) {
				data.append("&as=").append(URLEncoder.encode(adSpace));
			}
			if (testMode) {
				data.append("&t=1");
			}
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			instrPath = instrumentation.benchmarkStart(instrPath, "geo_lo");
			// An absent location is reported as the string "null". A real null here would throw,
			// and getAdUrl would return "".
			if (controller.getGPS().equals("null") == false) {
				data.append("&ll=").append(URLEncoder.encode(controller.getGPS(), "UTF-8"));
			}
			data.append("&l=").append(URLEncoder.encode(controller.getLocale(), "UTF-8"));
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			// Carrier codes are skipped when either null or the string "null".
			if ( (controller.getMcc() != null) && (!controller.getMcc().equals("null")) ) {
				data.append("&mcc=").append(URLEncoder.encode(controller.getMcc(), "UTF-8"));
			}
			if ( (controller.getMnc() != null) && (!controller.getMnc().equals("null")) ) {
				data.append("&mnc=").append(URLEncoder.encode(controller.getMnc(), "UTF-8"));
			}
			
			if ( (ip != null) && (!(ip.equals("null"))) ) {
				data.append("&ip=").append(URLEncoder.encode(ip, "UTF-8"));
			}
			
			data.append("&lt=").append(controller.isLimitedTracking() ? "1" : "0");

			instrPath = instrumentation.benchmarkStart(instrPath, "keywords");
			if ( (keywords != null) && (!keywords.equals("")) ) {
				// Keywords and query come back already encoded and prefixed with &k= or &q=, so
				// they are appended as-is.
				data.append(keywords);
			}
			
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			instrPath = instrumentation.benchmarkStart(instrPath, "query");
			if ( (query != null) && (!query.equals("")) ) {
				data.append(query);
			}
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			if (controller.getFacebookAttributionId() != null) {
				// A failure here is caught locally so the rest of the URL is still built.
				try {
					data.append("&fb=").append(URLEncoder.encode(controller.getFacebookAttributionId(), "UTF-8"));
				} catch (Exception e) { }
			}

			instrPath = instrumentation.benchmarkStart(instrPath, "additional_params");
			// Appended unencoded, so callers must pass a pre-encoded fragment beginning with "&".
			if ( (nextRequestParams != null) && (!nextRequestParams.equals("")) ) {
				data.append(nextRequestParams);
			}
			// Each demographic key present in the static map becomes its own short query
			// parameter. Absent keys are skipped, and nothing is added when the map is null.
			if (null != MobclixDemographics.demo) {
				if (MobclixDemographics.demo.containsKey("dbd")) {
					data.append("&d=").append(URLEncoder.encode(MobclixDemographics.demo.get("dbd"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dec")) {
					data.append("&e=").append(URLEncoder.encode(MobclixDemographics.demo.get("dec"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("den")) {
					data.append("&r=").append(URLEncoder.encode(MobclixDemographics.demo.get("den"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dg")) {
					data.append("&g=").append(URLEncoder.encode(MobclixDemographics.demo.get("dg"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("ddg")) {
					data.append("&dg=").append(URLEncoder.encode(MobclixDemographics.demo.get("ddg"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dic")) {
					data.append("&m=").append(URLEncoder.encode(MobclixDemographics.demo.get("dic"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dms")) {
					data.append("&x=").append(URLEncoder.encode(MobclixDemographics.demo.get("dms"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("drl")) {
					data.append("&j=").append(URLEncoder.encode(MobclixDemographics.demo.get("drl"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dac")) {
					data.append("&c=").append(URLEncoder.encode(MobclixDemographics.demo.get("dac"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dci")) {
					data.append("&ci=").append(URLEncoder.encode(MobclixDemographics.demo.get("dci"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dco")) {
					data.append("&co=").append(URLEncoder.encode(MobclixDemographics.demo.get("dco"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("ddc")) {
					data.append("&dc=").append(URLEncoder.encode(MobclixDemographics.demo.get("ddc"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("dpo")) {
					data.append("&z=").append(URLEncoder.encode(MobclixDemographics.demo.get("dpo"), "UTF-8"));
				}
				if (MobclixDemographics.demo.containsKey("drg")) {
					data.append("&re=").append(URLEncoder.encode(MobclixDemographics.demo.get("drg"), "UTF-8"));
				}
			}
			// Closes the "additional_params" section; the next finish closes "build_request".
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			// The finished URL is recorded under the request's instrumentation group before it is
			// returned.
			instrumentation.addInfo(data.toString(), "request_url", instrumentationGroup);
			return data.toString();
		}
		catch (Exception e) {
			// Closes the open section and "build_request", then ends the group, since no fetch
			// will follow this failed build.
			instrPath = instrumentation.benchmarkFinishPath(instrPath);
			instrPath = instrumentation.benchmarkFinishPath(instrPath);

			instrumentation.finishGroup(instrumentationGroup);
			return "";
		}
	}
	
	/**
	 * Joins the non-empty keywords from every listener of whichever view this request belongs to,
	 * separated by an encoded comma. For example, "a b" and "c" give "&k=a+b%2Cc". Null listeners
	 * and null keywords are skipped. If the referenced view has been collected, the lookup throws
	 * and "" is returned.
	 */
	private String getKeywords() {
		StringBuffer keywordsBuffer = new StringBuffer();
		try {
			String keywords = null;
			if (size.equals("fullscreen")) {
				for (MobclixFullScreenAdViewListener listener: fsAdviewReference.get().listeners) {
					keywords = null;
					if (listener != null) {
						keywords = listener.keywords();
					}
					if (keywords == null) {
						keywords = "";
					}
					if (keywords.equals("") == false) {
						if (keywordsBuffer.length() == 0) {
							keywordsBuffer.append("&k=").append( URLEncoder.encode(keywords, "UTF-8") );
						}
						else {
							keywordsBuffer.append("%2C").append( URLEncoder.encode(keywords, "UTF-8") );
						}
					}
				}
			}
			else {
				for (MobclixAdViewListener listener: adviewReference.get().listeners) {
					keywords = null;
					if (listener != null) {
						keywords = listener.keywords();
					}
					if (keywords == null) {
						keywords = "";
					}
					if (keywords.equals("") == false) {
						if (keywordsBuffer.length() == 0) {
							keywordsBuffer.append("&k=").append( URLEncoder.encode(keywords, "UTF-8") );
						}
						else {
							keywordsBuffer.append("%2C").append( URLEncoder.encode(keywords, "UTF-8") );
						}
					}
				}
			}
		}
		catch (Exception e) {
			return "";
		}
		return keywordsBuffer.toString();
	}
	
	/**
	 * Works like getKeywords, but uses the q parameter and joins values with an encoded plus sign.
	 * For example, "x" and "y" give "&q=x%2By".
	 */
	private String getQuery() {
		StringBuffer queryBuffer = new StringBuffer();
		try {
			String query = null;
			if (size.equals("fullscreen")) {
				for (MobclixFullScreenAdViewListener listener: fsAdviewReference.get().listeners) {
					query = null;
					if (listener != null) {
						query = listener.query();
					}
					if (query == null) {
						query = "";
					}
					if (query.equals("") == false) {
						if (queryBuffer.length() == 0) {
							queryBuffer.append("&q=").append( URLEncoder.encode(query, "UTF-8") );
						}
						else {
							queryBuffer.append("%2B").append( URLEncoder.encode(query, "UTF-8") );
						}
					}
				}
			}
			else {
				for (MobclixAdViewListener listener: adviewReference.get().listeners) {
					query = null;
					if (listener != null) {
						query = listener.query();
					}
					if (query == null) {
						query = "";
					}
					if (query.equals("") == false) {
						if (queryBuffer.length() == 0) {
							queryBuffer.append("&q=").append( URLEncoder.encode(query, "UTF-8") );
						}
						else {
							queryBuffer.append("%2B").append( URLEncoder.encode(query, "UTF-8") );
						}
					}
				}
			}
		}
		catch (Exception e) {
			return "";
		}
		return queryBuffer.toString();
	}
	
	/**
	 * Static nested runner that holds its request explicitly. It starts with an empty URL, which
	 * run replaces before delegating to the inherited fetch.
	 */
	private static class FetchAdResponseThread extends Mobclix.FetchResponseThread {
    	String nextRequestParams = "";
    	MobclixAdRequest adRequest = null;
    	
    	FetchAdResponseThread(MobclixAdRequest r, String nextRequestParams) {
    		super("", r.handler);
    		adRequest = r;
    		this.nextRequestParams = nextRequestParams;
    	}
    	
    	@Override public void run() {
    		try {
	    	    String url = adRequest.getAdUrl(nextRequestParams);
	    	    // Throwing here routes control to the catch below, so an unbuildable URL is
	    	    // reported as a failure message instead of being fetched.
	    	    if (url.equals("")) throw new IllegalStateException("The ad request url could not be built");
	    	    setUrl(url);

	    	    // Debug listeners are notified only for banner-style requests; full-screen
	    	    // requests leave adviewReference null and skip this block.
	    	    if ( (adRequest.adviewReference != null) && (adRequest.adviewReference.get().debugListeners != null) ) {
		    	    for (MobclixAdView.Debug d: adRequest.adviewReference.get().debugListeners) {
		    	    	d.adRequestStarted(adRequest.adviewReference.get());
		    	    }
	    	    }

	    	    // Performs the actual fetch using the URL set above.
	    	    super.run();
    		}
    		catch (Exception e) {
    			// Failure is signalled to the handler as a message whose bundle has type
    			// "failure".
    			Bundle d=new Bundle();
    			d.putString("type", "failure");
    			Message m=new Message();
    			m.setData(d);
    			adRequest.handler.sendMessage(m);
    		}
    	}
    }
}
