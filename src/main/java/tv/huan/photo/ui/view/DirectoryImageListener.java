package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import tv.huan.photo.R;

/**
 * Image callbacks for DirectoryItemView previews. Each one null-checks the view before casting it
 * to ImageView.
 */
class DirectoryImageListener implements  com.c.a.b.f.a_2 {
	final DirectoryItemView owner;
	
	DirectoryImageListener(DirectoryItemView didv){
		this.owner = didv;
	}
	@Override
	public void a(String arg0, View arg1) {
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView)arg1).setImageResource(R.drawable.waiting_animation_background);
		}
	}
	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ImageView)arg1).setImageBitmap(arg2);
		}
	}
	@Override
	public void a(String arg0, View arg1, com.c.a.b.a.b err) {
		// Failure types outside these four collapse to UNKNOWN. The error drawable is set as both
		// image and background.
		com.c.a.b.a.c failType = err.a();
		if (failType != com.c.a.b.a.c.DECODING_ERROR && failType != com.c.a.b.a.c.IO_ERROR
				&& failType != com.c.a.b.a.c.OUT_OF_MEMORY && failType != com.c.a.b.a.c.NETWORK_DENIED) {
			failType = com.c.a.b.a.c.UNKNOWN;
		}
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView)arg1).setImageResource(R.drawable.err);
			((ImageView)arg1).setBackgroundResource(R.drawable.err);
		}
	}
	@Override
	public void b(String arg0, View arg1) {
		if(arg1!=null){
			((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			((ImageView)arg1).setImageResource(R.drawable.waiting_animation_background);
		}
	}
	
}
