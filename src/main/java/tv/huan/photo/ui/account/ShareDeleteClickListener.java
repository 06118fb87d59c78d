/*
 * Removes the share row at the position it was built with when its delete button is clicked.
 */
package tv.huan.photo.ui.account;

import android.view.View;

/**
 * 
 * 删除按钮监听器
 */
class ShareDeleteClickListener implements View.OnClickListener {
	final ShareAdapter adapter;
	private int position;

	/**
	 * 构造函数
	 */
	ShareDeleteClickListener(ShareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        adapter.removeItem(position);
    }
}
