/*
 * Logs in for an AddBaiduView through AsyncTask. doInBackground casts its arguments and calls
 * doLogin, which reads both fields and returns the reply from addAccount. onPostExecute passes
 * that reply to onLoginResult.
 */
package tv.huan.photo.ui.view;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.EditText;

import tv.huan.photo.R;

class BaiduLoginTask extends AsyncTask {
	final AddBaiduView owner;

	BaiduLoginTask(AddBaiduView addBaiduView) {
		super();
		owner=addBaiduView;
	}
	/**
	 * Runs through doInBackground. Unlike QqLoginTask, empty fields are passed to addAccount
	 * unchecked.
	 */
	protected String doLogin(String... params) {
		
		owner.showLoading();
		String userName = ((EditText) owner.findViewById(R.id.user_name))
				.getText().toString();
		String password = ((EditText) owner.findViewById(R.id.password))
				.getText().toString();
		
		return owner.accountService.addAccount(userName, password,
				"baidu");
	}

	protected void onLoginResult(String result) {
		
		// Only "0" counts as success, and success closes the panel with message 370. Any other
		// string is shown as the error, and a null result throws here.
		if (result.equals("0")) {
			 //to bind
			owner.toast.setText(R.string.msg_bsuccess);
			owner.toast.show();
			 Message msg = new Message();
			 msg.what = 370;
             owner.handler.sendMessage(msg);
		} else {
			
			owner.toast.setMessage(result);
			// 错误
			owner.toast.show();
		}
		owner.hideLoading();
		super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return doLogin((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onLoginResult((String) result);
	}
}
