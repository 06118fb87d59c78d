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
	public void onLoadingComplete(String arg0, View view, Bitmap arg2) {
		if (view == null) return;
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);	
		((ImageView)view).setImageBitmap(arg2);
		((RelativeLayout) view.getParent()).setTag("c");
	}
	@Override
	public void onLoadingFailed(String arg0, View arg1,
			FailReason arg2) {
		if (arg1 == null) return;
		arg2.getType();
		FailReason.FailType failType = arg2.getType();
		// Failure types other than these four collapse to UNKNOWN. In every case the error
		// drawable is shown.
		if (failType != FailReason.FailType.DECODING_ERROR && failType != FailReason.FailType.IO_ERROR
				&& failType != FailReason.FailType.NETWORK_DENIED && failType != FailReason.FailType.OUT_OF_MEMORY) {
			failType = FailReason.FailType.UNKNOWN;
		}
		
		
		((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_XY);			
		((ImageView)arg1).setImageResource(R.drawable.loading_error);
		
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
