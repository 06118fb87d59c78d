/*
 * Hosts the photo center screen: a ViewFlipper that swaps between a photo wall and a single large
 * photo, with prev and next buttons, all driven by messages to its own Handler. The static
 * pubState picks the mode: 510 for the wall and 500 for one photo. Clicks and channel keys move
 * the shared Sizes cursor and the PageNavigator. When the target page is already in the page
 * cache, message 100 or 110 shows it at once; otherwise message 70 opens the loading dialog and
 * starts a PageLoadTask, whose 80 or 90 reply rebuilds the view or shows an error toast.
 * Construction enters the wall state and requests the first page.
 */
package tv.huan.photo.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.HashMap;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.model.LayoutConfig;
import tv.huan.photo.model.PageNavigator;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.ui.view.FavToast;
import tv.huan.photo.ui.view.LoadingDialog;
import tv.huan.photo.ui.view.MsgToast;
import tv.huan.photo.ui.view.LargerImageView;
import tv.huan.photo.ui.view.PhotoWallView;

// control the content of pub center 
public class PubCenterView extends RelativeLayout implements
		Handler.Callback, View.OnClickListener {

	public View rootView;
	MainActivity activity;
	public Handler handler;
	public LayoutInflater inflater;
	public ViewFlipper viewFlipper;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public LoadingDialog loadingDialog;
	public static String className = PubCenterView.class.getName();
	// current page and item index
	public Sizes pageCursor;
	// view state
	public static int pubState = 0;
	// helper text
	public TextView helpText;
	// cache A: each loaded page's photos by page number
	public HashMap pageMap;
	MsgToast notice ;
	public LayoutConfig layoutConfig;
	public boolean busy = false;
	public PageNavigator navigator;
	PhotoApp app =PhotoApp.getInstance();
	//PhotoApp data  
	public PhotoApi photoApi =app.getUserService();
	/**
	 * Field initialisers run before this body, so app and photoApi are ready here. The cursor,
	 * page cache and navigator are fetched from the LayoutConfig kept by the app's model holder.
	 */
	public PubCenterView(MainActivity activity) {
		super(activity);
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		// Handler(Callback) binds to the Looper of the constructing thread, so replies posted by
		// worker threads run handleMessage on that thread.
		this.handler = new Handler(this);
		this.layoutConfig =PhotoApp.getInstance().getModelHolder().layoutConfig;
		this.pageCursor =layoutConfig.getSizes();
		this.pageMap=layoutConfig.getPhotoPages();
		this.navigator =layoutConfig.getNavigator();
		// initViews must run before any message is handled, because the handler cases touch the
		// buttons and the flipper. The message below is queued, not run inline.
		initViews();
		this.loadingDialog = new LoadingDialog(activity);
		// The state is set to the wall before the first 70 request, so the 80 reply takes the
		// setPageData branch with action new.
		this.setPubState(510);
		Message message = new Message();
		message.what = 70;		
		Bundle bundle = new Bundle();
		bundle.putString("action", "new");
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * 
	 * initViews
	 */
	private void initViews() {
		// Inflating with attachToRoot true adds the layout's children to this view and returns
		// this view as rootView.
		this.rootView = LayoutInflater.from(activity).inflate(
				R.layout.activity_pubcenter, this, true);
		this.prevButton = (ImageButton) this.rootView
				.findViewById(R.id.btn_pubphoto_pro);
		this.prevButton.setOnClickListener(this);
		// Both arrows stay hidden until setPageData or setLargerView shows them after data
		// arrives.
		this.prevButton.setVisibility(android.view.View.INVISIBLE);
		this.nextButton = (ImageButton) this.rootView
				.findViewById(R.id.btn_pubphoto_next);
		this.nextButton.setOnClickListener(this);
		this.nextButton.setVisibility(android.view.View.INVISIBLE);
		this.helpText = (TextView) this.rootView.findViewById(R.id.pub_help);
		this.viewFlipper = (ViewFlipper) this.rootView
				.findViewById(R.id.view_pubphoto_viewflipper);
		Log.i("PubcenterView", "PubcenterView init over");
	}

	// handle exit key
	public void handleBackKey() {
		Message message = new Message();
		Bundle bundle = new Bundle();
		// In 510 (wall) the user is asked to exit, in 500 (large photo) the view returns to the
		// wall, and any other state shows a dialog with its own listener pair.
		if (this.getPubState() == 510) {
			new AlertDialog.Builder(activity)
					.setTitle("确认退出吗？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定", new ExitConfirmListener(
							this))
					.setNegativeButton("取消", new CancelListener(this)).show();
		} else if (this.getPubState() == 500) {
			message.what = 260;
			bundle.putString("action", "back");
			message.setData(bundle);
			// The state is switched before posting, so clicks handled after this already take the
			// wall branches.
			this.setPubState(510);
			handler.sendMessage(message);
		} else {
			new AlertDialog.Builder(activity)
					.setTitle("确认退出吗？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定", new ExitConfirmListener2(this))
					.setNegativeButton("取消", new DismissListener(this)).show();
		}
	}

	// get current state
	public int getPubState() {
		// pubState is static, so this reads the value shared by every instance.
		return this.pubState;
	}

	// handle message
	@Override
	public boolean handleMessage(Message msg) {
		// The method always returns false, so with this Callback the Handler's own handleMessage
		// also runs; the base Handler does nothing there.
		int what =msg.what;
		switch (what) {
		case 50:
			// small to larger image
			this.setPubState(500);			
			String action=msg.getData().getString("action");
			Log.i(className, "action" + action);
			this.setLargerView(action);
			break;
		case 70:
			this.loadingDialog.show();
			Log.i(className, "GET_PUB_INFO_BEGIN");
			final String actionNew = msg.getData().getString("action");
			Log.i("", "action==" + actionNew);
			// The load runs off the handler thread, and PageLoadTask posts 80 or 90 back here.
			new Thread(new PageLoadTask(this, actionNew)).start();
			break;
		case 80:
			// set cache A into imagetext list view
			String action2=msg.getData().getString("action");
			// The reply is drawn according to the state at the time it is handled, not the state
			// when it was requested.
			switch (pubState) {
			case 500:
				this.setLargerView(action2);
				break;
			case 510:
			{
				Log.i(className, "action=====" + action2);
				this.setPageData(action2);
				break;
			}
			default:
				break;
			}
			break;
		case 90:
			// Error replies close the loading dialog here, because neither setPageData nor
			// setLargerView runs on this path.
			if(this.loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			String errString = msg.getData().getString("error");
			Log.e("", errString);
			MsgToast toast = new MsgToast(this.activity);
			toast.setMessage(errString);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			break;
		// Case 100 has no break and falls into 110, so next and prev share one handling path; the
		// action string sets the direction.
		case 100:
			//next
		case 110: {
			// prev
			String action3=msg.getData().getString("action");
			switch (pubState) {
			case 500:
				this.setLargerView(action3);
				break;
			case 510: {
				Log.i(className, "action=====" + action3);
				this.setPageData(action3);
			}
				break;
			default:
				break;
			}
		}
			break;
		case 160:
			//save success
			FavToast favToast = new FavToast(this.activity);
			favToast.setDuration(Toast.LENGTH_SHORT);
			favToast.show();
			// After a save, this posts 70 with flash so PageLoadTask reloads the current page.
			// Flash leaves the cursor unchanged.
			Message message = new Message();
			message.what = 70;
			Bundle bundle = new Bundle();
			bundle.putString("action", "flash");
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		case 190:
			notice = new MsgToast(
					activity);
			notice.setMessage("删除收藏成功");
			notice.show();
			// This reuses the message and bundle locals declared under case 160. All cases share
			// the switch's scope, so they are reassigned here rather than redeclared.
			message = new Message();
			message.what = 70;
			bundle = new Bundle();
			bundle.putString("action", "flash");
			message.setData(bundle);
			handler.sendMessage(message);
			break;
		case 260:
			// back
			String action4=msg.getData().getString("action");
			// Rebuilds the wall. The back action makes setPageData restore focus inside the wall
			// instead of on an arrow.
			this.setPageData(action4);
			break;
		case 700:
			//channel pro
			this.onClick(this.prevButton);
			break;
		case 710:
			//channel next
			this.onClick(this.nextButton);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		int id = view.getId();
		// Clicks are ignored entirely while the activity's clickEnabled is false.
		if (this.activity.clickEnabled) {
			switch (id) {
			case R.id.btn_pubphoto_pro:
				switch (pubState) {
				case 500:
					// Within a page, prev steps the item index down: index 2 becomes 1, and
					// message 110 redraws the large view.
					if (this.pageCursor.getHeight() > 0) {
						this.pageCursor.setHeight(this.pageCursor
								.getHeight() - 1);
						message.what = 110;
						bundle.putString("action", "prev");
						message.setData(bundle);
						handler.sendMessage(message);
					} else {
						// At index 0 prev crosses pages. If the previous page is cached, the
						// navigator wraps back and the cursor moves to that page's last item, so a
						// page of 6 photos gives index 5.
						int prevPage = this.navigator.getPrevPage();
						if (this.pageMap.get(prevPage
								+ "") != null) {
							this.navigator.wrapToPrevPage();
							message.what = 110;
							pageCursor.setWidth(navigator
									.getCurrentPage());
							int lastIndex = ((PhotoInfo[]) this.pageMap
									.get(navigator
											.getCurrentPage()
											+ ""))
									.length - 1;
							pageCursor.setHeight(lastIndex);
							bundle.putString("action", "prev");
						} else {
							// The cursor is left alone here. PageLoadTask sets the item index from
							// the page bounds once the page has loaded.
							message.what = 70;
							bundle.putString("action", "prev");
						}
						message.setData(bundle);
						handler.sendMessage(message);
					}
					Log.i(className,
							"btn_pubphoto_pro----prev=="
									+ this.navigator
											.getPrevPage()
									+ "|curr=="
									+ this.navigator
											.getCurrentPage()
									+ "|next=="
									+ this.navigator
											.getNextPage());
					break;
				case 510: {
					int prevPage = this.navigator.getPrevPage();
					// On the wall, prev only changes pages: a cached page is shown at once with
					// 110, and an uncached one is loaded with 70.
					if (this.pageMap.get(prevPage + "") != null) {
						// when cover left
						message.what = 110;
						this.navigator.wrapToPrevPage();
						pageCursor.setWidth(this.navigator
								.getCurrentPage());						
						bundle.putString("action", "prev");
					} else {
						message.what = 70;
						// when change left
						bundle.putString("action", "prev");
					}
					message.setData(bundle);
					handler.sendMessage(message);
					Log.i(className,
							"btn_pubphoto_pro----prev=="
									+ this.navigator
											.getPrevPage()
									+ "|curr=="
									+ this.navigator
											.getCurrentPage()
									+ "|next=="
									+ this.navigator
											.getNextPage());
				}
					break;
				default:
					break;
				}
				break;
			case R.id.btn_pubphoto_next: 
				switch (pubState) {
				case 500:
					// The current page must be in the cache for this length lookup.
					int page = this.pageCursor.getWidth();
					int itemSize = ((PhotoInfo[]) this.pageMap.get(""+page)).length;	
					int itemIndex = this.pageCursor.getHeight();				
					int next = this.navigator.getNextPage();
					// With 8 photos, index 7 is the last one. The cursor then moves to index 0 of
					// the next page if it is cached, or the page is loaded. Otherwise, for
					// example, index 3 simply becomes 4.
					if (itemIndex == itemSize - 1) {
						// last item of the page: move on to the next cached page
						if (this.pageMap.get(next + "") != null) {
							message.what = 100;
							this.navigator
									.wrapToNextPage();
							pageCursor.setWidth(this.navigator
									.getCurrentPage());
							pageCursor.setHeight(0);
							bundle.putString("action",
									"next");
							message.setData(bundle);
						} else {
							// For next, PageLoadTask resets the item index to 0 after loading.
							message.what = 70;
							// when change right
							bundle.putString("action",
									"next");
							message.setData(bundle);
						}
					} else {
						message.what = 100;
						pageCursor.setHeight(itemIndex + 1);
						bundle.putString("action",
								"next");
						message.setData(bundle);
					}
					handler.sendMessage(message);

					break;
				case 510:
					int nextpage = this.navigator.getNextPage();
					// On the wall, next only changes pages: a cached page is shown with 100, and
					// an uncached one is fetched with 70.
					if (this.pageMap.get(nextpage + "") != null) {
						this.navigator.wrapToNextPage();
						pageCursor.setWidth(this.navigator
								.getCurrentPage());
						// when cover right
						message.what = 100;
						bundle.putString("action", "next");
						message.setData(bundle);
					} else {
						// when change right
						message.what = 70;
						bundle.putString("action", "next");
						message.setData(bundle);
					}
					handler.sendMessage(message);
					Log.i(className,
							"btn_pubphoto_next----prev=="
									+ this.navigator
											.getPrevPage()
									+ "|curr=="
									+ this.navigator
											.getCurrentPage()
									+ "|next=="
									+ this.navigator
											.getNextPage());
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 
	 * show the larger view of the current photo
	 * @param action
	 */
	public void setLargerView(String action) {
		// The page in width must be cached and the index in height must lie within its array, or
		// the lookup fails.
		Sizes cursor = this.layoutConfig.getSizes();
		int currentPage = cursor.getWidth();
		int itemIndex = cursor.getHeight();
		this.nextButton.setVisibility(android.view.View.VISIBLE);
		this.prevButton.setVisibility(android.view.View.VISIBLE);
		PhotoInfo item =((PhotoInfo[]) this.pageMap
						.get("" + currentPage))[itemIndex];
		// The title is what reportPhotoView receives as the id. The report runs on its own thread
		// and its result is not used.
		final String itemId = item.getTitle();
		new Thread(new PrefetchTask(this, itemId))
				.start();
		LargerImageView largerView = new LargerImageView(activity,
				this.handler);

		largerView.setPhoto(item);
		// add on key listener to change picture
		largerView.setOnKeyListener(new LargerKeyListener(
				this, largerView));

		this.helpText.setText(R.string.pub_larger_view_help);
		// The flipper keeps at most two children. The oldest is removed, the new view is appended
		// last, and showNext moves to it.
		if (this.viewFlipper.getChildCount() > 1)
			this.viewFlipper.removeViewAt(0);
		this.viewFlipper.addView(largerView,
				this.viewFlipper.getChildCount());
		this.viewFlipper.showNext();
		// big img alway first get focus
		largerView.requestFocus();
		// Closes the dialog opened by a 70 request, if it is still showing.
		if(this.loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	public void setPageData(String action) {
		Log.i(className, "setPageData----prev==" + this.navigator.getPrevPage()
				+ "|curr==" + this.navigator.getCurrentPage() + "|next=="
				+ this.navigator.getNextPage());
		this.nextButton.setVisibility(android.view.View.INVISIBLE);
		this.prevButton.setVisibility(android.view.View.INVISIBLE);
		this.nextButton.setVisibility(android.view.View.VISIBLE);
		this.prevButton.setVisibility(android.view.View.VISIBLE);
		PhotoWallView photoWallView = new PhotoWallView(
				activity, this);
		// The help text size is the app's dp width times its small scale, cut to a whole number:
		// 960 × 0.02 gives 19.
		int i = (int) (PhotoApp.getInstance().getDpWidth() * PhotoApp.getScaleSmall());
		this.helpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
		this.helpText.setText(R.string.phtot_list_help);
		if (this.viewFlipper.getChildCount() > 1)
			this.viewFlipper.removeViewAt(0);
		this.viewFlipper.addView(photoWallView,
				this.viewFlipper.getChildCount());
		this.viewFlipper.showNext();
		// Focus follows the action. Next and prev focus the arrow that was used, back lets the
		// wall restore its current item, and new sets no focus.
		if (!action.equalsIgnoreCase("new")) {
			if (action.equalsIgnoreCase("next")) {
				this.nextButton.requestFocus();
			} else if (action.equalsIgnoreCase("prev")) {
				this.prevButton.requestFocus();
			} else if (action.equalsIgnoreCase("back")) {
				photoWallView.requestCurrentFocus();
			}
		}
		Log.i(className, "vf_photo_list.showNext()============");
		if(this.loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	// when back or other situation change pubcenter state
	public void setPubState(int state) {
		// This writes the static field, so the state is shared by every PubCenterView and is also
		// read by PageLoadTask.
		PubCenterView.pubState = state;
	}

}
