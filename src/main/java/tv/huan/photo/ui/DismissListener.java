/*
 * Dialog button listener holding a PubCenterView; its click handler is empty, so pressing the
 * button only closes the dialog.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener{

	final PubCenterView page;
	DismissListener(PubCenterView page) {
		this.page=page;
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
