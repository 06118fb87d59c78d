/*
 * A centred toast that reports a favourite being added or removed, using its own inflated layout.
 * Call setFavorite before show to choose the icon and text; otherwise the layout shows as
 * inflated.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;

public class FavToast extends Toast
{
	private Context context;
	float scale = PhotoApp.getInstance().getDensity();

	View toastView;

	public FavToast(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		this.toastView = LayoutInflater.from(this.context).inflate(R.layout.fav_toast, null);
		setView(this.toastView);
		// Centred, with no offset.
		setGravity(Gravity.CENTER, 0, 0);
	}

	/**
	 * True shows the heart icon with two lines of text. False shows the cancel icon and hides the
	 * second line. Because a reused toast may have that line hidden, the success branch makes it
	 * visible again.
	 */
	public void setFavorite(boolean success)
	{
		if (success)
		{
			((ImageView) this.toastView.findViewById(R.id.toast_icon)).setBackgroundResource(R.drawable.my_collection_heart);
			((TextView) this.toastView.findViewById(R.id.fav_toast_msg1)).setText(R.string.fav_success1);
			((TextView) this.toastView.findViewById(R.id.fav_toast_msg2)).setVisibility(View.VISIBLE);
			((TextView) this.toastView.findViewById(R.id.fav_toast_msg2)).setText(R.string.fav_success2);
		}
		else
		{
			((ImageView) this.toastView.findViewById(R.id.toast_icon)).setBackgroundResource(R.drawable.icon_cancel_fav);
			((TextView) this.toastView.findViewById(R.id.fav_toast_msg1)).setText(R.string.fav_cancel);
			((TextView) this.toastView.findViewById(R.id.fav_toast_msg2)).setVisibility(View.GONE);
		}
	}

	public void show()
	{
		super.show();
	}
}
