package tv.huan.photo.ui;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.Sizes;

/**
 * Background fetch for FavoritesView. It branches on the static favState read when run starts and
 * posts 240 with the action on success (260 when a large photo's page came back empty), or 250
 * with the result under "error". Combinations not listed post nothing.
 */
class FavFetchTask implements Runnable{
	
	final FavoritesView owner;
	private final String action;
	
	FavFetchTask(FavoritesView owner, String action)
	{
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void run() {
		Sizes sizes ;
		String result = "false";
		switch (FavoritesView.getFavState()) {
		case 500:
			if(action.equalsIgnoreCase("next")){
				// loadFavorites signals success with "true"; any other string becomes the error text.
				result = owner.service.loadFavorites(owner.store, action);
				if (result.equalsIgnoreCase("true")) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					msg.what = 240;
					bundle.putString("action", action);
					msg.setData(bundle);
					owner.handler.sendMessage(msg);
				} else {
					Message msg1 = new Message();
					msg1.what = 250;
					Bundle bundle = new Bundle();
					bundle.putString("error", result);
					msg1.setData(bundle);
					owner.handler.sendMessage(msg1);
				}
				
			}else if (action.equalsIgnoreCase("flash")) {
				/*
				 * 刷新后若当前索引超出本页范围，则退回到最后一项。
				 */
				sizes = owner.store.getSizes();
				result = owner.service.loadFavorites(owner.store, action);
				if (result.equalsIgnoreCase("true")) {
					 List<PhotoInfo> ls = (List<PhotoInfo>) owner.store
					 .getCache().get(owner.navigator.getCurrentPage() + "");
					 int size =ls.size();
					 Message msg = new Message();
					 Bundle bundle = new Bundle();
					 // An empty page (its last photo removed) goes back to the list through 260,
					 // which shows its no-data image; the height is left unclamped.
					 msg.what = 260;
					 if (size != 0) {
					 msg.what = 240;
					 // An index past the end falls back to the last photo. Example: 5 photos and
					 // height 5 or more gives height 4.
					 if(sizes.getHeight() >= size && size !=0)sizes.setHeight(size-1);
	                 }
	                 bundle.putString("action", action);
					msg.setData(bundle);
					owner.handler.sendMessage(msg);
				    } else {
					Message msg1 = new Message();
					msg1.what = 250;
					Bundle bundle = new Bundle();
					bundle.putString("error", result);
					msg1.setData(bundle);
					owner.handler.sendMessage(msg1);
				}
			}
			break;
		case 510:
			
			if(action.equalsIgnoreCase("new"))
	         {
	                result = owner.service.loadFavorites(owner.store, action);
	                if (result.equalsIgnoreCase("true")) {
	                       Message msg = new Message();
	                       Bundle bundle = new Bundle();
	                       msg.what = 240;
	                       bundle.putString("action", action);
	                       msg.setData(bundle);
	                       owner.handler.sendMessage(msg);
	                } else {
	                       Message msg1 = new Message();
	                       msg1.what = 250;
	                       Bundle bundle = new Bundle();
	                       bundle.putString("error", result + "");
	                       msg1.setData(bundle);
	                       owner.handler.sendMessage(msg1);
	                }
	         }else if (action.equalsIgnoreCase("next")) {
	                
	                // A next page below the cache size is shown from cache via 100 with no
	                // request. Otherwise loadFavorites asks for the navigator's next page, and its
	                // answer turns the navigator to that page.
	                int rpage = owner.navigator.getNextPage();
	                // This compares a page number with the count of cached entries. Example: with
	                // three cached entries, next page 2 is shown from cache and next page 3 is
	                // fetched.
	                if ((rpage < owner.pageMap.size())) {
	                       owner.navigator.turnToNextPage();
	                       Message msg = new Message();
	                       Bundle bundle = new Bundle();
	                       msg.what = 100;
	                       bundle.putString("action", action);
	                       msg.setData(bundle);
	                       owner.handler.sendMessage(msg);
	                } else {
	                       // If loadFavorites then fails, the navigator stays on the current page.
	                       sizes = owner.store.getSizes();
	                       sizes.setWidth(owner.navigator.getCurrentPage());
	                       result = owner.service.loadFavorites(owner.store, action);
	                       if (result.equalsIgnoreCase("true")) {
	                              Message msg = new Message();
	                              Bundle bundle = new Bundle();
	                              msg.what = 240;
	                              bundle.putString("action", action);
	                              msg.setData(bundle);
	                              owner.handler.sendMessage(msg);
	                       } else {
	                              Message msg1 = new Message();
	                              msg1.what = 250;
	                              Bundle bundle = new Bundle();
	                              bundle.putString("error", result);
	                              msg1.setData(bundle);
	                              owner.handler.sendMessage(msg1);
	                       }
	                }

	         }else if(action.equalsIgnoreCase("flash")){
					result = owner.service.loadFavorites(owner.store, action);
					if (result.equalsIgnoreCase("true")) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						msg.what = 240;
						bundle.putString("action", action);
						msg.setData(bundle);
						owner.handler.sendMessage(msg);
					} else {
						Message msg1 = new Message();
						msg1.what = 250;
						Bundle bundle = new Bundle();
						bundle.putString("error", "" + result);
						msg1.setData(bundle);
						owner.handler.sendMessage(msg1);
					}
				}
			break;
		default:
			break;
		}
		
	}
	
}
