package tv.huan.photo.ui.view;

import android.view.View;

class RetrySinaClickListener implements View.OnClickListener {
       final ShareSinaTask owner;
            RetrySinaClickListener(final ShareSinaTask owner) {
                super();
                   this.owner=owner;
             }
            @Override
            public void onClick(View v) {
            	 owner.owner.retryDialog.dismiss();
                 // An AsyncTask instance runs only once, so each retry needs a new task.
                 ShareSinaTask shareTask = new ShareSinaTask(owner.owner) ;
                 shareTask.execute();
            }

}
