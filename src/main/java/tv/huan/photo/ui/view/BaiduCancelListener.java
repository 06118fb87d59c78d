/*
 * Any click sends message 370 to the owning AddBaiduView's handler, the same code a successful
 * login sends.
 */
package tv.huan.photo.ui.view;

import android.os.Message;
import android.view.View;

class BaiduCancelListener implements View.OnClickListener {
	final AddBaiduView owner;
	BaiduCancelListener(AddBaiduView addBaiduView) {
		owner=addBaiduView;
	}
	@Override
	public void onClick(View v) {
		  Message msg = new Message();
          
		  msg.what = 370;
            owner.handler.sendMessage(msg);
	}

}
