/*
 * Bare RelativeLayout with a protected constructor and no children or behavior of its own.
 */
package tv.huan.photo.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class EmptyLayout extends RelativeLayout{
	
	protected EmptyLayout(Context context) {
		super(context);
        
	}

}
