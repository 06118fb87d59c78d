package tv.huan.photo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.huan.photo.util.CommonUtil;

class NetworkReceiver extends BroadcastReceiver {

	final MainActivity activity;

	NetworkReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Updates networkConnected on every broadcast and posts 580 when the connection is lost. It
	 * posts 590 on reconnect, except that one reconnect is skipped while firstLaunch is set,
	 * and the flag is then cleared.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (CommonUtil.isNetworkConnected(context)) {
			activity.networkConnected = true;
			if (activity.firstLaunch) {
				activity.firstLaunch = false;
			} else {
				activity.handler.sendEmptyMessage(590);
			}
		} else {
			activity.networkConnected = false;
			activity.handler.sendEmptyMessage(580);
		}

	}
}
