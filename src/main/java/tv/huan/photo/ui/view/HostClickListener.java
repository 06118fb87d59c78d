/*
 * On click, moves the host pager to the next page by raising pageIndex by one before refreshPage
 * reads it.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class HostClickListener implements View.OnClickListener {
	final AccountListPagerView host;

	HostClickListener(AccountListPagerView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.pageIndex++;
		host.refreshPage();
	}

}
