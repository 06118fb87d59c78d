/*
 * Dialog button listener that closes only the dialog and leaves the activity running.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final ViewBundle host;

	DismissClickListener(ViewBundle viewbundle) {
		super();
		host = viewbundle;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
