package tv.huan.photo.ui;

import android.util.Log;

class PvUploadTask implements Runnable{
	
	final FavoritesView owner;
	private final String photoId;
	
	PvUploadTask(FavoritesView owner, String photoId)
	{
		this.owner = owner;
		this.photoId = photoId;
	}
	
	/**
	 * Sends the photo id to the service; the result is only logged.
	 */
	@Override
	public void run() {
		Log.i("", "pvUpload ==" + owner.service.reportPhotoView(photoId));
	}
	
}
