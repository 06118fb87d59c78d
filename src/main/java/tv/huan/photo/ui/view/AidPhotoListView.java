/*
 * The constructor builds a header and a photo page for one album, chosen through the session held
 * by PhotoApp's model holder. buildView resolves the folder and then the album from the session's
 * sizes, fills in the subtitle and type icon, and puts a new PhotoTemplateView into the flipper.
 * The session must therefore already hold valid positions when the view is constructed.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.Album;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.ui.AlbumsView;
import tv.huan.photo.ui.MainActivity;

/**
 * 显示相册照片列表的视图，带有账号类型图标和相册名称
 */
public class AidPhotoListView extends RelativeLayout {

	View rootView;

	public PhotoTemplateView photoPage;
	public ViewFlipper flipper;
	public AlbumsView host;
	/**
	 * 所有显示效果的数据源
	 */
	public PhotoSession aidData;
	public ImageView typeIcon;
	public TextView aidNameText;

	public Context context;
	MainActivity activity;
	public  TextView titleText;
	public AidPhotoListView(MainActivity activity,AlbumsView host) {
		super(activity);
		System.gc();

		this.activity = activity;

		context = this.activity.getBaseContext();
		this.aidData = PhotoApp.getInstance().getModelHolder().getSession();
		this.host=host;
		buildView();
	}

	void buildView() {

		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_aid_photo_list, this);
		// Follows the same path as AidListView, then goes one level deeper. For example, left 0,
		// top 2, right 1 and bottom 0 read cache "0" index 2, then folder extras "1" index 0.
		Folder folder = (Folder) ((List) aidData.getCache().get(
				aidData.getSizes().getLeft() + ""))
				.get(aidData.getSizes().getTop());
		Sizes sizes = aidData.getSizes();

		// A missing key or out-of-range index in either lookup throws before any text or icon is
		// set.
		Album album = (Album) ((List) folder.getExtras().get(sizes.getRight()+""))
				.get(sizes.getBottom());
		 titleText = (TextView) rootView.findViewById(R.id.title);
		  aidNameText = (TextView) rootView.findViewById(R.id.aid_name);
		// The name shown is the album's subtitle. titleText is looked up but is not changed here.
		aidNameText.setText(album.getSubtitle());
		   typeIcon = (ImageView) rootView.findViewById(R.id.aid_type);
		  // Types are compared case-insensitively against string resources. A type that matches
		  // none of them leaves the icon as inflated.
		  if(folder.getType().equalsIgnoreCase(context.getString(R.string.type_163))){
				 typeIcon.setImageResource(R.drawable.account_163_small);
			 }else if(folder.getType().equalsIgnoreCase(context.getString(R.string.type_qq))){
				 typeIcon.setImageResource(R.drawable.account_qq_small);
			 }else if(folder.getType().equalsIgnoreCase(context.getString(R.string.type_360))){
				 typeIcon.setImageResource(R.drawable.account_360_small);
			 }
		flipper = (ViewFlipper) rootView
				.findViewById(R.id.photo_list_page);

		 photoPage = new PhotoTemplateView(
				activity,host);
		// Caps the flipper at two children: if more than one is present the first is removed, then
		// the new page is appended and made current.
		if(flipper.getChildCount()>1){
			flipper.removeViewAt(0);
		}
		flipper.addView(photoPage, flipper.getChildCount());
		flipper.showNext();
	}

}
