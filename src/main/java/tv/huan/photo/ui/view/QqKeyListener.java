/*
 * Sends message 370 to the owner's handler when the back key is pressed on the panel's root view.
 */
package tv.huan.photo.ui.view;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

class QqKeyListener implements View.OnKeyListener {
	final AddQQView owner;

	QqKeyListener(AddQQView addqqView) {
		owner = addqqView;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		  // Only key-down is handled, so one press sends one message. Returning false leaves the
		  // event unconsumed.
		  if (event.getAction() == KeyEvent.ACTION_DOWN) {
			  
		        switch (keyCode) {
		       
		        case KeyEvent.KEYCODE_BACK:
		
		        	Message msg = new Message();
         		   msg.what = 370;
         		  owner.handler.sendMessage(msg);
		            break;
		       }
		  }
		return false;
	}
}
