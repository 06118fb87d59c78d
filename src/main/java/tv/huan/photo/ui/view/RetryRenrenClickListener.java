package tv.huan.photo.ui.view;

import android.view.View;

class RetryRenrenClickListener implements View.OnClickListener {
        final ShareRenrenTask owner;
            RetryRenrenClickListener(final ShareRenrenTask owner) {
                super();
                   this.owner=owner;
            }
            @Override
            public void onClick(View v) {
             	 owner.owner.retryDialog.dismiss();
            	 // An AsyncTask instance runs only once, so each retry needs a new task.
            	 ShareRenrenTask shareTask = new ShareRenrenTask(owner.owner) ;
                shareTask.execute();
            }

}
