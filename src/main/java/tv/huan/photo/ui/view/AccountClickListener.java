/*
 * Turns a click on one of the six account buttons into a Message with a fixed what code and sends
 * it on the owning panel's handler, where the receiver acts on it. A click from a view with any
 * other id sends nothing.
 */
package tv.huan.photo.ui.view;

import android.os.Message;
import android.view.View;

import tv.huan.photo.R;

class AccountClickListener implements View.OnClickListener {

	/**
	 * The panel whose handler receives every message; it is read at click time, so the handler
	 * must be set before any button is clicked.
	 */
	final AccountPanel owner;

	AccountClickListener(AccountPanel owner) {
		this.owner = owner;
	}

	/**
	 * Replaced by a new Message on each matching click, so no message object is reused between
	 * clicks.
	 */
	Message message;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.baccount) {
			message = new Message();
			message.what = 600;
			owner.handler.sendMessage(message);
		} else if (v.getId()  == R.id.saccount) {
			message = new Message();
			message.what = 420;
			owner.handler.sendMessage(message);
		} else if (v.getId()  == R.id.qq) {
			message = new Message();
			message.what = 400;
			owner.handler.sendMessage(message);
		} else if (v.getId() == R.id.c360) {
			message = new Message();
			message.what = 380;
			owner.handler.sendMessage(message);
		} else if (v.getId() == R.id.w163) {
			message = new Message();
			message.what = 390;
			owner.handler.sendMessage(message);
		} else if (v.getId() == R.id.bbaidu) {
			message = new Message();
			message.what = 410;
			owner.handler.sendMessage(message);
		}

	}
}
