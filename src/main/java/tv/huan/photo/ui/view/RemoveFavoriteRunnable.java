package tv.huan.photo.ui.view;

/**
 * Runs on a worker thread. Only a reply equal to "true", ignoring case, posts message 190; any
 * other reply posts nothing.
 */
class RemoveFavoriteRunnable implements Runnable {
        final LargerImageView owner ;
        RemoveFavoriteRunnable( final LargerImageView owner ) {
    	    	this.owner =owner;
               
        }
        @Override
        public void run() {
        	 String url = owner.photo.getUrl();
            String title = owner.photo.getTitle() ;
            String success = owner.favoriteApi.deleteFavorite(url, title) ; 
            if(success.equalsIgnoreCase("true"))
            {
            owner.handler.sendEmptyMessage(190);
            }
        }
    }
