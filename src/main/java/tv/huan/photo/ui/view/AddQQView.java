/*
 * Builds an account-entry panel from the addqq layout and wires enter, cancel and key listeners
 * that hold this view as owner. QqLoginTask reads the panel's fields and reports through the
 * shared toast, loadingDialog and handler. Cancel, the back key and a successful login each send
 * message 370 to the handler taken from the ViewBundle.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.ui.ViewBundle;

public class AddQQView extends RelativeLayout {
	private String tag = "AddQQView";
	MsgToast toast;// 通知提示
	PhotoApi accountService;
	public Context context;
	public View rootView;
	public Handler handler;
	LoadingDialog loadingDialog;

	public AddQQView(Context context, ViewBundle bundles) {
		super(context);
		accountService = PhotoApp.getInstance().getUserService();
		// The bundle's handler must be non-null, because every path that closes the panel uses it
		// without a check.
		this.handler = bundles.handler;
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.addqq, this,
				true);
		toast = new MsgToast(context);
		rootView.findViewById(R.id.enter).setOnClickListener(
				new QqEnterListener(this));
		rootView.findViewById(R.id.cancel).setOnClickListener(
				new QqCancelListener(this));
	    rootView.setOnKeyListener(new QqKeyListener(this));
		
	}

	/**
	 * Creates one dialog on the first call and reuses it afterwards. Any exception while showing
	 * it is logged, not thrown.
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
	/**
	 * 按下{@link KeyEvent#KEYCODE_BACK}返回键时向 handler 发送 370 消息
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Message msg = new Message();
			msg.what = 370;
			handler.sendMessage(msg);
			break;

		default:
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
