package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.huan.photo.R;

/**
 * Image callbacks for PhotoTemplateView cells. Every method casts the view to ImageView, so it
 * must only be given ImageView targets.
 */
class TemplateImageListener implements com.c.a.b.f.a_2{
	AnimationDrawable animation;
	final PhotoTemplateView owner;
	TemplateImageListener(PhotoTemplateView templateView){
		this.owner=templateView;
		animation = null;
	}
	@Override
	public void a(String arg0, View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);			
		((ImageView)view).setImageResource(R.drawable.loading);
		
	}
	@Override
	public void a(String arg0, View view, Bitmap arg2) {
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);	
		((ImageView)view).setImageBitmap(arg2);
		((RelativeLayout) view.getParent()).setTag("c");
	}
	@Override
	public void a(String arg0, View arg1,
			com.c.a.b.a.b arg2) {
		arg2.a();
		com.c.a.b.a.c failType = arg2.a();
		// Failure types other than these four collapse to UNKNOWN. In every case the error
		// drawable is shown.
		if (failType != com.c.a.b.a.c.DECODING_ERROR && failType != com.c.a.b.a.c.IO_ERROR
				&& failType != com.c.a.b.a.c.NETWORK_DENIED && failType != com.c.a.b.a.c.OUT_OF_MEMORY) {
			failType = com.c.a.b.a.c.UNKNOWN;
		}
		
		
		((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_XY);			
		((ImageView)arg1).setImageResource(R.drawable.loading_error);
		
	}
	/**
	 * Shows the error drawable cropped, and tags the view with that resource id.
	 */
	@Override
	public void b(String arg0, View view) {
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView)view).setImageResource(R.drawable.loading_error);
		((ImageView)view).setTag(R.drawable.loading_error);
	}
}
