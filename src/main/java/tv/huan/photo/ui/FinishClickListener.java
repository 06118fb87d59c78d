/*
 * Dialog button listener that finishes the view bundle's activity instead of only closing the
 * dialog.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	
	final ViewBundle host;
	
	FinishClickListener(ViewBundle viewbundle) {
		super();
		host = viewbundle;
	}

	public void onClick(DialogInterface dialog, int which) {
		host.activity.finish();
	}
}
