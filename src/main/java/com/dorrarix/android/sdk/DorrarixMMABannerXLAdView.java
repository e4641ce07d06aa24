package com.dorrarix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * DorrarixAdView with a fixed ad size of 320x50.
 */
final public class DorrarixMMABannerXLAdView extends DorrarixAdView {
    public DorrarixMMABannerXLAdView(Context context) {
        super(context, "320x50");
    }
	
    public DorrarixMMABannerXLAdView(Context context, AttributeSet attributeSet) {
        super(context, "320x50", attributeSet);
    }
}
