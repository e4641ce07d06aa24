/*
 * On Honeycomb MR1 and later, supplies a video loading placeholder: a screen-sized TextView with
 * white "Loading Video" text on black, inside a LinearLayout; older releases get null. Hiding a
 * custom view goes to the MobclixUI on newer releases, and on older ones calls onCustomViewHidden
 * on the web view's stored callback by reflection, the same steps as
 * MobclixWebChromeClient.onHideCustomView.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

public class MobclixWebChromeClientSdk7 extends MobclixWebChromeClientSdk5 {
	public MobclixWebChromeClientSdk7(MobclixWebView w, MobclixCreative c) {
		super(w , c);
	}
    
	final static String TAG = "MobclixWebChromeClientSdk7";

	public View getVideoLoadingProgressView() {
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		    LinearLayout layout = null;
			WindowManager wm = (WindowManager) webview.getContext().getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay(); 
		    // The default display's width and height make the placeholder text cover the whole
		    // screen.
		    int width = display.getWidth();  // deprecated
		    int height = display.getHeight();  // deprecated
			layout = new LinearLayout(webview.getContext()); 
			TextView v = new TextView(webview.getContext()); 
		    v.setLayoutParams(new ViewGroup.LayoutParams(width, height)); 
		    v.setGravity(Gravity.CENTER); 
		    v.setBackgroundColor(Color.BLACK); 
		    v.setTextColor(Color.WHITE); 
		    v.setText("Loading Video"); 
		    layout.addView(v); 
		    return layout; 
		} else {return null;}
	}
	
	public void onHideCustomView() {
	    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (ui != null) ui.onHideCustomView();
		} else {
			try {
				// Any reflection failure, a null stored callback included, is swallowed, so the
				// hide then does nothing.
				Method m = webview.mCustomViewCallback.getClass().getMethod("onCustomViewHidden");
				m.invoke(webview.mCustomViewCallback);
			} catch (Exception e) {
			}
		}
	}
}
