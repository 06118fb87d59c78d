/*
 * Favorites screen with two modes held in the static favState: 510 shows a page of favorites and
 * 500 shows one photo large. All work is driven by messages to its own Handler: 230 starts a
 * FavFetchTask on a new thread, which answers with 240 to render, 250 on error or 260 to return to
 * the list, while 100 and 110 render pages already cached. setPageData draws the navigator's
 * current page, but setLargerView takes the page from the Sizes width and the photo from its
 * height, so onClick sets the width whenever it turns the navigator. A ViewFlipper swaps in each
 * newly built view.
 */
package tv.huan.photo.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.model.NavigationState;
import tv.huan.photo.model.PageNavigator;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.ui.view.LargerImageView;
import tv.huan.photo.ui.view.LoadingDialog;
import tv.huan.photo.ui.view.MsgToast;

/**
 * @category 收藏导航器
 * 
 */
public class FavoritesView extends RelativeLayout implements
		Handler.Callback, View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 将上下文保存
	 */
	MainActivity activity;
	/**
	 * 日志输出标识
	 */
	public String tag = "FavoritesView";
	/**
	 * 指示当前是否正在忙碌
	 */
	public boolean busy = false;
	/**
	 * 收藏状态标识
	 */
	public static int favState;
	/**
	 * 视图切换器
	 */
	public ViewFlipper flipper;
	/**
	 * 布局控制器器对象主要用来实例化界面
	 */
	public LayoutInflater inflater;
	/**
	 * 视图对象
	 */
	public View rootView;
	/**
	 * 跳转上一页按钮
	 */
	public ImageButton prevButton;
	/**
	 * 跳转下一页按钮
	 */
	public ImageButton nextButton;
	/**
	 * 帮助信息框
	 */
	public TextView helpText;
	/**
	 * 应用程序的模型中心
	 */
	public NavigationState store;
	/**
	 * UI刷新控制器
	 */
	public Handler handler;
	/**
	 * 分页导航器
	 */
	public PageNavigator navigator;
	/**
	 * 分页缓存
	 */
	public HashMap pageMap;
	/**
	 * 系统进度对话框
	 */
	public LoadingDialog progressDialog;
	/**
	 * 数据抽象访问层
	 */
	public PhotoApi service;
	
	public FavoritesView(MainActivity activity)
	{
		super(activity);
		this.activity = activity;
		handler = new Handler(this);
		inflater = LayoutInflater.from(activity);
		store = PhotoApp.getInstance().getModelHolder().navState;
		navigator = store.getNavigator();
		pageMap = store.getCache();
		progressDialog = new LoadingDialog(activity);
		this.initViews();
		service = PhotoApp.getInstance().getUserService();
		// List mode is set before the first fetch because FavFetchTask branches on favState when
		// it runs; with 510 and action new it loads the first page.
		this.setFavState(510);
		Message msg = new Message();
		msg.what = 230;
		Bundle bundle = new Bundle();
		bundle.putInt("page", 1);
		bundle.putString("action", "new");
		msg.setData(bundle);
		// sendMessage only queues the 230, so the fetch begins after the constructor returns, when
		// service has already been assigned.
		handler.sendMessage(msg);
		Log.i(tag, "father=father.getBaseContext()========");
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initViews(){
		// With attachToRoot true the layout's content is added to this view and the returned
		// rootView is this view itself, so the lookups below search it.
		rootView = inflater.inflate(R.layout.activity_favorites, FavoritesView.this,
				true);
		
		flipper = (ViewFlipper) rootView.findViewById(R.id.view_favphoto_viewflipper);
		nextButton = (ImageButton) rootView.findViewById(R.id.btn_favphoto_next);
		// Both paging buttons start hidden; setPageData or setLargerView reveals them once data
		// arrives, and the 700 and 710 messages skip them while hidden.
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setOnClickListener(this);
		prevButton = (ImageButton) rootView.findViewById(R.id.btn_favphoto_pro);
		prevButton.setVisibility(View.INVISIBLE);
		prevButton.setOnClickListener(this);
		helpText = (TextView) rootView.findViewById(R.id.fav_help);
	}
	
	/**
	 * 获取收藏状态标识
	 */
	public static int getFavState()
	{
		return favState;
	}
	
	/**
	 * The state is static, so it is shared by every instance, and FavFetchTask reads it on its
	 * worker thread when it starts.
	 */
	public static void setFavState(int currentState) 
	{
		favState = currentState;
	}
	
	/**
	 * In list mode Back asks before leaving; in photo mode it switches to 510 and posts 260, which
	 * leads through 190 and 230 to a flash reload of the list. Any other state does nothing.
	 */
	public void handleBack() {
		Message msg = new Message();
		Bundle b = new Bundle();
		if (getFavState() == 510) {
			new AlertDialog.Builder(activity)
					.setTitle("确认退出吗？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定",new ConfirmExitListener(this))
					.setNegativeButton("取消",new CancelDialogListener(this))
					.show();
		} else if (getFavState() == 500) {
			msg.what = 260;
			b.putString("action", "back");
			msg.setData(b);
			FavoritesView.setFavState(510);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the handler's thread and returns false, so Handler then calls its own handleMessage,
	 * which for a plain Handler does nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		Message message = new Message();
		Bundle bundle = new Bundle();
		switch(what)
		{
		// 190 becomes a 230 fetch with action flash; 260 reaches it after forcing list mode.
		case 190:
             message.what = 230;
             bundle.putString("action", "flash");
             message.setData(bundle);
             handler.sendMessage(message);
      		break;
      	case 230:
             // 获取首页数据
             Log.i(tag, "GET_FAV_INFO_BEGIN");
             // The progress dialog stays up until setPageData, setLargerView or the 250 case
             // dismisses it.
             progressDialog.show();
             Bundle b = msg.getData();
             String opt = b.getString("action");
             Log.i("", "action==" + opt);
             // The fetch runs off the UI thread, and FavFetchTask reports back only by posting to
             // handler.
             new Thread(new FavFetchTask(FavoritesView.this, opt)).start();
      		break;
      	case 240:
             String action1 = msg.getData().getString("action") ;

              // The render is chosen by favState when the message arrives, not when the fetch
              // started; a state other than 500 or 510 renders nothing.
              switch (FavoritesView.favState) {
                   case 510:
                         setPageData(action1);
                         break;
                   case 500:
                         setLargerView(action1);
                         break;
              }
              break;
      	case 250:
             if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
             }
             MsgToast toast = new MsgToast(activity);
             Bundle b2 = msg.getData();
             String em = b2.getString("error");
             // Only this exact server-data error, outside list mode, sends the view back to the
             // list by setting 510 and posting 260 for a flash reload; other errors only show the
             // toast and keep the state.
             if (em.equalsIgnoreCase("Unable to resolve the server data!")) {
                    toast.setMessage(em);
                    if (getFavState() != 510) {
                           FavoritesView.setFavState(510);
                           Message msg2 = new Message();
                           msg2.what = 260;
                           b2.putString("action", "flash");
                           msg2.setData(b2);
                           handler.sendMessage(msg2);
                    }
             } else {
                    toast.setMessage(em);
             }
             toast.setDuration(Toast.LENGTH_SHORT);
             toast.show();
      		break;
      	case 260:
             // Forces list mode and posts 190, which re-posts 230 with flash; FavFetchTask also
             // posts 260 when a flash in photo mode finds the page empty.
             FavoritesView.setFavState(510);
             this.handler.sendEmptyMessage(190);
             break;
      	// 100 and 110 render without a fetch; the sender has already moved the navigator or the
      	// Sizes before posting them.
      	case 100:
      	case 110:
      		String pageAction = msg.getData().getString("action");
             Log.i(tag, "action=====" + pageAction);
             switch (favState) {
               case 510:
                    setPageData(pageAction);
                    break;
               case 500:
                    setLargerView(pageAction);
                    break;
             }
      		break;
      	// Enters photo mode and shows the photo that the Sizes width (page) and height (index)
      	// currently name.
      	case 50:
             setFavState(500);
             String action = msg.getData().getString("action");
              Log.i(tag, "action" + action);
              this.setLargerView(action);
              break;
      	// 700 and 710 let handler messages trigger the paging buttons as if they were clicked;
      	// a hidden button (no previous or next photo) takes no click.
      	case 700:
      		if (prevButton.getVisibility() == View.VISIBLE) this.onClick(prevButton);
      		break;
      	case 710:
      		if (nextButton.getVisibility() == View.VISIBLE) this.onClick(nextButton);
      		break;
		}
		
		return false;
	}

	/**
	 * Clicks do nothing while activity.networkConnected is false. Paging here only updates the
	 * navigator and Sizes and posts a message; the view is redrawn when handler delivers it.
	 */
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		Bundle b = new Bundle();
		int id = v.getId();
		Sizes sizes = store.getSizes();
		if(activity.networkConnected){
			switch (id) {
			case R.id.btn_favphoto_pro:
				switch (favState) {
                case 500:
                       // Photo mode, previous: at a page's first photo it moves to the previous
                       // page's last photo, e.g. page 3 index 0 with 20 photos on page 2 gives
                       // width 2 and height 19; otherwise the index steps back by one.
                       int index = sizes.getHeight();
                       // setLargerView hides this button on the first photo of page 1, which keeps
                       // index 0 from turning before the first page.
                       if (index == 0) {
                              navigator.turnToPrevPage();
                              List<PhotoInfo> ls = (List<PhotoInfo>) pageMap
                                           .get(navigator.getCurrentPage() + "");
                              sizes.setHeight(ls.size()-1);
                              sizes.setWidth(navigator.getCurrentPage());
                              msg.what = 110;
                              b.putString("action", "prev");
                              msg.setData(b);
                              handler.sendMessage(msg);
                       } else {
                              sizes.setHeight(index - 1);
                              msg.what = 110;
                              b.putString("action", "prev");
                              msg.setData(b);
                              handler.sendMessage(msg);
                       }
                       break;
                case 510:
                       // List mode, previous: the navigator turns back with no fetch, and the
                       // Sizes width follows it to the same page.
                       msg.what = 110;
                       navigator.turnToPrevPage();
                       sizes.setWidth(navigator.getCurrentPage());
                       b.putString("action", "prev");
                       msg.setData(b);
                       handler.sendMessage(msg);
                       Log.i(tag, "btn_pubphoto_pro  ");
                       break;
                }
			    break;
			case R.id.btn_favphoto_next:
				switch (favState) {
                case 500:
                       // Photo mode, next: past a page's last photo it opens the cached next page
                       // at index 0 or posts 230 to fetch it; otherwise the index steps forward.
                       // Example: on a 12-photo page, height 11 is the last photo.
                       int aPage = navigator.getCurrentPage();
                       int pageSize = ((List) pageMap.get(aPage + "")).size();
                       int h = sizes.getHeight();
                       int nPage = navigator.getNextPage();
                       if (sizes.getHeight() == pageSize - 1) {
                              if (pageMap.get(nPage + "") != null) {
                                     msg.what = 100;
                                     navigator.turnToNextPage();
                                     sizes.setHeight(0);
                                     sizes.setWidth(navigator.getCurrentPage());
                                     b.putString("action", "next");
                                     msg.setData(b);
                              } else {
                                     // The navigator and Sizes stay unchanged here; FavFetchTask
                                     // with state 500 and action next reports back through 240.
                                     msg.what = 230;
                                     b.putString("action", "next");
                                     msg.setData(b);
                              }
                       } else {
                              msg.what = 110;
                              sizes.setHeight(h + 1);
                              b.putInt("pageindex", navigator.getCurrentPage());
                              b.putString("action", "next");
                              msg.setData(b);
                       }
                       handler.sendMessage(msg);
                       break;
                case 510:
                       // List mode, next: a cached next page is shown at once with 100; otherwise
                       // 230 hands the step to FavFetchTask.
                       int npage = navigator.getNextPage();
                       if (pageMap.get(npage + "") != null) {
                              navigator.turnToNextPage();
                              sizes.setWidth(navigator.getCurrentPage());
                              msg.what = 100;
                              b.putString("action", "next");
                              msg.setData(b);
                       } else {
                              msg.what = 230;
                              b.putString("action", "next");
                              msg.setData(b);
                       }
                       handler.sendMessage(msg);
                       Log.i(tag, "btn_pubphoto_next");
                       break;
                }
			    break;

			default:
				break;
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (flipper.getDisplayedChild()) {
		default:
			return;
		}
	}
	
	/**
	 * @category 显示大图
	 * @param tp
	 *            动作
	 */
	public void setLargerView(String tp) {
		// The page is the Sizes width and the photo is the height, both used as keys into pageMap,
		// whose keys are page numbers as strings.
		Sizes sizes = store.getSizes();
		int page = sizes.getWidth();
		int index = sizes.getHeight();
		int SiSize = ((List) this.pageMap.get(page + "")).size();
		int totalP = navigator.getTotalPages();
		// Previous is hidden only on the first photo of page 1.
		if (index <= 0 && page <= 1) {
			this.prevButton.setVisibility(View.INVISIBLE);
		} else {
			this.prevButton.setVisibility(View.VISIBLE);
		}
		// SiSize becomes the last valid index on this page.
		SiSize--;
		// Next is hidden only on the last photo of the last page: with 3 pages and 8 photos on
		// page 3, index 7 hides it.
		if (page == totalP && index == SiSize) {
			this.nextButton.setVisibility(View.INVISIBLE);
		} else {
			this.nextButton.setVisibility(View.VISIBLE);
		}
		PhotoInfo pi = (PhotoInfo) ((List) this.pageMap.get(page + "")).get(index);
		// The photo's title is the id PvUploadTask reports, on its own thread so the UI thread
		// does not wait for it.
		String id = pi.getTitle();
		new Thread(new PvUploadTask(this,
				id)).start();
		LargerImageView imageView = new LargerImageView(activity, handler);
		imageView.setPhoto(pi);

		helpText.setText(R.string.pub_larger_view_help);
		// Dropping the oldest child when two exist keeps the flipper to the outgoing view plus the
		// new one, which showNext then brings in.
		if (flipper.getChildCount()>1) {
         	   flipper.removeViewAt(0);
         }
         flipper.addView(imageView, flipper.getChildCount());
         flipper.showNext();
         // Focus moves to the image, so remote keys reach it rather than the paging buttons.
         imageView.requestFocus();

        if (progressDialog.isShowing()) {
               progressDialog.dismiss();
        }
	}
	
	/**
	 * 显示收藏列表
	 * 
	 * @param action
	 *            动作
	 */
	public void setPageData(String action) {
		// Button visibility follows the navigator: next is hidden on the last page and previous on
		// page 1, so a single page hides both.
		int currentPage = this.navigator.getCurrentPage();
		Log.i(tag, "action == " + action);
		if (currentPage == this.navigator.getTotalPages()) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
		if (currentPage == 1) {
			Log.i(tag, "View.INVISIBLE =============");
			prevButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
		// The list view class of the same simple name from the view package, given this
		// FavoritesView and the page to draw.
		tv.huan.photo.ui.view.FavoritesView favView = new tv.huan.photo.ui.view.FavoritesView(
				activity, this, currentPage);
		// Help text size scales with screen width: dpWidth times the small scale, truncated to
		// whole dp.
		int h = (int) (PhotoApp.getInstance().getDpWidth() * PhotoApp
				.getScaleSmall());
		helpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, h);
		helpText.setText(R.string.phtot_list_help);

		 if (flipper.getChildCount() > 1) {
   			flipper.removeViewAt(0);
   		}
   		flipper.addView(favView, flipper.getChildCount());
   		flipper.showNext();
		// Focus goes to the button in the direction of travel, falling back to the other, and to
		// neither if both are hidden; new acts like next, and flash focuses the list's selected
		// item instead.
		if (action.equalsIgnoreCase("new")) {
			if (nextButton.getVisibility() == View.VISIBLE) {
				nextButton.requestFocus();
			} else if (prevButton.getVisibility() == View.VISIBLE) {
				prevButton.requestFocus();
			}
		} else if (action.equalsIgnoreCase("next")) {
			if (nextButton.getVisibility() == View.VISIBLE) {
				nextButton.requestFocus();
			} else if (prevButton.getVisibility() == View.VISIBLE) {
				prevButton.requestFocus();
			}
		} else if (action.equalsIgnoreCase("prev")) {
			if (prevButton.getVisibility() == View.VISIBLE) {
				prevButton.requestFocus();
			} else if (nextButton.getVisibility() == View.VISIBLE) {
				nextButton.requestFocus();
			}
		} else if (action.equalsIgnoreCase("flash")) {
			favView.requestSelectedFocus();
		}
		Log.i(tag, "favFlipper.showNext()============");

		if (this.progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
