/*
 * Continue-button handler for the Sina retry dialog: it closes the dialog and starts a new
 * ShareSinaTask on the same view, because a finished task cannot be executed again.
 */
package tv.huan.photo.ui.view;

import android.view.View;

class RetrySinaClickListener implements View.OnClickListener {
       final ShareSinaTask task;
            RetrySinaClickListener(final ShareSinaTask task) {
                super();
                   this.task=task;
             }
            @Override
            public void onClick(View v) {
            	 task.owner.retryDialog.dismiss();
                 ShareSinaTask shareTask = new ShareSinaTask(task.owner) ;
                 shareTask.execute();
            }

}
