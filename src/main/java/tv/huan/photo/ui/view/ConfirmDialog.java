/*
 * A modal dialog with a message line and OK and Cancel buttons, built with the HuanDialog style
 * when it is constructed. show copies any held message into the text view before showing. Both
 * show and dismiss log and swallow exceptions instead of throwing them. Back is consumed without
 * closing the dialog. The cancel button closes it only when this class is set as that button's
 * click listener.
 */
package tv.huan.photo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tv.huan.photo.R;

public class ConfirmDialog extends Dialog
	implements View.OnClickListener
{
	public Button okButton;
	public Button cancelButton;
	public TextView messageView;
	private String message;

	public ConfirmDialog(Context context)
	{
		super(context, R.style.HuanDialog);
		// The layout is set and the views are found in the constructor, so the public button and
		// text fields can be used straight after construction, before onCreate runs.
		this.initViews();
	}

	public void initViews()
	{
		this.setContentView(R.layout.huan_dialog);
		this.okButton = (Button)findViewById(R.id.dialog_button_ok);
		this.cancelButton = (Button)findViewById(R.id.dialog_button_cancel);
		this.messageView = ((TextView)findViewById(R.id.dialog_message));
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

	public void onClick(View view)
	{
		if (this.cancelButton == view)
			dismiss();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Back is claimed here and not passed on to Dialog's own handling. Other
	 * keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	public void show()
	{
		try
		{
			if (this.messageView != null && this.message != null)
				this.messageView.setText(this.message);
			super.show();
		} catch (Exception e) {
			Log.e("ErrorDialog", e.toString());
		}
	}
}
