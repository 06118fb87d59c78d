/*
 * One tile of the directory grid: a preview image over a title. bind inflates the tile layout into
 * this view. It then shows either the first preview entry, loaded through the app's shared
 * ImageLoader and display options with DirectoryImageListener handling the load states, or a
 * fallback drawable chosen by state. refresh is the public entry point and just calls bind.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.LabeledValue;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.util.CommonUtil;

public class DirectoryItemView extends RelativeLayout {
	public TextView titleText;
	public Context context;
	public ImageView previewImage;
	View itemView;
	public ImageLoader imageLoader;
	private DisplayImageOptions options;

	public DirectoryItemView(MainActivity context) {
		super(context);
		// Layout inflation and resource lookups below go through this base context rather than the
		// activity.
		this.context = context.getBaseContext();
		this.imageLoader = PhotoApp.getInstance().getImageLoader();
		this.options = PhotoApp.getInstance().getDisplayOptions();
	}

	void bind(List preview, String title, int state) {
		// Inflates once with this as root (a root without a flag attaches the layout to it); a
		// later refresh reuses that copy.
		if (itemView == null) itemView = LayoutInflater.from(context).inflate(R.layout.gridview_dir_item, this);
		previewImage = (ImageView) itemView.findViewById(R.id.preview_photo);
		// Both sizes are in pixels, taken from dimension resources, and are used only to build the
		// preview URL.
		int dim = (int) context.getResources().getDimension(R.dimen.dip_319);
		int pubWidth = dim;
		dim = (int) context.getResources().getDimension(R.dimen.dip_222);
		int pubHeight = dim;
		// Only the first entry of preview is used; the rest are ignored.
		if (preview.size() > 0) {
			LabeledValue lb = (LabeledValue) preview.get(0);			
			previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			String path =lb.getLabel();
			// A value of 0 sends the label through buildGmUrl with the tile size; any other value
			// loads the label unchanged.
			if(lb.getValue()==0){
				path= CommonUtil.buildGmUrl(path,pubWidth,pubHeight);
			}
			imageLoader.displayImage(path, previewImage, options,new DirectoryImageListener(this));
		} else {
			// With no preview, state 0 shows the sync drawable and every other state shows
			// none.
			if (state == 0) {
				previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
				
				previewImage.setImageResource(R.drawable.sync);
			} else {
				previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
				previewImage.setImageResource(R.drawable.none);
			}
		}
		titleText = (TextView) itemView.findViewById(R.id.dir_title);
		// Title size is the screen's dp width times the small scale, truncated to an int.
		int textSize = (int) (PhotoApp.getInstance().getDpWidth() * PhotoApp.getScaleSmall());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		titleText.setText(title);
	}

	public void refresh(List preview, String title, int state) {
		bind(preview, title, state);
	}
}
