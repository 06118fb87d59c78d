/*
 * Continue-button handler for the QQ retry dialog: it dismisses the dialog, then runs a fresh
 * ShareQqTask for the same view, since an AsyncTask can execute only once.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class RetryQqClickListener implements View.OnClickListener {
        final ShareQqTask task;
            RetryQqClickListener(ShareQqTask task) {
                super();
               this.task=task;
             }
            @Override
            public void onClick(View v) {
            	 task.owner.retryDialog.dismiss();
               ShareQqTask shareTask = new ShareQqTask(task.owner) ;
               shareTask.execute();
            }

}
