/*
 * Ad view that always passes the fixed size "320x50" to MobclixAdView, whether it is built in code
 * or inflated from XML with attributes.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MobclixAdView with a fixed ad size of 320x50.
 */
final public class MobclixMMABannerXLAdView extends MobclixAdView {
    public MobclixMMABannerXLAdView(Context context) {
        super(context, "320x50");
    }
	
    public MobclixMMABannerXLAdView(Context context, AttributeSet attributeSet) {
        super(context, "320x50", attributeSet);
    }
}
