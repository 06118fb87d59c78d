/*
 * Dialog button handler that finishes the given MainActivity on a click, whichever button fired
 * it.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	FinishActivityListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
