package tv.huan.photo.ui.view;

import android.view.View;

class RetryQqClickListener implements View.OnClickListener {
        final ShareQqTask owner;
            RetryQqClickListener(ShareQqTask owner) {
                super();
               this.owner=owner;
             }
            @Override
            public void onClick(View v) {
            	 owner.owner.retryDialog.dismiss();
               // An AsyncTask instance runs only once, so each retry needs a new task.
               ShareQqTask shareTask = new ShareQqTask(owner.owner) ;
               shareTask.execute();
            }

}
