package tv.huan.photo.ui.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import tv.huan.photo.R;

/**
 * Load callbacks for LargerImageView. maxWidth and maxHeight are the pixel bounds passed on to
 * showScaledBitmap.
 */
class ImageLoadListener2 implements com.c.a.b.f.a_2 {
    private final int maxWidth ;
    private final int maxHeight ;
    final LargerImageView owner ;
    ImageLoadListener2(final LargerImageView owner,int maxWidth, int maxHeight) {
        this.owner= owner ;
    	this.maxWidth = maxWidth ;
        this.maxHeight= maxHeight ;
    }

	@Override
	public void a(String imageUri, View view) {
		ImageView v = (ImageView)view;
		v.setScaleType(ScaleType.FIT_XY);
		v.setImageResource(R.drawable.loading);
	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		    // Set before scaling so share clicks are accepted. loadedBitmap keeps the unscaled
		    // bitmap for sharing.
		    owner.imageLoaded = true;
		    ImageView v = (ImageView)view;
		    v.setScaleType(ScaleType.CENTER);
           	owner.showScaledBitmap(v,bitmap,maxWidth,maxHeight); 
        	owner.loadedBitmap=bitmap;
	}

	@Override
	public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
		ImageView v = (ImageView)view;
		v.setScaleType(ScaleType.FIT_XY);
		((ImageView)view).setImageResource(R.drawable.loading_error);
		Log.i(owner.tag, ""+failReason.a().toString());
	}

	@Override
	public void b(String imageUri, View view) {
		((ImageView)view).setBackgroundResource(R.drawable.loading_error);
	}

}
