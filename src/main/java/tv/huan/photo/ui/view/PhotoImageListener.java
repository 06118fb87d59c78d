/*
 * Fills a wall ImageView as the image loader reports each stage: a loading picture at the start,
 * the bitmap on success, and an error picture on failure or cancel. PhotoWallView.buildWall
 * creates a new instance for each image.
 */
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
 * Callbacks for wall images. Every method casts the view to ImageView, so only ImageViews may be
 * passed. A view the loader hands on as null (collected once its page went) is left alone.
 */
class PhotoImageListener implements ImageLoadingListener {
	final PhotoWallView owner;

	PhotoImageListener(PhotoWallView owner) {this.owner = owner;}
	
	AnimationDrawable animation=null;
	

	/**
	 * FIT_XY stretches the drawable to the view's laid-out size and ignores its aspect ratio.
	 */
	@Override
	public void onLoadingStarted(String paramString, View paramView) {
		((ImageView) paramView).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) paramView).setImageResource(R.drawable.loading);

	}
	/**
	 * The tag "c" is set on the parent layout only here, so it marks items whose bitmap arrived;
	 * the parent must be a RelativeLayout or the cast fails.
	 */
	@Override
	public void onLoadingComplete(String paramString, View paramView,
			Bitmap paramBitmap) {
		if (paramView == null) return;
		((ImageView) paramView).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) paramView).setImageBitmap(paramBitmap);
		((RelativeLayout) paramView.getParent()).setTag("c");

	}

	@Override
	public void onLoadingFailed(String paramString, View paramView,
			FailReason paramFailReason) {
		if (paramView == null) return;
		((ImageView) paramView).setScaleType(ImageView.ScaleType.FIT_XY);
		((ImageView) paramView).setImageResource(R.drawable.loading_error);

	}

	/**
	 * A cancel differs from a failure: it uses CENTER_CROP instead of FIT_XY and stores the error
	 * drawable's id as the image view's own tag, which the failure path never sets.
	 */
	@Override
	public void onLoadingCancelled(String paramString, View paramView) {
		if (paramView == null) return;
		((ImageView) paramView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView) paramView).setImageResource(R.drawable.loading_error);
		((ImageView)paramView).setTag(R.drawable.loading_error);
		

	}
	
	

}
