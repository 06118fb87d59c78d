/*
 * Keeps all navigation inside the sign-in web view and watches each page start for the camera360
 * callback address. When that page begins to load, Login360Task runs on a new thread with the full
 * callback URL.
 */
package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class Add360WebClient extends WebViewClient {
	final Add360View owner;

	Add360WebClient(Add360View owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps every link in this web view.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, final String url,
			final Bitmap favicon) {
		Log.d(owner.tag, url);
		// This is a prefix match, so any query after the callback path still matches and is passed
		// on in url.
		if (url
				.startsWith("http://api.photo-service.example/oauthclient/360/callback.php")) {

			new Thread(new Login360Task(owner, url)).start();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}
}
