/*
 * Loads the top-level folder list on a background thread, started when AlbumsView handles message
 * 610. For "new" it loads the space in browseModel.space and then the folders; for "next" it loads
 * only the folders. Results go back through owner.handler: 310 asks AlbumsView to render the
 * current state's page, and 320 shows an error toast. A service result of "true", in any letter
 * case, is success, and any other string is taken as the error text.
 */
package tv.huan.photo.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;


class BidListLoadTask implements Runnable
{
    private final String action;
    final AlbumsView owner;

    BidListLoadTask(AlbumsView albumsView,String action)
    {
            owner = albumsView;
            this.action = action;
    }
    public void run()
    {
            if (action.equalsIgnoreCase("new")) {

                    // loadSpace is reported with 330 or 340. loadFolders below runs whatever loadSpace
                    // returned.
                    String message =  owner.service.loadSpace(owner.browseModel.space);
                    // AlbumsView.handleMessage has no case for 330 or 340, so both reach its
                    // default branch there.
                    if(message.equalsIgnoreCase("true")){
                        Message msg = new Message();
                        Bundle extras = new Bundle();
                        extras.putString("action", action);
                        msg.setData(extras);
                        msg.what = 330;
                        owner.handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = 340;
                        Bundle extras = new Bundle();
                        extras.putString("action", action);
                        extras.putString("error", message);
                        msg.setData(extras);
                        owner.handler.sendMessage(msg);
                    }
                    message = owner.service.loadFolders(owner.browseModel, action);
                    if(message.equalsIgnoreCase("true")){
                        Message msg = new Message();
                        // AlbumsView renders 310 by its state, which is 520 whenever 610 is posted
                        // there, so this shows the folder list.
                        msg.what = 310;
                        Bundle extras = new Bundle();
                        extras.putString("action", action);
                        msg.setData(extras);
                        owner.handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = 320;
                        Bundle extras = new Bundle();
                        extras.putString("action", action);
                        extras.putString("error", message);
                        msg.setData(extras);
                        owner.handler.sendMessage(msg);

                    }

            } else if (action.equalsIgnoreCase("next")) {
                    String message = owner.service.loadFolders(owner.browseModel, action);
                    if(message.equalsIgnoreCase("true")){
                        Message msg = new Message();
                        Bundle extras = new Bundle();
                        msg.what = 310;
                        extras.putString("action", action);
                        msg.setData(extras);
                        owner.handler.sendMessage(msg);
                    }else{
                        // This failure message has no "error" entry, so the handler's
                        // getString("error") yields null as the toast text.
                        Message msg = new Message();
                        Bundle extras = new Bundle();
                        extras.putString("action", action);
                        msg.setData(extras);
                        msg.what = 320;
                        owner.handler.sendMessage(msg);
                    }
            }

            // Logged after either branch, and also for any other action, which loads nothing.
            Log.i(AlbumsView.TAG, "AppMessageTag.STATE_BID_LIST  init over");
    }

}
