/*
 * Dialog button handler for AlbumsView; a click only dismisses the dialog it came from and leaves
 * the activity open.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener  {

	final AlbumsView controller;
	
	DismissDialogListener(AlbumsView controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
