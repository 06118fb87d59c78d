package tv.huan.photo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import tv.huan.photo.R;

/**
 * Fills the ImageView handed to each callback; the view must be an ImageView or the cast fails.
 * Waiting and error drawables use CENTER_INSIDE, like the slide pages. A view the loader hands
 * on as null (collected once the slideshow dropped it) is left alone.
 */
class SlideImageListener implements ImageLoadingListener {

	private final SlideShowView slideView;

	SlideImageListener(SlideShowView slideshowview)

	{
		this.slideView = slideshowview;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.waiting_animation_background);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view == null) return;
		ImageView imageView = (ImageView) view;
		imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view == null) return;
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.err);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (view == null) return;
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.waiting_animation_background);
	}

}
