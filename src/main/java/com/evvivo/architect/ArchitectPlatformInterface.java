package com.evvivo.architect;

import android.content.Context;

/**
 * Routes clicks from the native side to the web view that was passed at construction.
 */
class ArchitectPlatformInterface extends ArchitectInterface {
	
	private final ArchitectWebView webView;

	public ArchitectPlatformInterface(Context ctx_, ArchitectWebView webView_) {
		super(ctx_);
		
		this.webView = webView_;
	}
	
	/**
	 * forwards a click at the given screen coordinates to the web view
	 */
	public void click(final int x, final int y) {
		this.webView.onARViewClick(x,y);
	}
}
