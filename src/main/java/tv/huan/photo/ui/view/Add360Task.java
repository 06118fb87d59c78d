/*
 * Fetches the camera360 OAuth URL in the background and stores it in the view's url field. Back on
 * the main thread, it loads that URL into the web view with an Add360WebClient installed, or shows
 * a failure toast, and it hides the loading dialog either way.
 */
package tv.huan.photo.ui.view;

import android.os.AsyncTask;
import android.webkit.WebViewClient;

import tv.huan.photo.R;

class Add360Task extends AsyncTask {
	final Add360View owner;

	Add360Task(Add360View view) {
		owner=view;
	}

	protected Boolean fetchUrl(String... arg0) {
		owner.url = owner.userService
				.getOauthUrl("camera360");
		// A null URL is the only failure signal; an empty string still counts as success.
		if (owner.url != null)
			return true;
		return false;
	}

	protected void onUrlFetched(Boolean result) {
		if (result) {
			owner.webView.loadUrl(owner.url);
			WebViewClient webClient = new Add360WebClient(owner);
			owner.webView.setWebViewClient(webClient);
		} else {
			owner.toast.setText(R.string.msg_bfail);
			owner.toast.show();
		}

		owner.hideLoading();
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchUrl((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onUrlFetched((Boolean) result);
	}

}
