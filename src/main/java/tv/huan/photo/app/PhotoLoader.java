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
		// The result is ignored: 670 is sent whatever isAvailable returns.
		app.getUserService().isAvailable();
		handler.sendEmptyMessage(670);
	}
}
