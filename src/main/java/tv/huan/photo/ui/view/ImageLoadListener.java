package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.huan.photo.R;

/**
 * Each callback expects view to be an ImageView. Each one replaces the image and sets its scale
 * type.
 */
class ImageLoadListener implements com.c.a.b.f.a_2 {
	final FavoritesView owner;
	AnimationDrawable animation;

	ImageLoadListener(FavoritesView favoritesView) {
		owner = favoritesView;
		animation = null;
	}

	@Override
	public void a(String imageUri, View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) view).setImageResource(R.drawable.loading);
	}

	/**
	 * Once a bitmap arrives, the parent is tagged "c". The parent must be a RelativeLayout.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) view).setImageBitmap(loadedImage);
		((RelativeLayout) view.getParent()).setTag("c");
	}

	/**
	 * The error image is shown whatever the reason.
	 */
	@Override
	public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
		failReason.a();
		com.c.a.b.a.c type = failReason.a();
		if (type != com.c.a.b.a.c.DECODING_ERROR && type != com.c.a.b.a.c.IO_ERROR
				&& type != com.c.a.b.a.c.NETWORK_DENIED && type != com.c.a.b.a.c.OUT_OF_MEMORY) {
			com.c.a.b.a.c fallbackType = com.c.a.b.a.c.UNKNOWN;
		}
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) view).setImageResource(R.drawable.loading_error);
	}

	/**
	 * Also tags the view with the error drawable id, which no other method here sets.
	 */
	@Override
	public void b(String imageUri, View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView) view).setImageResource(R.drawable.loading_error);
		((ImageView) view).setTag(R.drawable.loading_error);
	}
}
