/*
 * Loads the album list of the folder under the cursor on a background thread, started when
 * AlbumsView handles message 620. It reads the Sizes cursor and page cache from the owner's
 * browseModel and calls owner.service.loadAlbums only when the wanted page is not cached. Results
 * go back through owner.handler. 100 or 310 ask AlbumsView to render the current state's page, and
 * 320 carries the loader's error text for a toast. A loader result of "true", in any letter case,
 * means success, and any other string is passed on as the error.
 */
package tv.huan.photo.ui;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import tv.huan.photo.model.Folder;
import tv.huan.photo.model.Sizes;

class AlbumLoadTask  implements Runnable{

    /**
     * View whose browseModel, service and handler the task uses; results are posted to its handler
     * instead of touching views from this thread.
     */
    final  AlbumsView owner;

    AlbumLoadTask(AlbumsView owner_, String action_) {
        owner = owner_;
        action = action_;
    }

    private final String action ;
    @Override
    public void run() {

        Sizes cursor = owner.browseModel.getSizes();
        Folder extras_list = (Folder) ((List) owner.browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop());
        // Only "new" and "next" are handled; any other action makes run do nothing.
        if (action.equalsIgnoreCase("new")) {
            String message = owner.service.loadAlbums(owner.browseModel, action);
            if (message.equalsIgnoreCase("true")) {
                // State switches to 530 before 310 is posted, so AlbumsView.handleMessage routes
                // the 310 to setAidPageData and the album list is shown.
                owner.setState(530);
                Message msg =  new Message();
                Bundle extras = new Bundle();
                msg.what = 310;
                extras.putString("action", action);
                msg.setData(extras);
                owner.handler.sendMessage(msg);
            } else {
                Message msg =  new Message();
                Bundle extras = new Bundle();
                extras.putString("action", action);
                extras.putString("error", message);
                msg.setData(extras);
                msg.what = 320;
                owner.handler.sendMessage(msg);
            }
        } else if (action.equalsIgnoreCase("next")) {
            Folder folder = (Folder) ((List) owner.browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop());
            int next = folder.getPageState().getNextPage();
            // The next album page may already be cached under its page number as a string key;
            // then the page is turned here and 100 renders it without a service call.
            if (folder.getExtras().get("" + next) != null) {
                Message msg = new Message();
                Bundle extras = new Bundle();
                folder.getPageState().turnToNextPage();
                owner.browseModel.getSizes().setRight(folder.getPageState().getCurrentPage());
                msg.what= 100;
                extras.putString("action", action);
                msg.setData(extras);
                owner.handler.sendMessage(msg);
            } else {
                // Not cached yet: fetch through the service, and leave the right cursor as it is
                // here.
                String message = owner.service.loadAlbums(owner.browseModel, action);
                if (message.equalsIgnoreCase("true")) {
                    Message msg = new Message();
                    Bundle extras = new Bundle();
                    msg.what = 310;
                    extras.putString("action", action);
                    msg.setData(extras);
                    owner.handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    Bundle extras = new Bundle();
                    extras.putString("action", action);
                    extras.putString("error", message);
                    msg.setData(extras);
                    msg.what = 320;
                    owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
