/*
 * A centred toast with its own inflated layout, whose single text view can be set from a string or
 * a string resource. setMessage and setText both write to that one view, so the last call before
 * show wins.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.huan.photo.R;

public class MsgToast extends Toast 
{
	private Context context;
	private TextView msgView;

	public MsgToast(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.huantoast, null);
		setView(view);
		setGravity(Gravity.CENTER, 0, 0);
		this.msgView = ((TextView) view.findViewById(R.id.toast_msg));
	}

	public void setMessage(String message) {
		this.msgView.setText(message);
	}

	public void setText(int resId) {
		this.msgView.setText(resId);
	}
}
