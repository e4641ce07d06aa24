package com.mobclix.android.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

public class MobclixWebViewClient extends WebViewClient {
	private static final String TAG = "MobclixWebViewClient";

	/**
	 * Shared with the subclass; every callback reads its flags and its creative and expander
	 * objects, and some write them.
	 */
	protected MobclixWebView webview;

	MobclixWebViewClient(MobclixWebView adWebView) {
		super();
		this.webview = adWebView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The stub injection is itself a javascript: url, and such loads are skipped here.
		if (!url.contains("javascript:")) {
			// Older WebViews can't intercept mraid.js requests, so inject
			// the MRAID stub directly
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				if (this.webview.displayed) {
					this.webview.loadUrl("javascript:"
							+ this.webview.getMRAIDStub());
				}
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		Intent mIntent;

		// Let the WebView load blank pages itself
		if (url.equals("about:blank")) {

			return false;
		}

		// Any exception, such as a null scheme from a relative url, lands in the catch and returns
		// false, so the WebView loads the url itself.
		try {
			Uri uriResult = Uri.parse(url);

			// Handle jsdebug()
			if (uriResult.getScheme().equals("jsdebug")) {
				try {
					Log.v("jsdebug",
							url.split("jsdebug://")[1]);
				} catch (Exception e) {
				}
				return true;
			}

			// Handle autoplay
			if (this.webview.loaded) {
				// Until the view is displayed, every navigation is swallowed.
				if ((!this.webview.displayed)) {
					return true;
				} else if (this.webview.loaded) {
					// A navigation with no touch is treated as autoplay. It proceeds only if the
					// ad view allows autoplay and the per-size interval has elapsed; the time is
					// then recorded under that size. Otherwise the navigation is swallowed.
					if ((!this.webview.touched)
							&& (this.webview.parentCreative != null)) {
						if ((this.webview.parentCreative.parentAdView
								.allowAutoplay())
								&& Mobclix
										.getInstance()
										.hasBeenIntervalSinceLastAutoplay(
												this.webview.parentCreative.parentAdView
														.getSize())) {
							this.webview.parentCreative.hasAutoplayed = true;
							this.webview.onClick(this.webview);
							MobclixAdView.lastAutoplayTime
									.put(this.webview.parentCreative.parentAdView
											.getSize(), System
											.currentTimeMillis());
						} else {
							return true;
						}
					}
				}
			}

			// Look for custom ad urls.
			String[] customAdArray = url.split("mobclix://");
			if (customAdArray.length <= 1) {
				customAdArray = url.split("mobclix%3A%2F%2F");
				if (customAdArray.length <= 1) {
					if (uriResult.getScheme().equals("tel")
							|| uriResult.getScheme().equals("mailto")) {
						if (this.webview.parentCreative != null) {
							this.webview.parentCreative.action.type = "null";
						}
						if (this.webview.getJavascriptInterface().expanderActivity != null) {
							this.webview.getJavascriptInterface().expanderActivity.wasAdActivity = true;
						}
						mIntent = new Intent(Intent.ACTION_VIEW, uriResult);
						this.webview.getContext().startActivity(mIntent);
						return true;
					} else if (uriResult.getScheme().equals("sms")) {

						if (this.webview.parentCreative != null) {
							this.webview.parentCreative.action.type = "null";
						}
						if (this.webview.getJavascriptInterface().expanderActivity != null) {
							this.webview.getJavascriptInterface().expanderActivity.wasAdActivity = true;
						}

						// An opaque sms: uri can't be queried, so rebuild it
						// in hierarchical form to read the body parameter.

						// Break the uri into its scheme part and non-scheme
						// part
						String smsUrl[] = url.split(":", -1);

						// put back the scheme
						String fixedSmsUrl = smsUrl[0] + "://";

						// append the non-scheme part back into the uri, with its colons
						for (int i = 1; i < smsUrl.length; i++) {
							fixedSmsUrl += (i > 1 ? ":" : "") + smsUrl[i];
						}

						// get the query parameter "body" out, this becomes the
						// message string
						Uri smsUri = Uri.parse(fixedSmsUrl);
						String body = smsUri.getQueryParameter("body");

						// Drop the query part, the body has already been
						// extracted
						uriResult = Uri.parse(url.split("\\?")[0]);

						mIntent = new Intent(Intent.ACTION_VIEW, uriResult);
						mIntent.putExtra("sms_body", body);
						this.webview.getContext().startActivity(mIntent);
						return true;
					}
					// An exception here, such as a null host, skips the market check and falls
					// through to generic handling.
					try {
						if (uriResult.getHost().equals("market.android.com")
								|| uriResult.getScheme().equals("market")) {
							if (this.webview.getJavascriptInterface().expanderActivity != null) {
								this.webview.getJavascriptInterface().expanderActivity.wasAdActivity = true;
							}
							mIntent = new Intent(Intent.ACTION_VIEW, uriResult);
							this.webview.getContext().startActivity(mIntent);
							if (this.webview.parentCreative != null) {
								this.webview.parentCreative.action.type = "null";
							}
							return true;
						}
					} catch (Exception e) {
					}
					String shouldOpenInNewWindow = uriResult
							.getQueryParameter("shouldOpenInNewWindow");
					// A missing parameter becomes "", and the comparison ignores case.
					shouldOpenInNewWindow = (shouldOpenInNewWindow == null) ? ""
							: shouldOpenInNewWindow.toLowerCase();
					// Loads in place when an expander activity exists or the parameter is "no"; a
					// "yes" always sends the url to an external browser.
					if ((this.webview.getJavascriptInterface().expanderActivity != null || shouldOpenInNewWindow
							.equals("no"))
							&& !shouldOpenInNewWindow.equals("yes")) {
						this.webview.loadUrl(url);
						return true;
					}
					if (this.webview.getJavascriptInterface().expanderActivity != null) {
						this.webview.getJavascriptInterface().expanderActivity.wasAdActivity = true;
					}
					mIntent = new Intent(Intent.ACTION_VIEW, uriResult);
					mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing the component lets the system pick any handler for the browsable
					// intent.
					mIntent.setComponent(null);
					this.webview.getContext().startActivity(mIntent);
					if (this.webview.parentCreative != null) {
						this.webview.parentCreative.action.type = "null";
					}
					return true;
				}
			}
			final String customAdString = customAdArray[1];

			//impression
			new Thread(new Mobclix.FetchImageThread(url, new Mobclix.BitmapHandler())).start();

			if (this.webview.parentCreative != null) {
				for (MobclixAdViewListener mobclixListener: this.webview.parentCreative.parentAdView.listeners) {
					if (mobclixListener != null) {
						// Listeners receive the url-decoded text after the marker, not the whole
						// url.
						mobclixListener.onCustomAdTouchThrough(this.webview.parentCreative.parentAdView, URLDecoder.decode(customAdString));
					}
				}
			}

			return true;

		} catch (Exception e) {
			return false;
		}

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Blank pages are ignored, so they never count as the creative having loaded.
		if (!url.equals("about:blank")) {
			CookieSyncManager.getInstance().sync();
			// Gates the notifications below to the first finished page; later pages only sync
			// cookies.
			if (!this.webview.loaded) {
				if (this.webview.parentCreative != null) {
					this.webview.parentCreative.handler.sendEmptyMessage(0);
				}
				if (this.webview.fullScreenAdView != null) {
					this.webview.fullScreenAdView.onPageFinished(this.webview);
				}
				if (this.webview.fullScreen != null) {
					// Defines a page function returning the content of the first meta tag matching
					// a name case-insensitively, before the close-button meta-tag check runs.
					this.webview
							.loadUrl("javascript:function mAdViewObjectGetMetaContents(name) {name = name.toLowerCase();var m = document.getElementsByTagName('meta');for (var i in m) {if (m[i].name != null && m[i].name.toLowerCase() == name) {return m[i].content;}}return null;}");
					this.webview.fullScreen.checkCloseWidgetButtonMetaTags();
				}
				this.webview.loaded = true;
			}
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
