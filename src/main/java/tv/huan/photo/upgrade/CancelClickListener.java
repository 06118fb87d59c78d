/*
 * Cancel button handler: stops progress observation, removes the download if one was enqueued, and
 * closes the top dialog so the next one in the stack shows.
 */
package tv.huan.photo.upgrade;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final UpgradeDialog owner;

    CancelClickListener(UpgradeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.getContext().getContentResolver().unregisterContentObserver(owner.observer);
        if (owner.downloadId != -1) {
            owner.downloadManager.remove(owner.downloadId);
        }
        owner.stack.dismissTop();
    }
}
