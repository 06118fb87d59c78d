/*
 * Loads album photos on a worker thread for AlbumsView and reports through its handler. For new it
 * always requests, switching the controller to 510 on success, then posts 310 with the action or,
 * on failure, 320 with the action and the result as error. For next it first looks for the album's
 * next page in the album's own extras; if present it turns the album's page state and posts 100
 * without a request, otherwise it requests like new. Actions other than new and next post nothing.
 */
package tv.huan.photo.ui;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import tv.huan.photo.model.Album;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.Sizes;

/**
 * 加载相册页数据
 */
class NavigateTask implements Runnable{
	final AlbumsView controller;
	private final String action;
	
	NavigateTask(AlbumsView controller, String action)
	{
		this.controller = controller;
		this.action = action;
	}
	
	@Override
	public void run() {
		Album album;
		List<Album> pl;
		Sizes sizes = controller.browseModel.getSizes();
		String result = "false";

		if (action.equalsIgnoreCase("new"))
		{
			result = controller.service.loadAlbumPhotos(controller.browseModel, action);
			if(result.equalsIgnoreCase("true"))
			{
				controller.setState(510);
				// The Sizes fields pick the album: left keys the cache, top indexes a Folder,
				// right keys that folder's extras and bottom indexes the album list; e.g. left 1,
				// top 2, right 3, bottom 0 read cache "1", folder 2, extras "3", album 0.
				pl = (List<Album>) ((Folder) ((List) controller.browseModel.getCache().get("" + sizes.getLeft())).get(sizes.getTop())).getExtras().get("" + sizes.getRight());
					album  = pl.get(sizes.getBottom());
				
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
		}else if(action.equalsIgnoreCase("next")){
			pl = (List<Album>) ((Folder) ((List) controller.browseModel.getCache().get("" + sizes.getLeft())).get(sizes.getTop())).getExtras().get("" + sizes.getRight());
			album = pl.get(sizes.getBottom());
			if(album.getExtras().get("" + album.getPageState().getNextPage()) != null){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				
				album.getPageState().turnToNextPage();
				msg.what = 100;
				bundle.putString("action", action);
				msg.setData(bundle);
				controller.handler.sendMessage(msg);
			}else{
				result = controller.service.loadAlbumPhotos(controller.browseModel, action);
				if(result.equalsIgnoreCase("true"))
				{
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
	
}
