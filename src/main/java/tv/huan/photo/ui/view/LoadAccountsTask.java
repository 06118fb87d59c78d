/*
 * Loads the account list in the background into the host's accounts field. On the main thread it
 * refreshes the page and shows the list, the no-data view or a toast with the error message, and
 * it hides the loading dialog on each path.
 */
package tv.huan.photo.ui.view;

import android.os.AsyncTask;
import android.view.View;

class LoadAccountsTask extends AsyncTask {

	final AccountListPagerView host;

	LoadAccountsTask(AccountListPagerView host) {
		this.host = host;
	}

	protected Boolean loadAccounts(String... params) {
		try {
			// Any exception becomes false with its message stored, so updateUi can show that
			// message from the main thread.
			host.accounts = host.photoApi.listAccounts("");
			return true;
		} catch (Exception e) {
			host.errorMessage = e.getMessage();
			return false;
		}
	}

	protected void updateUi(Boolean result) {
		if (result) {
			host.refreshPage();
			// The empty branch hides the dialog and returns early, skipping setAdapter and
			// super.onPostExecute.
			if (host.adapter.getCount() == 0) {
				host.hideLoadingDialog();
				host.noDataView.setVisibility(View.VISIBLE);
				return;
			} else {
				host.noDataView.setVisibility(View.GONE);
				host.listView.setAdapter(host.adapter);
			}
		} else {
			host.toast.setMessage(host.errorMessage);
			host.toast.show();
		}
		host.hideLoadingDialog();
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadAccounts((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		updateUi((Boolean) result);
	}

}
