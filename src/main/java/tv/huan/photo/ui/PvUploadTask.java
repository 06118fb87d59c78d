package tv.huan.photo.ui;

import android.util.Log;

class PvUploadTask implements Runnable{
	
	final FavoritesView owner;
	private final String action;
	
	PvUploadTask(FavoritesView owner, String action)
	{
		this.owner = owner;
		this.action = action;
	}
	
	/**
	 * Despite the field name, action holds a photo id; the service result is only logged.
	 */
	@Override
	public void run() {
		Log.i("", "pvUpload ==" + owner.service.reportPhotoView(action));
	}
	
}
