/*
 * Worker-thread load of the next album page for AlbumsView: only for action next it calls
 * loadAlbumPhotos and posts 310 with the action, or 320 with the action and the result as error;
 * other actions post nothing.
 */
package tv.huan.photo.ui;

import android.os.Bundle;
import android.os.Message;

/**
 * 加载下一页
 */
class NextPageTask implements Runnable{
	final AlbumsView controller;
	private final String action;
	
	NextPageTask(AlbumsView controller, String action)
	{
		this.controller = controller;
		this.action = action;
	}
	
	@Override
	public void run() 
	{
		if(action.equalsIgnoreCase("next"))
		{
			String result = controller.service.loadAlbumPhotos(controller.browseModel, action);
			// Success is the string true in any case; any other text goes to the handler as the
			// error.
			if(result.equalsIgnoreCase("true")){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				msg.what = 310;
				bundle.putString("action", action);
				msg.setData(bundle);
				controller.handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("action", action);
				b.putString("error", result);
				msg.setData(b);
				msg.what = 320;
				controller.handler.sendMessage(msg);
			}
		}
	}
	
}
