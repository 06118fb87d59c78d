/*
 * Builds an account-entry panel from the addbaidu layout and wires its enter and cancel buttons to
 * listeners that hold this view as owner. On the enter path, BaiduLoginTask reads the panel's
 * fields and calls accountService. It reports back through the package-visible toast,
 * loadingDialog and handler, so those fields are the state the view shares with its listener and
 * task.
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

public class AddBaiduView extends RelativeLayout {

	private String tag = "AddBaiduView";
	MsgToast toast;// 通知提示
	PhotoApi accountService;
	public Context context;
	public View rootView;
	public Handler handler;
	LoadingDialog loadingDialog;

	public AddBaiduView(Context context, ViewBundle bundles) {
		super(context);
		accountService = PhotoApp.getInstance().getUserService();
		this.handler = bundles.handler;
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.addbaidu,
				this, true);
		toast = new MsgToast(context);
		rootView.findViewById(R.id.enter).setOnClickListener(
				new BaiduEnterListener(this));
		rootView.findViewById(R.id.cancel).setOnClickListener(
				new BaiduCancelListener(this));

	}

	/**
	 * Creates the dialog on the first call and reuses it on later calls. Any exception while
	 * showing it is only logged.
	 */
	final void showLoading() {
		try {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
	}

	final void hideLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
