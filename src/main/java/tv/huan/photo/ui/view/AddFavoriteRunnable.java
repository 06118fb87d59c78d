/*
 * Worker-thread body for addFavorite: sends the photo's url and title to favoriteApi.addFavorite
 * and posts 160 to the owner's handler only when the reply is "true", ignoring case.
 */
package tv.huan.photo.ui.view;

class AddFavoriteRunnable implements Runnable {
    final LargerImageView owner ;
    AddFavoriteRunnable( final LargerImageView owner ) {
            this.owner= owner ;
            
    }
        @Override
        public void run() {
        	 String aid = owner.photo.getUrl();
            String pid = owner.photo.getTitle() ;
            String reply = owner.favoriteApi.addFavorite(aid, pid) ; 
            if(reply.equalsIgnoreCase("true"))
            {
            	owner.handler.sendEmptyMessage(160);
            }
        }
    }
