/*
 * Dialog button handler for AlbumsView; a click finishes the controller's activity, whichever
 * button it is attached to.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener  
{

	final AlbumsView controller;

	ExitDialogListener(AlbumsView controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		controller.activity.finish();// 关闭当前窗口

	}

}
