/*
 * Timer task whose every tick posts message 650 to the slideshow's handler, so the next photo is
 * shown on that handler's thread.
 */
package tv.huan.photo.ui;

import android.util.Log;

import java.util.TimerTask;

class AutoPlayTask extends TimerTask {
	
	final SlideShowView slideView;
	
	AutoPlayTask(SlideShowView slideshowview)
	{
		super();
		slideView=slideshowview;
	}

	public void run() {
		Log.i("", "auto_play-------------");
		slideView.handler.sendEmptyMessage(650);
	}
}
