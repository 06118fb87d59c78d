/*
 * Cancel handler for the add-account form: it sends what code 370 to the view's handler, the same
 * code Add163Task sends after a successful add.
 */
package tv.huan.photo.ui.view;

import android.os.Message;
import android.view.View;

class Add163CancelListener implements View.OnClickListener {
	
	Add163CancelListener(Add163View owner) {
		this.owner = owner;
	}
	final Add163View owner;

		@Override
		public void onClick(View arg0) {
			Message message = new Message();
			message.what = 370;
			owner.handler.sendMessage(message);

		}

}
