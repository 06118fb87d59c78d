/*
 * A loading dialog that plays a frame animation and closes itself after a timeout. onCreate
 * inflates the layout, creates the handler and schedules a TimerTask that posts message 1 after 40
 * seconds. onStart starts a thread that waits until the image is visible, then posts message 0,
 * which the handler turns into starting the animation. The animation and handler are created in
 * onCreate, so onStart and the timeout depend on onCreate having run first.
 */
package tv.huan.photo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import tv.huan.photo.R;

public class LoadingDialog extends Dialog 
{
	private Context context;
	private TimerTask timeoutTask;
	Timer timer;
	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * Reset to false on each start and set to true by the poll thread after it sends its one
	 * message, which ends that thread's loop.
	 */
	boolean finished = false;
	
	ImageView animImage;
	AnimationDrawable frameAnimation;
	LoadingHandler handler;
	
	public LoadingDialog(Context context)
	{
		super(context, R.style.App_Loading_Dialog);		
		this.context = context;
	}

	private void scheduleTimeout()
	{
		if (this.timer == null)
		  this.timer = new Timer();

		if (this.timeoutTask == null)
		  this.timeoutTask = new LoadingTimeoutTask(LoadingDialog.this);

		this.timer.schedule(this.timeoutTask, 40000L);//40秒有效，超过自动消失
	}

	public void dismiss()
	{
		try
		{
			super.dismiss();
		} catch (Exception e) {
			Log.e("ErrorDialog", e.toString());
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d("LoadDialog", "Oncreate");
		setContentView(R.layout.app_loading_dialog);
		animImage = (ImageView)findViewById(R.id.animimage);
		frameAnimation = (AnimationDrawable) animImage.getBackground();
		
		handler = new LoadingHandler(this);
		scheduleTimeout();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back always closes the dialog and is consumed, and cancel runs first only when a cancel
		// listener is set. Other keys return false.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (this.cancelListener != null) {
			  cancel();
			}
			dismiss();
			result = true;
		}
		return result;
	}

	protected void onStart() {
		super.onStart();
		finished = false;
		LoadingPollThread thread = new LoadingPollThread(this, this.handler);
		thread.start();
	}

	protected void onStop() {
		// Stopping here keeps the animation from running after the dialog leaves the screen.
		frameAnimation.stop();
		Log.d("LoadDialog", "WaitingDialog is dismiss " );
		super.onStop();
	}

	public void show()
	{
		try
		{
			super.show();
		} catch (Exception e) {
			Log.e("ErrorDialog", e.toString());
		}
	}
}
