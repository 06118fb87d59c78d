/*
 * Shows a session's storage use as a percentage bar with used and total labels, above a
 * ViewFlipper that holds a DirectoryGridView of the session. The constructor only copies the
 * handler from albumsView and the screen metrics from PhotoApp. showBid does all the building and
 * may be called repeatedly, with updateBid as an alias.
 */
package tv.huan.photo.ui.view;

import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.ui.AlbumsView;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.util.CommonUtil;

public class BidListView extends LinearLayout {
	public BidListView(MainActivity context,AlbumsView albumsView) {
		super(context);
		this.albumsView = albumsView;	
		handler= albumsView.handler;
		this.activity=context;
		this.screenWidth = PhotoApp.getInstance().getDpWidth();
		this.screenHeight = PhotoApp.getInstance().getDpHeight();
		this.screenScale = PhotoApp.getInstance().getDensity();
		Log.i("", "BidListView---new ");
	}

	View rootView;
	public TextView usedSpaceText,allSpaceText;
	public ViewFlipper flipper;
	public ProgressBar spaceProgress;
	float widthRatio = 0.255f;
	float heightRatio = 0.037f;
	AlbumsView albumsView;
	public Handler handler;
	MainActivity activity;
	int screenWidth ;
	int screenHeight;
	float screenScale;
	public DirectoryGridView gridView;
	public void showBid(PhotoSession session) {
		if(rootView == null){
			// The layout is inflated into this view on the first call only; later calls refill the
			// same widgets.
			rootView = LayoutInflater.from(activity).inflate(R.layout.view_bid_list, this,true);
		}
	
		spaceProgress = (ProgressBar)rootView.findViewById(R.id.album_space_progress);
		float used = session.getSpace().getUsedSpace();
		float total = session.getSpace().getTotalSpace();
		// Progress is a whole percentage: 250 used of 1000 gives 25.
		spaceProgress.setProgress((int) (used / total * 100));
		spaceProgress.setMax(100);
		// Label size is the screen's dp width times the medium scale, truncated to an int.
		int textSize = (int) (screenWidth * PhotoApp.getScaleMedium());
		
		usedSpaceText = (TextView)rootView.findViewById(R.id.used_space);
		// Used space is shown in whole megabytes and total space in whole gigabytes, both
		// truncated.
		usedSpaceText.setText(activity.getString(R.string.used_size)+(int)(CommonUtil.bytesToMegabytes(used))+"M");
		usedSpaceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		

		
		allSpaceText = (TextView)rootView.findViewById(R.id.all_space);
		allSpaceText.setText(activity.getString(R.string.total_size)+(int)(CommonUtil.bytesToGigabytes(total))+"G");
		allSpaceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

		flipper = (ViewFlipper) rootView.findViewById(R.id.bid_list_viewfliper);
		// A new grid is built on every call and filled from the session.
		gridView= new DirectoryGridView(activity,this.albumsView,520);
		gridView.refresh(session);
		// Once the flipper has more than one child, the oldest is removed before the new grid is
		// appended, which stops grids from piling up across calls. showNext then advances the
		// display.
		if (flipper.getChildCount() > 1)
			flipper.removeViewAt(0);
		flipper.addView(gridView, flipper.getChildCount());
		flipper.showNext();
	}

	public void updateBid(PhotoSession session) {

		showBid(session);

	}
}
