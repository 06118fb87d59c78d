/*
 * Image-loader callbacks for a DirectoryItemView preview: a waiting drawable while loading or
 * after a cancel, the bitmap center-cropped on success, and an error drawable on failure.
 */
package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import tv.huan.photo.R;

class DirectoryImageListener implements  ImageLoadingListener {
	final DirectoryItemView owner;
	
	DirectoryImageListener(DirectoryItemView didv){
		this.owner = didv;
	}
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		// Each callback skips a null view and otherwise treats the view as an ImageView.
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView)arg1).setImageResource(R.drawable.waiting_animation_background);
		}
	}
	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// CENTER_CROP fills the frame with the bitmap and crops whatever overflows. The
		// placeholders use CENTER_INSIDE, so they are not cropped.
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ImageView)arg1).setImageBitmap(arg2);
		}
	}
	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason err) {
		// The error drawable is set as both image and background.
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView)arg1).setImageResource(R.drawable.err);
			((ImageView)arg1).setBackgroundResource(R.drawable.err);
		}
	}
	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView)arg1).setImageResource(R.drawable.waiting_animation_background);
		}
	}
	
}
