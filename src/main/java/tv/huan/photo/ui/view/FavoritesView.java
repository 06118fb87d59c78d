package tv.huan.photo.ui.view;

import android.content.Context;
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
import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.NavigationState;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.util.CommonUtil;

/**
 * Fixed page of up to 36 favorite photos. Clicking a photo's selector posts message 50 with that
 * slot's index.
 */
public class FavoritesView extends RelativeLayout implements View.OnClickListener {

	RelativeLayout container;
	public Context context;
	public MainActivity activity;
	public Handler handler;
	NavigationState dataHolder;

	public RelativeLayout page;

	public HashMap selectorViews;
	public HashMap itemViews;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;

	public ImageView noDataView;

	FavoritesLayoutCalc layoutCalc;

	/**
	 * These are 36 slots in row order, matching the 4 rows by 9 columns in FavoritesLayoutCalc.
	 * Items beyond the 36th are not shown.
	 */
	private Integer[] itemIds = { R.id.l1i1, R.id.l1i2, R.id.l1i3, R.id.l1i4, R.id.l1i5, R.id.l1i6,
			R.id.l1i7, R.id.l1i8, R.id.l1i9, R.id.l2i1, R.id.l2i2, R.id.l2i3, R.id.l2i4, R.id.l2i5, R.id.l2i6, R.id.l2i7,
			R.id.l2i8, R.id.l2i9, R.id.l3i1, R.id.l3i2, R.id.l3i3, R.id.l3i4, R.id.l3i5, R.id.l3i6, R.id.l3i7, R.id.l3i8,
			R.id.l3i9, R.id.l4i1, R.id.l4i2, R.id.l4i3, R.id.l4i4, R.id.l4i5, R.id.l4i6, R.id.l4i7, R.id.l4i8, R.id.l4i9 };

	public FavoritesView(MainActivity activity, tv.huan.photo.ui.FavoritesView host, int rule) {
		super(activity);

		this.activity = activity;
		this.context = activity.getBaseContext();
		this.handler = host.handler;
		dataHolder = host.store;
		imageLoader = PhotoApp.getInstance().getImageLoader();
		displayOptions = PhotoApp.getInstance().getDisplayOptions();

		container = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.gridview_favorites, this);
		container.setGravity(Gravity.CENTER);

		noDataView = (ImageView) container.findViewById(R.id.fav_no_data);

		layoutCalc = new FavoritesLayoutCalc(this);
		// The cache must hold a list under the navigator index as a string. An empty list shows
		// the no-data image.
		List<PhotoInfo> photoList = (List<PhotoInfo>) host.store.getCache().get("" + this.dataHolder.getNavigator().getCurrentPage());
		layoutCalc.setItems(photoList);

		this.page = (RelativeLayout) this.findViewById(R.id.fav_page);

		this.bindItems(this.page);

		this.clearFocus();
		
		if (photoList.size() != 0) {
			this.noDataView.setVisibility(View.GONE);
		} else {
			this.noDataView.setVisibility(View.VISIBLE);
		}
		

	}

	private void bindItems(RelativeLayout page) {
		this.selectorViews = new HashMap();
		this.itemViews = new HashMap();
		for (int i = 0; i < this.itemIds.length; i++) {
			if (i < this.layoutCalc.getItems().size()) {
				ImageItemView imageItemView = (ImageItemView) page.findViewById(this.itemIds[i]);
				imageItemView.setGravity(Gravity.CENTER);

				ImageView imageView = (ImageView) imageItemView.findViewById(R.id.pub_img);
				ImageView selector = (ImageView) imageItemView.findViewById(R.id.pub_selector);
				PhotoInfo imagebean = (PhotoInfo) this.layoutCalc.getItems().get(i);
				imageItemView.setImagebean(imagebean);

				// For example, a 100 px dimension at density 1.5 gives 150. Width and height are
				// equal, so the image is capped to that square.
				int pxWidth = (int)(this.context.getResources().getDimension(R.dimen.dip_123) * PhotoApp.density);
				int pxHeight = pxWidth;
				String imgUrl = CommonUtil.buildGmcmUrl(imagebean.getPath(), pxWidth, pxHeight);
				imageView.setMaxHeight(pxWidth);
				imageView.setMaxWidth(pxHeight);
				this.imageLoader.displayImage(imgUrl, imageView, new ImageLoadListener(this));
				selector.setOnClickListener(this);
				imageView.setOnClickListener(this);
				// Both maps are keyed by slot index as a string, "0" to "35". requestSelectedFocus
				// and onClick look views up the same way.
				this.selectorViews.put(i + "", selector);
				this.itemViews.put(i + "", imageItemView);

			} else {
				ImageItemView imageItemView = (ImageItemView) page.findViewById(this.itemIds[i]);
				// INVISIBLE keeps the empty slot's space in the layout.
				imageItemView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sizes height must be the index of a bound slot. Otherwise the lookup is null and
	 * requestFocus throws. An empty page (the last favourite removed) has no slot to focus.
	 */
	public void requestSelectedFocus() {
		if (this.layoutCalc.getItems().size() != 0)
			((ImageView) this.selectorViews.get(this.dataHolder.getSizes().getHeight() + "")).requestFocus();
	}

	@SuppressWarnings({ "static-access" })
	@Override
	public void onClick(View v) {
		if (activity.clickEnabled) {
			for (int i = 0; i < this.layoutCalc.getItems().size(); i++) {
				// Only selector views match, so a click on the photo itself sends nothing. Width
				// and height tell the handler which page and slot were chosen.
				if (v == this.selectorViews.get(i + "")) {
					Sizes sizes = this.dataHolder.getSizes();
					Message msg = new Message();
					msg.what = 50;
					Bundle bundle = new Bundle();
					sizes.setWidth(this.dataHolder.getNavigator().getCurrentPage());
					sizes.setHeight(i);
					bundle.putString("action", "new");
					msg.setData(bundle);
					Log.i("", this.dataHolder.getNavigator().getCurrentPage() + "||" + i + "||" + "new");
					this.handler.sendMessage(msg);
				}
			}
		}
	}

}
