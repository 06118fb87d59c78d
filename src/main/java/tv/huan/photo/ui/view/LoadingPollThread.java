/*
 * Loops until the dialog's image is visible, then posts message 0 to the handler once and sets
 * finished so the loop stops.
 */
package tv.huan.photo.ui.view;

import android.os.Handler;
import android.view.View;

class LoadingPollThread extends Thread {
	final LoadingDialog owner;
	private Handler handler;

	public LoadingPollThread(LoadingDialog loadingDialog, Handler handler) {
		this.owner = loadingDialog;
		this.handler = handler;
	}

	public void run() {
		while (!this.owner.finished) {
			if (this.owner.animImage.getVisibility() == View.VISIBLE) {
				this.handler.sendEmptyMessage(0);
				this.owner.finished = true;
			}
		}
	}
}
