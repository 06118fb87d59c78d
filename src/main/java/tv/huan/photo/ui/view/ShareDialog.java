/*
 * A dialog holding a share picture, an info text, and close and continue buttons, sized from the
 * app's screen size and density. setupLayout runs from the constructor: it inflates share_dialog,
 * sets the text sizes and installs the content view, and setQrImage puts a bitmap in the image.
 * The close button, the continue button when this dialog is its listener, and the back key each
 * dismiss the dialog. show and dismiss log any failure instead of throwing it.
 */
package tv.huan.photo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * The density from the app, which turns the dp sizes below into pixel sizes.
	 */
	private float scale;

	public LinearLayout contentView;
	public Button closeButton;
	public Button continueButton;
	public TextView infoText;
	public ImageView shareImage;

	public Button getContinueButton() {
		return continueButton;
	}

	public ShareDialog(Context context) {
		super(context, R.style.ShareDialog);
		setupLayout(context);

	}
	public void setupLayout(Context context){
		LayoutInflater inflate = LayoutInflater.from(context);
		contentView = (LinearLayout) inflate.inflate(R.layout.share_dialog, null);
		int d_width = PhotoApp.getInstance().getDpWidth();
		int d_height = PhotoApp.getInstance().getDpHeight();
		scale=PhotoApp.getInstance().getDensity();
		// Half the screen width and 60% of its height, in pixels; a 960 by 540 dp screen at
		// density 2 gives 960 by 648.
		int width = (int) (d_width * 0.50f * scale);
		int height = (int) (d_height * 0.6f * scale);
		Log.i("Share_Dialog","d_width="+width);
		Log.i("Share_Dialog","d_height="+height);
		closeButton = (Button)contentView.findViewById(R.id.dialog_button_close);
		closeButton.setOnClickListener(this);
		// Only the close button is wired to this dialog here; getContinueButton lets callers
		// attach their own listener.
		continueButton=(Button)contentView.findViewById(R.id.dialog_button_continue);
		shareImage=(ImageView)contentView.findViewById(R.id.share_image_code);
		infoText=(TextView)contentView.findViewById(R.id.info_text);
		// The text size in dip scales with the screen width in dp; with a width of 960 and a
		// factor of 0.02 it is 19.2, and the int cast makes it 19.
		int textsize=(int) (d_width*PhotoApp.getScaleLarge());
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
		infoText.getPaint().setFakeBoldText(true);
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
		// These layout params carry the computed pixel size, which fixes the dialog's size.
		setContentView(contentView, new ViewGroup.LayoutParams(width, height));
		
	}
	public void setQrImage(Bitmap bm){
		this.shareImage.setImageBitmap(bm);
		
	}

	/**
	 * Any exception from the framework dismiss is logged and swallowed, so callers can dismiss
	 * without checking state.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			Log.e("ErrorDialog", e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		if (closeButton == v) {

			this.dismiss();
		} else if (continueButton == v) {
			this.dismiss();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed and closes the dialog; other keys return false without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			this.dismiss();
		}
		return result;
	}

	@Override
	public void show() {
		try {
			super.show();
			// Focus moves to the continue button once the dialog is shown, so key navigation
			// starts there; a failing show is logged and swallowed.
			continueButton.requestFocus();
		} catch (Exception e) {
			Log.e("ErrorDialog", e.toString());
		}
	}
}
