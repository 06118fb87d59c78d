/*
 * Any click sends message 370 to the owning AddQQView's handler, the same code a successful login
 * sends.
 */
package tv.huan.photo.ui.view;

import android.os.Message;
import android.view.View;

class QqCancelListener implements View.OnClickListener {
	final AddQQView owner;

	QqCancelListener(AddQQView addqqView) {
		owner = addqqView;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();

		msg.what = 370;
		owner.handler.sendMessage(msg);
	}

}
