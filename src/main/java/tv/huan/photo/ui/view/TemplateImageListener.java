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
 * Image callbacks for PhotoTemplateView cells. Every method casts the view to ImageView, so it
 * must only be given ImageView targets. A view the loader hands on as null (collected once its
 * page went) is left alone.
 */
class TemplateImageListener implements ImageLoadingListener{
	AnimationDrawable animation;
	final PhotoTemplateView owner;
	TemplateImageListener(PhotoTemplateView templateView){
		this.owner=templateView;
		animation = null;
	}
	@Override
	public void onLoadingStarted(String arg0, View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);			
		((ImageView)view).setImageResource(R.drawable.loading);
		
	}
	@Override
	public void onLoadingComplete(String arg0, View view, Bitmap loadedImage) {
		if (view == null) return;
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);	
		((ImageView)view).setImageBitmap(loadedImage);
		((RelativeLayout) view.getParent()).setTag("c");
	}
	@Override
	public void onLoadingFailed(String arg0, View view,
			FailReason failReason) {
		if (view == null) return;
		// The error drawable is shown whatever the reason.
		
		
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);			
		((ImageView)view).setImageResource(R.drawable.loading_error);
		
	}
	/**
	 * Shows the error drawable cropped, and tags the view with that resource id.
	 */
	@Override
	public void onLoadingCancelled(String arg0, View view) {
		if (view == null) return;
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView)view).setImageResource(R.drawable.loading_error);
		((ImageView)view).setTag(R.drawable.loading_error);
	}
}
