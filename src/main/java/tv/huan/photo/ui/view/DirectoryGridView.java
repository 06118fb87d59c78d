/*
 * A grid page that shows either the folders of one page (mode 520) or the albums of one chosen
 * folder (mode 530), both read from the shared PhotoSession cache. The session's Sizes object
 * carries the selection from one level to the next. Clicking a folder stores its page in left and
 * its position in top. Clicking an album stores the folder's album page in right and its position
 * in bottom, then a message goes to the host's handler. loadData must run before any click
 * arrives, because it inflates the grid and registers the click listener.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.Album;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.ui.AlbumsView;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.ui.account.PhotoListAdapter;

public class DirectoryGridView extends RelativeLayout implements
		AdapterView.OnItemClickListener {

	public GridView gridView;
	int screenWidth;
	int screenHeight;
	View rootView;
	float screenScale;

	/**
	 * Set to 520 or 530 to choose which list loadData binds; any other value binds no list to the
	 * adapter.
	 */
	public int mode = 0;

	public Handler handler;

	public float itemMarginRatio = 0.044f;
	public float itemPaddingRatio = 0.019f;
	public float widthRatio = 0.80f;
	public float heightRatio = 0.90f;
	public Context context;
	public AlbumsView host;
	public PhotoSession dataModel;
	public List<Folder> dirItems;
	MainActivity activity;
	public List<Album> albums;

	public ImageView noDataView;

	/**
	 * Only copies the host's session, handler and screen metrics; the layout and data wait for
	 * loadData.
	 */
	public DirectoryGridView(MainActivity activity, AlbumsView host, int mode) {
		super(activity);
		this.activity = activity;
		this.context = activity.getBaseContext();
		this.host = host;
		this.dataModel = host.browseModel;
		this.mode = mode;
		this.handler = this.host.handler;
		this.screenWidth = PhotoApp.getInstance().getDpWidth();
		this.screenHeight = PhotoApp.getInstance().getDpHeight();
		screenScale = PhotoApp.getInstance().getDensity();
	}

	void loadData(PhotoSession dataModel) {

		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.gridview_dir, this, true);
		this.gridView = (GridView) rootView.findViewById(R.id.dir_page);
		this.gridView.setOnFocusChangeListener(new GridFocusListener(this));

		noDataView = (ImageView) rootView.findViewById(R.id.no_data);

		PhotoListAdapter adapter = new PhotoListAdapter(this.activity,
				this.mode);
		Sizes sizes = dataModel.getSizes();

		// Cache keys are page numbers in string form, so left 2 reads the entry "2".
		switch (this.mode) {
		// directory list
		case 520:
			// The cache must hold a list for this key, because its size is read straight after.
			this.dirItems = (List<Folder>) dataModel.getCache().get(
					sizes.getLeft() + "");
			adapter.setSocialItems(this.dirItems);
			if (this.dirItems.size() == 0) {
				this.noDataView.setVisibility(View.VISIBLE);
			} else {
				this.noDataView.setVisibility(View.GONE);
			}
			break;
		// items of the selected folder
		case 530:
			List<Folder> folderList = (List<Folder>) dataModel.getCache().get(
					sizes.getLeft() + "");
			// Top indexes the folder within page left, and that folder's extras map its own album
			// pages, keyed by right as a string, to album lists. For left 1, top 3 and right 0, it
			// reads folder 3 of page "1" and then that folder's album page "0".
			Folder folderModel = folderList.get(sizes.getTop());
			this.albums = (List<Album>) folderModel.getExtras()
					.get(sizes.getRight() + "");
			adapter.setCloudItems(this.albums);
			break;
		}
		this.gridView.setAdapter(adapter);

		this.gridView.setOnItemClickListener(this);
	}

	public void refresh(PhotoSession dataModel) {
		this.loadData(dataModel);
	}

	/**
	 * Does nothing while the activity's clickEnabled is false. The branch follows the host's
	 * state, not this view's mode. State 520 sends 620 with the folder recorded, and state 530
	 * sends 640 with the album recorded. Any other state sends a message with what 0 and an empty
	 * bundle.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		Sizes sizes = this.dataModel.getSizes();
		Log.i("", "onItemClick(AdapterView<?> arg0-----------------");
		if (activity.clickEnabled) {
			switch (this.host.getState()) {
			case 520:

				msg.what = 620;
				sizes.setTop(position);
				// Left becomes the navigator's current page, which is the same key loadData uses
				// to find this folder list.
				sizes.setLeft(this.dataModel.getNavigator().getCurrentPage());

				bundle.putString("action", "new");
				Log.i("", this.dataModel.getNavigator().getCurrentPage() + "||" + position
						+ "||" + "new");
				if  (this.dataModel.getCache().isEmpty()){
					this.noDataView.setVisibility(View.VISIBLE);
				} else {
					this.noDataView.setVisibility(View.GONE);
				}
				break;
			case 530:
				msg.what = 640;

				int left = sizes.getLeft();
				int top = sizes.getTop();

				List<Folder> folderList = (List<Folder>) this.dataModel
						.getCache().get(left + "");
				Folder folderModel = folderList.get(top);
				// Right takes the folder's own album page, so left, top, right and bottom together
				// locate one album.
				sizes.setRight(folderModel.getPageState().getCurrentPage());
				sizes.setBottom(position);

				bundle.putString("action", "new");
				Log.i("", this.dataModel.getNavigator().getCurrentPage() + "||" + position
						+ "||" + "new");

				break;

			}
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		}
	}

}
