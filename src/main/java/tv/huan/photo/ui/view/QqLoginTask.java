/*
 * Logs in for an AddQQView through AsyncTask. doInBackground delegates to doLogin, and its string
 * result reaches onLoginResult through onPostExecute.
 */
package tv.huan.photo.ui.view;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.EditText;

import tv.huan.photo.R;

class QqLoginTask extends AsyncTask {
	final AddQQView owner;

	QqLoginTask(AddQQView addqqView) {
		super();
		owner = addqqView;
	}

	protected String doLogin(String... params) {

		owner.showLoading();
		String userName = ((EditText) owner.findViewById(R.id.user_name)).getText()
				.toString();
		String password = ((EditText) owner.findViewById(R.id.password)).getText()
				.toString();
		// If either field is empty, this returns the msg_error_null text instead of calling
		// addAccount. That text then goes through the same "0" check as a real reply.
		if (userName.length() == 0 || password.length() == 0) {

			return owner.context.getString(R.string.msg_error_null);
		} else {

			return owner.accountService.addAccount(userName, password, "qq");
		}
	}

	protected void onLoginResult(String result) {

		// Both branches end by hiding the loading dialog.
		if (result.equals("0")) {
			// to bind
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
