/*
 * Posts the token through HttpConnect and reports the response's error.code through the owner's
 * toast. Whatever the outcome, it then signals callbackHandler with message 0, clears all WebView
 * cookies and sends message 370 to the handler, in that order.
 */
package tv.huan.photo.ui.view;

import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;

import org.json.JSONException;
import org.json.JSONObject;

import tv.huan.photo.R;
import tv.huan.photo.data.HttpConnect;

class Login360Task implements Runnable {
	private String token;
	final Add360View owner;

	public Login360Task(Add360View owner,String token) {
		this.owner = owner;
		this.token = token;
	}

	@Override
	public void run() {

		HttpConnect con = new HttpConnect();
		if (!con.postText(token, "")) {

			owner.toast.setText(R.string.msg_network);
			owner.toast.show();
		}

		// 请求失败后仍会尝试解析响应
		try {
			JSONObject jo = new JSONObject(con.getResponse());
			Log.i(owner.tag, "360 callback==" + jo);
			// Success requires error.code to equal the string "0". A missing field or an
			// unparsable body lands in the catch and shows the failure text.
			if (jo.getJSONObject("error").getString("code").equals("0")) {
				owner.toast.setText(R.string.msg_bsuccess);
				owner.toast.show();
				

			} else {
				owner.toast.setText(R.string.msg_bfail);
				owner.toast.show();
			}
		} catch (JSONException e) {
			owner.toast.setText(R.string.msg_bfail);
			owner.toast.show();
		}

		owner.callbackHandler.sendEmptyMessage(0);
		CookieManager.getInstance().removeAllCookie();
		Message msg = new Message();
		msg.what = 370;
		owner.handler.sendMessage(msg);

	}
}
