/*
 * Inflates the add-account form and holds the handler, toast and API that its listeners and task
 * share. It shows or hides one loading dialog that is created on first use. The enter button
 * starts Add163Task, and the cancel button sends 370.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.ui.ViewBundle;

public class Add163View extends RelativeLayout {
	View rootView;
	public Handler handler;
	public Context context;
	LoadingDialog dialog;
	MsgToast toast;
	private String tag="Add163Activity";
	PhotoApi userService = PhotoApp.getInstance().getUserService();
	public Add163View(Context context,ViewBundle bundle) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.add163, this, true);
    	this.context=context;
    	this.handler=bundle.handler;
		toast = new MsgToast(context);
		rootView.findViewById(R.id.enter).setOnClickListener(new Add163ClickListener(this));
		rootView.findViewById(R.id.cancel).setOnClickListener(new Add163CancelListener(this));
	}

	/**
	 * Creates the dialog on first use and reuses it after that; a failure to show it is logged,
	 * not thrown.
	 */
	final void showLoading() {
		try {
			if (dialog == null)
				dialog = new LoadingDialog(context);
			dialog.show();
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so a second call, or a call before
	 * showLoading, does nothing.
	 */
	final void hideLoading() {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	

}
