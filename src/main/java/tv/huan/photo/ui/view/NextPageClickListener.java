package tv.huan.photo.ui.view;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final AccountListPagerView host;

	NextPageClickListener(AccountListPagerView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// Moves to the next page before reloading. No upper bound is checked here.
		host.pageIndex++;
		host.refreshPage();
	}

}
