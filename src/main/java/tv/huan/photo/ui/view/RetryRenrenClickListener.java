/*
 * Continue-button handler for the Renren retry dialog: it dismisses the dialog first, so if the
 * new ShareRenrenTask for the same view fails again it can show a fresh retry dialog.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class RetryRenrenClickListener implements View.OnClickListener {
        final ShareRenrenTask task;
            RetryRenrenClickListener(final ShareRenrenTask task) {
                super();
                   this.task=task;
            }
            @Override
            public void onClick(View v) {
             	 task.owner.retryDialog.dismiss();
            	 ShareRenrenTask shareTask = new ShareRenrenTask(task.owner) ;
                shareTask.execute();
            }

}
