/*
 * Worker that asks the user service for a new uid and stores it on the app. A null, empty or "0"
 * uid sends 680; any other uid sends 670 and is saved under "uid".
 */
package tv.huan.photo.app;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

/**
 * 创建一个新的用户，并保存用户编号
 *
 */
class UserCreator implements Runnable {
	final PhotoApp app;
	private final Handler handler;

	UserCreator(PhotoApp app, Handler handler) {
		this.app = app;
		this.handler = handler;
	}

	@Override
	public void run() {
		app.userId = app.getUserService().requestUid();
		if (app.userId == null
				|| "".equalsIgnoreCase(app.userId)
				|| "0".equalsIgnoreCase(app.userId)) {
			Log.e("photo", "创建用户失败，请检查网络");
			handler.sendEmptyMessage(680);
		} else {
			// 670 goes out before the commit, so the receiver may run before the uid is on disk.
			handler.sendEmptyMessage(670);
			SharedPreferences.Editor editor = app.prefs.edit();
			editor.putString("uid", app.userId);
			editor.commit();
		}
	}
}
