/*
 * Sends JavaScript alert dialogs from a WebView to a callback listener instead of showing them,
 * and falls back to the default WebChromeClient handling when no listener is set. Console messages
 * and timeouts go straight to the superclass.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evvivo.architect.ArchitectCallbackListener;

/**
 * overrides default behaviour of onJsAlert()
 *
 */
public final class ArchitectChromeClient extends WebChromeClient {

	private final ArchitectCallbackListener callbackListener;

	public ArchitectChromeClient(final ArchitectCallbackListener callbackListener){
		this.callbackListener = callbackListener;
	}

	@Override
	public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {

		if(callbackListener != null){
			callbackListener.onJsAlert(message);

			// Confirming the result lets the waiting script continue, and returning true tells the
			// WebView that no dialog should be shown.
			result.confirm();
			return true;
		}else{
			return super.onJsAlert(view, url, message, result);

		}
	}

	@Override
	public void onConsoleMessage(final String message, final int lineNumber,
			final String sourceID) {

		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public boolean onJsTimeout() {
		return super.onJsTimeout();
	}
}
