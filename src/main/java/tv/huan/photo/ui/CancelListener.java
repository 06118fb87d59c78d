/*
 * Dialog button listener that keeps a PubCenterView but does nothing on click, so the dialog just
 * closes.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener{
	final PubCenterView page;

	CancelListener(PubCenterView page) {
		super();
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
