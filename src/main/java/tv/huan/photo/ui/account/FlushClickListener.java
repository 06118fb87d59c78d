/*
 * Starts a background sync for the account shown at the row position it was built with.
 */
package tv.huan.photo.ui.account;

import android.view.View;

import tv.huan.photo.model.UserInfo;

/**
 * 
 * Button监听器
 * 
 */
class FlushClickListener implements View.OnClickListener {
	final AccountAdapter adapter;
	private int position;

	/**
	 * 构造函数
	 */
	FlushClickListener(AccountAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        // The token is read from the adapter's list when the button is clicked, at the position
        // captured when the row was bound.
        new FlushTask(this.adapter).execute(new String[]{((UserInfo) adapter.items.get(position)).getToken()});
	}
}
