/*
 * On an upgrade result with at least one entry, builds an UpgradeDialog for the activity, hands it
 * to the activity's dialog stack and then advances that stack; an empty list shows nothing.
 */
package tv.huan.photo.ui;

import java.util.List;

import tv.huan.photo.json.entity.AppBase;
import tv.huan.photo.upgrade.UpgradeDialog;
import tv.huan.photo.upgrade.UpgradeListener;

class AppListCallback implements UpgradeListener {
	final MainActivity activity;

	AppListCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpgradeResult(List appList) {
		if (activity != null && appList.size() > 0) {
			if (activity != null) {
				UpgradeDialog uDialog = new UpgradeDialog(activity, null);
				// Only the first entry becomes the dialog's appInfo.
				uDialog.appInfo = (AppBase) appList.get(0);
				uDialog.setStack(activity.dialogStack);
				if (activity != null)
					activity.dialogStack.showNext();
			}
		}
	}

}
