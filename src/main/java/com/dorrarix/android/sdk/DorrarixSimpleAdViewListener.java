package com.dorrarix.android.sdk;

/**
 * A base class for listening to DorrarixAdView callbacks.
 * 
 * All callbacks do nothing by default; {@link #keywords()} and {@link #query()} return <code>null</code>
 * and {@link #onOpenAllocationLoad(DorrarixAdView, int)} returns <code>false</code>.
 */
public class DorrarixSimpleAdViewListener implements DorrarixAdViewListener {
    /*******************************************
     *   DorrarixSDK Ad rendered Callback Methods  *
     *******************************************/
	
	/**
	 * Callback that will fire if an ad successfully loads.
	 */
	public void onSuccessfulLoad(DorrarixAdView adView){}

	
	/**
	 * Callback that will fire if an ad failure occurs.
	 */
	public void onFailedLoad(DorrarixAdView adView, int errorCode){}

	
	/**
	 * Ad click
	 */
	public void onAdClick(DorrarixAdView adView){}
	
	
	/**
	 * Custom Ad touch through
	 */
	public void onCustomAdTouchThrough(DorrarixAdView adView, String url){}
    

    /*****************************************
     *   DorrarixSDK Open Allocation Callback   *
     *****************************************/
	
    /**
     * Callback for loading an ad from an alternate source.
     * <p/>
     * The default implementation returns <code>false</code>.
     * 
     * @param code	Open allocation code
     */
	public boolean onOpenAllocationLoad(DorrarixAdView adView, int code){return false;}

    
	/**************************************************
	 * DorrarixSimpleAdViewListener Public Methods
	 **************************************************/
	/**
	 * Returns keywords provided by Parent App
	 * 
	 *@return keywords
	 */
	public String keywords(){return null;}

	
	/**
	 * Returns query provided by Parent App
	 * 
	 *@return query
	 */
	public String query(){return null;}
}
