/*
 * Dialog button listener that ends the activity of the given PubCenterView when clicked, so it
 * suits a confirm-to-exit button.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class ExitConfirmListener2 implements android.content.DialogInterface.OnClickListener{

	final PubCenterView page;
	ExitConfirmListener2(PubCenterView page) {
		this.page=page;
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.activity.finish();
	}
}
