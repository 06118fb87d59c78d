/*
 * Starts the background delete for one account row and shows the pager's loading dialog while it
 * runs.
 */
package tv.huan.photo.ui.account;

import android.view.View;

/**
 * 
 * 删除按钮监听器
 */
class DeleteClickListener implements View.OnClickListener {
	final AccountAdapter adapter;
	private int position;

	/**
	 * 构造函数
	 */
	DeleteClickListener(AccountAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        // The dialog shown here is hidden by DeleteTask once the result comes back, whether the
        // delete succeeded or failed.
        adapter.pager.showLoadingDialog();
        // The position travels as a string because DeleteTask takes string parameters and parses
        // it back.
        new DeleteTask(this.adapter).execute(new String[]{String.valueOf(position)});
    }
}
