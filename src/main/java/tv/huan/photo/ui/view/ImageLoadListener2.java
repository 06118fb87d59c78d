/*
 * Drives the image view through the loader's callbacks: a loading drawable while fetching, an
 * error drawable on failure or cancel, and on success a copy that the owner scales to the pixel
 * bounds. Success also sets the owner's imageLoaded flag and stores the unscaled bitmap, which is
 * what a later share click sends.
 */
package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import tv.huan.photo.R;

/**
 * Load callbacks for LargerImageView. maxWidth and maxHeight are the pixel bounds passed on to
 * showScaledBitmap. A view the loader hands on as null (collected once its page went) is left
 * alone.
 */
class ImageLoadListener2 implements ImageLoadingListener {
    private final int maxWidth ;
    private final int maxHeight ;
    final LargerImageView owner ;
    ImageLoadListener2(final LargerImageView owner,int maxWidth, int maxHeight) {
        this.owner= owner ;
    	this.maxWidth = maxWidth ;
        this.maxHeight= maxHeight ;
    }

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView v = (ImageView)view;
		// FIT_XY stretches the placeholder drawable to whatever size the view has at this point.
		v.setScaleType(ScaleType.FIT_XY);
		v.setImageResource(R.drawable.loading);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (view == null) return;
		    owner.imageLoaded = true;
		    ImageView v = (ImageView)view;
		    // CENTER lasts only until showScaledBitmap sizes the view to the scaled copy and
		    // switches it to FIT_XY.
		    v.setScaleType(ScaleType.CENTER);
           	owner.showScaledBitmap(v,bitmap,maxWidth,maxHeight); 
        	// Set after display, so loadedBitmap holds the original rather than the resized copy
        	// shown on screen.
        	owner.loadedBitmap=bitmap;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view == null) return;
		ImageView v = (ImageView)view;
		v.setScaleType(ScaleType.FIT_XY);
		((ImageView)view).setImageResource(R.drawable.loading_error);
		// Only the failure type is logged; the URI and any cause are not.
		Log.i(owner.tag, ""+failReason.getType().toString());
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (view == null) return;
		((ImageView)view).setImageResource(R.drawable.loading_error);
	}

}
