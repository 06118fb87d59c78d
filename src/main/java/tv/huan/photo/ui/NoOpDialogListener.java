/*
 * Dialog button handler for MainActivity whose onClick is empty, so a click does nothing beyond
 * the dialog's own handling.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	NoOpDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
