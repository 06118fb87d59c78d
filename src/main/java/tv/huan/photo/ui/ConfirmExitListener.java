/*
 * Positive button of FavoritesView's exit prompt: a click finishes the activity that the owning
 * view belongs to.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {

	final FavoritesView owner;

	ConfirmExitListener(FavoritesView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.activity.finish();
	}

}
