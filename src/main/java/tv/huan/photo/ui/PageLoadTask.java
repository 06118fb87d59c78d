/*
 * Runs on a worker thread started by PubCenterView for message 70. It asks PhotoApi to load a page
 * for the given action, then posts the outcome to the view's handler, so
 * PubCenterView.handleMessage updates the screen on the handler's thread. The branch it takes
 * depends on the static pubState, read when run starts. In the large-photo state it also sets the
 * item index of the shared Sizes cursor before replying.
 */
package tv.huan.photo.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import tv.huan.photo.model.Bounds;
import tv.huan.photo.model.Sizes;

/**
 * Loads a page through PhotoApi off the UI thread. Reports 80 with the action on success, or
 * 90 with the returned text as the error.
 */
class PageLoadTask implements Runnable{
private final String action;
final PubCenterView pubCenterView;
PageLoadTask(PubCenterView pubcenterview, String action)
{
	pubCenterView=pubcenterview;
    this.action = action;
   }
	@Override
	public void run() {
	// In the cursor, width holds the page and height the item index. This task only changes the
	// height.
	Sizes sizes = pubCenterView.layoutConfig.getSizes();
	String status ;
	// 500 is the single-photo state and 510 the photo-wall state. Any other value loads nothing
	// and posts no message.
	switch (PubCenterView.pubState) {
	case 500:
		status = pubCenterView.photoApi.loadPubCenterPage(
				pubCenterView.layoutConfig, action);
		// loadPubCenterPage returns "true" on success, and any other string becomes the shown error.
		if (status.equalsIgnoreCase("true")) {	
			int currentPage = pubCenterView.navigator.getCurrentPage();
			// Page bounds are keyed by the current page number as a string. The getRight value of
			// that entry seeds the index, so a right of 9 gives index 8 for prev.
			int itemSize = ((Bounds) pubCenterView.layoutConfig.
					getPageBounds().get(currentPage+"")).getRight();
			int itemCurrent = itemSize;
			if (action.equalsIgnoreCase("new")) {
				// The new and next actions start at the first item, index 0. The flash action
				// leaves the cursor as it is.
				sizes.setHeight(0);
			} else if (action.equalsIgnoreCase("prev")) {
				itemCurrent--;
				sizes.setHeight(itemCurrent);

			} else if (action.equalsIgnoreCase("next")) {
				sizes.setHeight(0);
			} else if (action.equalsIgnoreCase("flash")) {

			}	
			// The reply carries the same action, so case 80 in handleMessage can rebuild the large
			// view or the wall with matching focus.
			Message message = new Message();
			Bundle data = new Bundle();
			message.what = 80;
			data.putString("action", action);
			message.setData(data);
			pubCenterView.handler.sendMessage(message);	
		} else {
			Message message = new Message();
			message.what = 90;
			Bundle data = new Bundle();
			data.putString("error", status);
			message.setData(data);
			pubCenterView.handler.sendMessage(message);
		}
		Log.i("", "page==" + sizes.getWidth() + "||itemindex=="
				+ sizes.getHeight());
		break;
	case 510:
		// In the wall state no cursor change is made, and the reply only carries the action.
		status = pubCenterView.photoApi.loadPubCenterPage(
				pubCenterView.layoutConfig, action);
		if (status.equalsIgnoreCase("true")) {
			Message message = new Message();
			Bundle data = new Bundle();
			message.what = 80;
			data.putString("action", action);
			message.setData(data);
			pubCenterView.handler.sendMessage(message);
			
		} else {
			Message message = new Message();
			message.what = 90;
			Bundle data = new Bundle();
			data.putString("error", status);
			message.setData(data);
			pubCenterView.handler.sendMessage(message);
		}
		break;
	default:
	{
	break;	
	}
	}
}

}
