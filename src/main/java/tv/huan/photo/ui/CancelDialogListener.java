/*
 * Negative button of FavoritesView's exit prompt; its onClick does nothing, and AlertDialog closes
 * itself on the click.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final FavoritesView owner;
	
	CancelDialogListener(FavoritesView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
