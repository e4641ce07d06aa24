/*
 * Routes a MobclixWebView's browser-chrome events. JavaScript alert, confirm, beforeunload and
 * prompt requests become modal dialogs on the view's top context while the view is displayed;
 * otherwise they are answered at once without user input. Page progress drives the loading
 * indicator of the JavaScript interface's expander activity when there is one. Full-screen custom
 * views go to the MobclixUI set through setMobclixUI on Honeycomb MR1 and later. On older releases
 * the callback is kept on the web view, and the video is shown or killed depending on whether the
 * view is displayed, was touched and may autoplay for its ad size.
 */
package com.mobclix.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class MobclixWebChromeClient extends WebChromeClient {	
	static final String TAG = "MobclixWebChromeClient";
	MobclixWebView webview;
	MobclixCreative parentCreative;
	
	/**
	 * parentCreative may be null, and onShowCustomView then skips every autoplay check.
	 */
	MobclixWebChromeClient(MobclixWebView w, MobclixCreative c) {
		super();
		webview = w;
		parentCreative = c;
	}
	
	/**
	 * Stays null until setMobclixUI is called; until then, custom-view events on newer releases
	 * are dropped.
	 */
	MobclixBrowserActivity.MobclixUI ui = null;
	/**
	 * Sets the UI that handles custom views
	 */
	void setMobclixUI(MobclixBrowserActivity.MobclixUI u) {
		ui = u;
	}
	
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress below 100 starts the indicator and exactly 100 stops it, so a page at 99
		// percent still shows loading.
		if (webview.getJavascriptInterface().expanderActivity != null) {
			if (newProgress != 100) {
				webview.getJavascriptInterface().expanderActivity.startLoading();
			} else {
				webview.getJavascriptInterface().expanderActivity.stopLoading();
			}
		}
	}
	
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// A view that is not displayed gets no dialog and the alert is confirmed at once, so the
		// page's script is not left waiting on a dialog nobody sees.
		if (webview.displayed) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(webview.getTopContext());
    		builder.setMessage(message).setCancelable(false);
    		builder.setPositiveButton(android.R.string.ok, new Mobclix.ObjectOnClickListener(result) { 
    		    public void onClick(DialogInterface dialog, int id) {
    		    	result.confirm();
    		    }
    		});
    		AlertDialog alert = builder.create();
    		alert.show();
		} else {
			result.confirm();
		}
		// Returning true tells WebView the result is handled here, so it shows no dialog of its
		// own.
		return true;
	}
	
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		if (webview.displayed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(webview.getTopContext());
			builder.setMessage(message).setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new Mobclix.ObjectOnClickListener(result) { 
		    		public void onClick(DialogInterface dialog, int id) {
		    			result.confirm();
		    		}
			});
			builder.setNegativeButton(android.R.string.cancel, new Mobclix.ObjectOnClickListener(result) {
		    		public void onClick(DialogInterface dialog, int id) {
		    			result.cancel();
		    		}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// A hidden view declines the confirm, so the script sees false.
			result.cancel();
		}
		return true;
	}
	public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
		if (webview.displayed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(webview.getTopContext());
			builder.setMessage(message).setTitle("Confirm Navigation").setCancelable(false);
			builder.setPositiveButton("Leave this Page", new Mobclix.ObjectOnClickListener(result) { 
		    		public void onClick(DialogInterface dialog, int id) {
		    			result.confirm();
		    		}
			});
			builder.setNegativeButton("Stay on this Page", new Mobclix.ObjectOnClickListener(result) {
		    		public void onClick(DialogInterface dialog, int id) {
		    			result.cancel();
		    		}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// A hidden view lets navigation go ahead without asking.
			result.confirm();
		}
		return true;
	}
	
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
	    if (webview.displayed) {
		    Context mContext = webview.getTopContext();
		    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		    final EditText editInput = new EditText(mContext);
		    if (defaultValue != null) {
			    editInput.setText(defaultValue);
		    }
		    builder.setMessage(message).setView(editInput).setCancelable(false)
		    .setPositiveButton(android.R.string.ok, new Mobclix.ObjectOnClickListener(result, editInput) {
				public void onClick(DialogInterface dialog, int whichButton) {
				    @SuppressWarnings("cast")
					String value = ((EditText)obj2).getText().toString();
				    result.confirm(value);
				}
		    })
		    .setNegativeButton(android.R.string.cancel, new Mobclix.ObjectOnClickListener(result) {
				public void onClick(DialogInterface dialog, int whichButton) {
				    result.cancel();
				}
		    });
		    AlertDialog alertDialog = builder.create();
		    alertDialog.show();
	    } else {
		    // Cancelling makes the script's prompt call return null.
		    result.cancel();
	    }
	    return true;
	}
	
	
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
	    // Passes -1 as the requested orientation.
	    onShowCustomView(view, -1, callback);
	}
	
	public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
	    try {
			// Build.VERSION.SDK is a string; a parse failure ends in the empty catch below, so
			// nothing is shown.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			    if (ui != null) ui.onShowCustomView(view, requestedOrientation, callback);
			} else {
			    // Kept so that onHideCustomView can later signal the hide through reflection.
			    webview.mCustomViewCallback = callback;
			    if (!webview.displayed) {
		    		if (view instanceof FrameLayout) webview.killCustomViewVideo(view, callback);
			    } else {
					webview.jsInterface.checkPermissionsForUserInteraction("null", "error");
			    	// With no creative there are no autoplay limits, so a FrameLayout video is
			    	// shown straight away.
			    	if (parentCreative == null) {
			    		if (view instanceof FrameLayout) webview.showCustomViewVideo(view, callback);
			    		return;
			    	}
					
					// Untouched playback counts as autoplay and is only allowed when permitted
					if (!webview.touched) {
						if (parentCreative != null) {
							// Playback is blocked and the video killed when the ad view disallows
							// autoplay, or when the autoplay interval for this ad size has not yet
							// passed since the last autoplay.
							if (!parentCreative.parentAdView.allowAutoplay() || !Mobclix.getInstance().hasBeenIntervalSinceLastAutoplay(parentCreative.parentAdView.getSize())) {
								if (view instanceof FrameLayout) {
									webview.killCustomViewVideo(view, callback);
								}
								return;
							}
							parentCreative.hasAutoplayed = true;
							// Recording the time per ad size makes the next untouched playback of
							// that size wait out the interval.
							MobclixAdView.lastAutoplayTime.put(parentCreative.parentAdView.getSize(), System.currentTimeMillis());
						}
					}
					
					// Only FrameLayout views are shown; any other view is left alone.
					if (view instanceof FrameLayout) {
						webview.showCustomViewVideo(view, callback);
					}
				}
			}
	    } catch (Exception e) {}
	}
	
	public void onHideCustomView() {
	    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (ui != null) ui.onHideCustomView();
		} else {
			try {
				// A null stored callback or a missing method throws here, and the empty catch
				// turns the hide into a no-op.
				Method m = webview.mCustomViewCallback.getClass().getMethod("onCustomViewHidden");
				m.invoke(webview.mCustomViewCallback);
			} catch (Exception e) {
			}
		}
	}
}
