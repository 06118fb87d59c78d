/*
 * Turns each change under the watched downloads URI into a progress refresh on the owning
 * UpgradeDialog, delivered through its progress handler.
 */
package tv.huan.photo.upgrade;

import android.database.ContentObserver;

class ProgressObserver extends ContentObserver {
    final UpgradeDialog owner;

    public ProgressObserver(UpgradeDialog dialog) {
        super(dialog.progressHandler);
        this.owner = dialog;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.refreshProgress();
    }
}
