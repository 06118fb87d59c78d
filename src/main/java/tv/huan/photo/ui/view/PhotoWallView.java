/*
 * Lays out one page of a photo wall. For the current page index it looks up the page's photo array
 * and page size in the layout config, scales each photo's stored position and size to a fixed wall
 * area, and places an ImageItemView for each, loading a resized image through the shared
 * ImageLoader. Selector views are kept by index so a click maps back to its photo, and a click
 * sends message 50 with the page and photo index to the handler taken from the PubCenterView. The
 * last selection is written into dataSource.getSizes(), with width holding the page and height the
 * photo index, and requestCurrentFocus reads it to restore focus.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.Bounds;
import tv.huan.photo.model.LayoutConfig;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.ui.PubCenterView;
import tv.huan.photo.util.CommonUtil;

public class PhotoWallView extends RelativeLayout implements View.OnClickListener {
	public static String TAG = PhotoWallView.class.getSimpleName();
	private Context context;
	public Handler handler;
	public LayoutConfig dataSource;
	/**
	 * Keys are page indexes as decimal strings, such as "0"; values are PhotoInfo arrays.
	 */
	HashMap pagesMap;

	/**
	 * Uses the same string keys; each value is a Bounds whose left and top serve as the page's
	 * width and height in buildWall.
	 */
	HashMap sizesMap;
	PhotoInfo[] photos;
	Bounds pageSize;
	View rootView;
	public RelativeLayout photoWall;
	Rect bounds = new Rect();
	/**
	 * Set from the navigator's current page before buildWall runs, because buildWall uses it to
	 * pick the page.
	 */
	public int pageIndex = -1;
	public HashMap itemViews;
	MainActivity activity;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	/**
	 * Selector ImageViews keyed by the photo index as a string; replaced by a new map on each
	 * buildWall.
	 */
	public HashMap selectors;

	public PhotoWallView(MainActivity context, PubCenterView pubCenterView) {
		super(context);
		this.activity=context;
		// Resources and item views use the base context, while the page layout is inflated with
		// the activity.
		this.context = context.getBaseContext();
		this.handler = pubCenterView.handler;
		this.dataSource = pubCenterView.layoutConfig;
		pagesMap = dataSource.getPhotoPages();
		sizesMap = dataSource.getPageBounds();
		pageIndex = dataSource.getNavigator().getCurrentPage();
		imageLoader=PhotoApp.getInstance().getImageLoader();
		displayOptions=PhotoApp.getInstance().getDisplayOptions();
		buildWall();
	
	}

	/**
	 * Looks up the selector by the photo index last stored in getSizes().getHeight(). That key
	 * must be present in selectors, or get returns null and requestFocus throws.
	 */
	public void requestCurrentFocus(){
		
		ImageView ivfocus=(ImageView) selectors.get(""+this.dataSource.getSizes().getHeight());
		ivfocus.requestFocus();
		
	}

	private void buildWall() {
		if (this.getChildCount() > 0)
			this.removeAllViews();

		if (this.rootView == null) {
			LayoutInflater inflate = LayoutInflater.from(activity);
			rootView = inflate.inflate(R.layout.pub_page, this, true);
		}

		photoWall = (RelativeLayout) rootView.findViewById(R.id.pub_photo_wall);
		if (photoWall.getChildCount() > 0)
			this.photoWall.removeAllViews();

		// Both maps are keyed by string, so pageIndex 2 looks up "2"; a missing page gives null,
		// and the ratio or loop below throws.
		photos = (PhotoInfo[]) pagesMap.get("" + pageIndex);
		pageSize = (Bounds) sizesMap.get("" + pageIndex);

		float width = this.context.getResources().getDimension(R.dimen.dip_1140);
		float height = this.context.getResources().getDimension(R.dimen.dip_580);

		// Scale page coordinates to the size of the wall
		float x_ratio = width / pageSize.getLeft();
		// Example: if the dimensions resolve to 1140 and 580 pixels and the page size has left 570
		// and top 290, both ratios are 2, so a photo at 10,20 sized 100 by 50 is placed at 20,40
		// in a 200 by 100 slot.
		float y_ratio = height / pageSize.getTop();
		this.selectors=new HashMap();
		this.itemViews=new HashMap();
		// Photos are added from last to first, so where they overlap, earlier photos are drawn on
		// top; the selector keys still use the array index i.
		for (int i = photos.length-1; i >=0; i--) {

			ImageItemView fiv = new ImageItemView(this.context);
			fiv.setGravity(Gravity.CENTER);
			ImageView imgView = (ImageView) fiv.findViewById(R.id.pub_img);
			ImageView ivSelected=(ImageView) fiv.findViewById(R.id.pub_selector);
			PhotoInfo img = photos[i];
			fiv.setImagebean(img);

			// getDuration and getIndex serve as the photo's width and height. The requested image
			// size also multiplies by density, so a 200-pixel slot at density 1.5 asks for a
			// 300-pixel image.
			int pixelWidth = (int) (img.getDuration() * x_ratio * PhotoApp.density);
			int pixelHeight = (int) (img.getIndex() * y_ratio * PhotoApp.density);
			String imgurl=CommonUtil.buildGmUrlAlt(img.getPath(), pixelWidth, pixelHeight);
			imgView.setMaxHeight(pixelHeight);
			imgView.setMaxWidth(pixelWidth);
			
			LayoutParams layout = new RelativeLayout.LayoutParams(pixelWidth, pixelHeight);
			fiv.setLayoutParams(layout);
			this.imageLoader.displayImage(imgurl,
					imgView, new PhotoImageListener(this));
			// Both the selector and the image send clicks to onClick, but onClick acts only on
			// selectors.
			ivSelected.setOnClickListener(this);
			this.selectors.put(""+i,ivSelected);
			imgView.setOnClickListener(this);
			// The slot on the wall is sized by the wall ratios alone and positioned with left and
			// top margins; getSize and getFlags serve as the photo's x and y on the page.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (img.getDuration() * x_ratio), (int) (img.getIndex() * y_ratio));
			params.setMargins((int) (img.getSize() * x_ratio), (int) (img.getFlags() * y_ratio), 0, 0);

			Log.i(TAG, "ImageView(" + i + ").x===" + (int) (img.getSize() * x_ratio));
			Log.i(TAG, "ImageView(" + i + ").y===" + (int) (img.getFlags() * y_ratio));
			this.itemViews.put(""+i, fiv);
			photoWall.addView(fiv, params);
		}

		rootView.invalidate();

	}

	/**
	 * This override and the lifecycle overrides after it only log after calling the framework
	 * method.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.e(TAG + "_ImageItemView", "onAttachedToWindow........");
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the activity's clickEnabled flag is off.
		if(this.activity.clickEnabled){
			// A linear search over the selectors maps the clicked view back to its photo index; a
			// click on the image view matches nothing and sends nothing.
			for(int i=0;i<photos.length;i++){
				if(v==this.selectors.get(""+i)){
					Message btnmsg=new Message();
					btnmsg.what=50;
					Bundle bundle=new Bundle();
					// The page index comes from the navigator at click time, not from the
					// pageIndex this wall was built with.
					bundle.putInt("pageindex", dataSource.getNavigator().getCurrentPage());
					bundle.putInt("photoindex", i);
					// Records the selection for requestCurrentFocus, which reads the photo index
					// back from height.
					this.dataSource.getSizes().setWidth(dataSource.getNavigator().getCurrentPage());
					this.dataSource.getSizes().setHeight(i);
					bundle.putString("action", "new");
					btnmsg.setData(bundle);
					Log.i("", dataSource.getNavigator().getCurrentPage()+"||"+i+"||"+"new");
					handler.sendMessage(btnmsg);
				}
			}
		
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e(TAG + "_ImageItemView", "onDraw........");

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		Log.e(TAG + "_ImageItemView", "onFinishInflate........");

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Log.e(TAG + "_ImageItemView", "onWindowFocusChanged........");

	}

}
