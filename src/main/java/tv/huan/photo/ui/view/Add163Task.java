/*
 * Adds the account off the main thread and reports the outcome on it. doInBackground reads the
 * user name and calls the API. onPostExecute shows a toast, sends 370 on success and hides the
 * loading dialog.
 */
package tv.huan.photo.ui.view;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.EditText;

import tv.huan.photo.R;

class Add163Task extends AsyncTask {
	final Add163View owner;

	Add163Task(Add163View view) {
		owner=view;
	}

	protected String addAccount(String... str) {
		EditText editText = (EditText) owner.findViewById(R.id.user_name);
		String username = editText.getText().toString();
		// An empty name skips the API call and returns the error text, which is not "0", so
		// showResult treats it as a failure.
		if (username.length() == 0)
			return owner.context.getString(R.string.msg_error_null);
		return  owner.userService.addAccount(username, "", "163");
	}

	protected void showResult(String result) {
		// Only the reply "0" takes the success path; any other string goes into the toast
		// unchanged.
		if (result.equals("0")) {
			owner.toast.setText(R.string.msg_bsuccess);
			owner.toast.show();
			Message message = new Message();
			message.what = 370;
			owner.handler.sendMessage(message);
		} else {
			owner.toast.setMessage(result);
			owner.toast.show();
		}
		owner.hideLoading();
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return addAccount((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}
}
