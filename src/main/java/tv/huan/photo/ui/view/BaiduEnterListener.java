/*
 * Each click starts a fresh BaiduLoginTask on the owning view and passes no arguments.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class BaiduEnterListener implements View.OnClickListener {
	final AddBaiduView owner;
	BaiduEnterListener(AddBaiduView addBaiduView) {
		owner=addBaiduView;
	}
	@Override
	public void onClick(View v) {
		  new BaiduLoginTask(owner).execute(new String[0]);
	}

}
