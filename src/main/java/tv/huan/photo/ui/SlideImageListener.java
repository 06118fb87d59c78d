package tv.huan.photo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.c.a.b.a.b;
import com.c.a.b.f.a_2;

import tv.huan.photo.R;

/**
 * Fills the ImageView handed to each callback; the view must be an ImageView or the cast fails.
 * Waiting and error drawables use CENTER_INSIDE, like the slide pages.
 */
class SlideImageListener implements a_2 {

	private final SlideShowView slideView;

	SlideImageListener(SlideShowView slideshowview)

	{
		this.slideView = slideshowview;
	}

	@Override
	public void a(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.waiting_animation_background);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		ImageView imageView = (ImageView) view;
		imageView.setImageBitmap(loadedImage);
	}

	@Override
	public void a(String imageUri, View view, b failReason) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.err);
	}

	@Override
	public void b(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.drawable.waiting_animation_background);
	}

}
