package tv.huan.photo.app;

import android.os.Handler;

/**
 * 已有用户时在后台调用用户服务，完成后通知界面
 *
 */
class PhotoLoader implements Runnable {
	final PhotoApp app;
	private final Handler handler;

	PhotoLoader(PhotoApp app, Handler handler) {
		this.app = app;
		this.handler = handler;
	}

	@Override
	public void run() {
		// 670 when the service knows the saved uid, 680 when it refuses or cannot be reached.
		handler.sendEmptyMessage(app.getUserService().loginAgain() ? 670 : 680);
	}
}
