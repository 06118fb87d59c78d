/*
 * Shows a web view for the camera360 sign-in. The constructor sets up the view, starts Add360Task
 * to fetch the OAuth URL and shows a loading dialog that the task hides. url, webView, toast and
 * userService are package fields that Add360Task and Add360WebClient read and write. handler comes
 * from the bundle, and callbackHandler routes its messages to handleMessage on this view.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.ui.ViewBundle;

public class Add360View extends RelativeLayout implements Handler.Callback {
	public Handler handler;
	public Context context;
	View rootView;
	WebView webView;
	LoadingDialog dialog;
	/**
	 * Bound to this view as its Callback on the thread that builds the view; a message with what 0
	 * sent to it clears the web view.
	 */
	Handler callbackHandler;
	String url;
	MsgToast toast;
	String tag="Add360Activity";
	PhotoApi userService=PhotoApp.getInstance().getUserService();
	public Add360View(Context context,ViewBundle bundle) {
		
		super(context);
		this.handler=bundle.handler;
		callbackHandler=new Handler(this);
		
		
		this.context=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		this.rootView = inflater.inflate(R.layout.add360, this, true);
		this.toast = new MsgToast(context);
		webView = (WebView) rootView.findViewById(R.id.add360_webview);
		// JavaScript is enabled for the sign-in page, and LOAD_NO_CACHE makes each load fetch
		// fresh content.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings setting = webView.getSettings();
		// A wide viewport with overview mode lays the page out at its own width, then zooms out to
		// fit the view.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		// These focus settings let key navigation move into the page content.
		webView.setFocusable(true);
		webView.requestFocus();
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 支持获得焦点
		webView.setFocusableInTouchMode(true);
		webView.getSettings().setNeedInitialFocus(true);
		// The task starts before showLoading. When the view is built on the main thread, the
		// task's result can only be delivered after the constructor returns, so the dialog is up
		// before hideLoading runs.
		new Add360Task(this).execute(new String[0]);
		showLoading();
		
		
	}

	
	private void showLoading() {
		try {
			if (dialog == null)
				dialog = new LoadingDialog(context);
			dialog.show();
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
	}

	final void hideLoading() {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean handleMessage(Message msg) {
		// Only code 0 does anything. Returning false passes the message on to
		// Handler.handleMessage, which a plain Handler leaves empty.
		if(msg.what==0){
			webView.clearCache(true);  
			webView.clearView();
		}
		return false;
	}

}
