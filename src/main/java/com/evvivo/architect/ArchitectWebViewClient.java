package com.evvivo.architect;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard WebViewClient
 */
class ArchitectWebViewClient extends WebViewClient{

	/**
	 * Log-tag for this Class.
	 */
	private static final String logTag = ArchitectWebViewClient.class.getSimpleName();

	/**
	 * Set to true when a page load has finished without a pending navigation,
	 * set to false when a page starts loading or a url is about to be loaded.
	 */
	private boolean pageReady = true;

	/**
	 * this flag indicates a pending
	 * navigation call. It is set to true in
	 * shouldOverrideUrlLoading() if the page was not ready.
	 * If the onPageFinished
	 * method is then called, it will only reset the variable
	 * and not execute any cached JavaScript calls.
	 */
	private boolean pendingNavigation = false;

	/**
	 * flag indicating if a web-view page load was started since creation.
	 */
	private boolean pageStarted = false;

	/**
	 * List of all listeners interested when an url callback has been registered.
	 */
	private List<ArchitectUrlListener> urlListeners;

	/**
	 * Constructor.
	 */
	public ArchitectWebViewClient() {
		this.urlListeners = new ArrayList<ArchitectUrlListener>();
	}

	/**
	 * Reloads http urls as architect files and passes "architectsdk://" urls
	 * to the first registered url listener.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) {
		// An architectsdk:// URL that a listener takes does not navigate, so readiness and the
		// JavaScript cache stay as they were.
		if(!(urlToLoad.startsWith("architectsdk://") && !this.urlListeners.isEmpty())) {
			// A navigation that arrives before the page is ready supersedes it. The next
			// onPageFinished belongs to the abandoned load and must not flush, and the calls
			// cached for that page are dropped.
			if(!this.pageReady) {
				this.pendingNavigation = true;
				((ArchitectWebView)view).clearJSCache();
			}
			this.pageReady = false;
		}
		
		try {

			Log.d(logTag, "WebViewClient url to load: " + urlToLoad);

			// The "http" prefix also matches "https". The navigation is cancelled, and the page is
			// fetched and injected instead.
			if(urlToLoad.startsWith("http")) {
				// if http-URI is invoked then re-load HTML into WebView
				((ArchitectWebView)view).loadArchitectFileFromWeb(urlToLoad);
				return true;
			}
			else if(urlToLoad.startsWith("architectsdk://")) {
				// Only the first registered listener receives the URL, since the loop returns
				// after one call. With no listeners the URL falls through to return false.
				for(ArchitectUrlListener l : this.urlListeners) {
					l.urlWasInvoked(urlToLoad);
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			// Any exception lets the WebView load the URL itself.
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(logTag, "Started loading page: "+url);
		this.pageReady = false;
		this.pageStarted = true;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		// Exactly one finish is consumed by a pending navigation. Readiness and the cache flush
		// wait for the following finish.
		if(!pendingNavigation) {
			this.pageReady = true;
			((ArchitectWebView)view).callCachedJS();
		}
		// In effect this only clears pendingNavigation, because pageReady was set just above
		// whenever nothing was pending.
		if(!pageReady || this.pendingNavigation) {
			this.pendingNavigation = false;
		}
		
		super.onPageFinished(view, url);
	}

	/**
	 * Returns true if rendering the WebView is finished.
	 * After the rendering is finished certain javascript calls
	 * can be performed.
	 * @return true if rendering finished
	 */
	public boolean isLoadingFinished() {
		// pageStarted keeps this false before the first load, even though pageReady starts out
		// true.
		return this.pageReady && this.pageStarted;
	}

	/**
	 * Registers an url listener.
	 * @param listener listener
	 */
	public void registerUrlHandler(ArchitectUrlListener listener) {
		// Registration order decides which listener receives architectsdk URLs.
		if(!this.urlListeners.contains(listener)) {
			this.urlListeners.add(listener);
		}
	}
}
