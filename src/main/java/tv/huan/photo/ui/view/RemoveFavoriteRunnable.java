/*
 * Worker-thread body for removeFavorite: passes the photo's url and title to
 * favoriteApi.deleteFavorite and posts 190 to the owner's handler only on a case-insensitive
 * "true"; any other reply is dropped silently.
 */
package tv.huan.photo.ui.view;

class RemoveFavoriteRunnable implements Runnable {
        final LargerImageView owner ;
        RemoveFavoriteRunnable( final LargerImageView owner ) {
    	    	this.owner =owner;
               
        }
        @Override
        public void run() {
        	 String aid = owner.photo.getUrl();
            String pid = owner.photo.getTitle() ;
            String reply = owner.favoriteApi.deleteFavorite(aid, pid) ; 
            if(reply.equalsIgnoreCase("true"))
            {
            owner.handler.sendEmptyMessage(190);
            }
        }
    }
