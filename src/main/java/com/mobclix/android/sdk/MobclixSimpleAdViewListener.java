package com.mobclix.android.sdk;

/**
 * A base class for listening to MobclixAdView callbacks.
 * 
 * All callbacks do nothing by default; {@link #keywords()} and {@link #query()} return <code>null</code>
 * and {@link #onOpenAllocationLoad(MobclixAdView, int)} returns <code>false</code>.
 */
public class MobclixSimpleAdViewListener implements MobclixAdViewListener {
    /*******************************************
     *   MobclixSDK Ad rendered Callback Methods  *
     *******************************************/
	
	/**
	 * Callback that will fire if an ad successfully loads.
	 */
	public void onSuccessfulLoad(MobclixAdView adView){}

	
	/**
	 * Callback that will fire if an ad failure occurs.
	 */
	public void onFailedLoad(MobclixAdView adView, int errorCode){}

	
	/**
	 * Ad click
	 */
	public void onAdClick(MobclixAdView adView){}
	
	
	/**
	 * Custom Ad touch through
	 */
	public void onCustomAdTouchThrough(MobclixAdView adView, String url){}
    

    /*****************************************
     *   MobclixSDK Open Allocation Callback   *
     *****************************************/
	
    /**
     * Callback for loading an ad from an alternate source.
     * <p/>
     * The default implementation returns <code>false</code>.
     * 
     * @param code	Open allocation code
     */
	public boolean onOpenAllocationLoad(MobclixAdView adView, int code){return false;}

    
	/**************************************************
	 * MobclixSimpleAdViewListener Public Methods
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
