package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import tv.huan.photo.R;

/**
 * Each callback expects view to be an ImageView. Each one replaces the image and sets its scale
 * type. A view the loader hands on as null (collected once its page went) is left alone.
 */
class ImageLoadListener implements ImageLoadingListener {
	final FavoritesView owner;
	AnimationDrawable animation;

	ImageLoadListener(FavoritesView favoritesView) {
		owner = favoritesView;
		animation = null;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) view).setImageResource(R.drawable.loading);
	}

	/**
	 * Once a bitmap arrives, the parent is tagged "c". The parent must be a RelativeLayout.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view == null) return;
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) view).setImageBitmap(loadedImage);
		((RelativeLayout) view.getParent()).setTag("c");
	}

	/**
	 * The error image is shown whatever the reason.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view == null) return;
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) view).setImageResource(R.drawable.loading_error);
	}

	/**
	 * Also tags the view with the error drawable id, which no other method here sets.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (view == null) return;
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView) view).setImageResource(R.drawable.loading_error);
		((ImageView) view).setTag(R.drawable.loading_error);
	}
}
