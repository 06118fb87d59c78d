/*
 * Runs the photo app's main screen: a top bar of tab buttons drives a ViewFlipper that holds one
 * page at a time. A tab click stores the page code in currentPage and posts the same code to the
 * activity's own Handler. handleMessage then calls showPage, which drops every page reference and
 * builds a fresh view for currentPage. The same Handler takes network, login and slideshow codes
 * and answers with toasts or content-view swaps. onCreate must keep its order: metrics before text
 * sizes, text sizes before initViews, and tabs disabled before the first page is posted.
 * reportUsage sends the launch time from onCreate and the exit time from onDestroy.
 */
package tv.huan.photo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.privonex.usractionmanager.UsrActionService;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.upgrade.DialogStack;
import tv.huan.photo.upgrade.UpgradeChecker;
import tv.huan.photo.ui.view.ConfirmDialog;
import tv.huan.photo.ui.view.FocusView;
import tv.huan.photo.ui.view.LargerImageView;
import tv.huan.photo.ui.view.MsgToast;
import tv.huan.photo.util.CommonUtil;

/**
 * Handler.Callback ties the handler made in onCreate to handleMessage, so posted codes are handled
 * on the main thread after the current call returns.
 */
public class MainActivity extends Activity implements Handler.Callback,
		View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * After initPageView it holds only the current page, because that method removes all children
	 * before adding one.
	 */
	ViewFlipper flipper;

	DialogStack dialogStack = new DialogStack();

	AlertDialog.Builder dialogBuilder, exitDialog;

	/**
	 * Null until onCreate runs; a page change is not shown when onClick returns, only when the
	 * posted message is handled.
	 */
	public Handler handler;

	private NetworkReceiver connectivityReceiver;
	/**
	 * Set only while showPage builds the albums page and cleared by releaseViews; message 270 uses
	 * it, so that page must have been built before.
	 */
	public AlbumsView albumsView;

	public RadioGroup controlBar;

	// 导航按钮
	RadioButton pubCenterButton, favoritesButton, albumsButton, accountButton,
			helpButton;
	/**
	 * A plain Button, not part of the RadioGroup's exclusive checking; clicking it shows the exit
	 * dialog rather than a page.
	 */
	Button logButton;

	/**
	 * Static, set in onCreate from the inflated layout, with focus turned off on it and two of its
	 * children so D-pad focus skips them.
	 */
	public static FocusView focusView;

	// 消息提示
	MsgToast toast;

	// 点播中心
	PubCenterView pubCenterView;
	// 收藏
	FavoritesView favoritesView;
	// 帐号
	ViewBundle accountView;
	// 帮助
	HelpView helpView;
	// 注册视图
	RegistView registView;
	LargerImageView largerView;

	// 滚动播放
	SlideShowView slideShowView;

	/**
	 * Holds a PAGE_ code; callers set it before posting a page message, because showPage rebuilds
	 * this page whatever code was posted.
	 */
	public int currentPage = 0;
	public int pendingPage = 0;
	/**
	 * Both stay 0 until onCreate multiplies the dp width by the app's scale factors, so initViews
	 * must run after that step or the tabs get size 0.
	 */
	private float normalTextSize = 0, focusTextSize = 0;
	public boolean loginFlag = false;

	ConfirmDialog confirmDialog;

	/**
	 * Page codes run from 440 to 490 in steps of 10, with PAGE_SLIDESHOW at 491. They double as
	 * Handler message codes.
	 */
	private static final int PAGE_PUBCENTER = 440;
	private static final int PAGE_FAVORITES = 450;
	private static final int PAGE_ALBUMS = 460;
	private static final int PAGE_ACCOUNT = 470;
	private static final int PAGE_LOG = 480;
	private static final int PAGE_HELP = 490;
	private static final int PAGE_SLIDESHOW = 491;

	private static final int MSG_NET_ERROR = 580;
	private static final int MSG_NET_OK = 590;

	private static final int MSG_LOGIN_OK = 670;
	private static final int MSG_LOGIN_FAIL = 680;

	/**
	 * Unlike the page codes, this one replaces the whole content view with a slideshow instead of
	 * changing the flipper.
	 */
	private static final int MSG_SLIDESHOW = 60;

	public boolean firstLaunch = true;
	/**
	 * One switch for all page input: clicks and paging are ignored while it is false.
	 */
	public boolean clickEnabled = true;
	public boolean networkConnected = true;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Inflated once in onCreate and kept, so message 270 can put it back after the slideshow has
	 * replaced the content view.
	 */
	View rootView;

	/**
	 * 初始化视图
	 */
	public void initViews() {
		flipper = (ViewFlipper) rootView.findViewById(R.id.main_view);
		// Slide-in-left and slide-out-right play on each showNext, but initPageView empties the
		// flipper first, so only the incoming page is left to animate.
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));

		controlBar = (RadioGroup) rootView.findViewById(R.id.coltrol_bar);
		controlBar.setClickable(true);
		// onCheckedChanged is empty, so checking a radio button never changes the page; only the
		// click listeners set below do.
		controlBar.setOnCheckedChangeListener(this);

		pubCenterButton = (RadioButton) rootView.findViewById(R.id.top_pubcenter);
		// Each tab starts at normalTextSize; onFocusChange swaps between this and focusTextSize.
		pubCenterButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
		pubCenterButton.setOnClickListener(this);
		pubCenterButton.setOnFocusChangeListener(this);

		favoritesButton = (RadioButton) rootView.findViewById(R.id.top_favorites);
		favoritesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
		favoritesButton.setOnClickListener(this);
		favoritesButton.setOnFocusChangeListener(this);

		albumsButton = (RadioButton) rootView.findViewById(R.id.top_albums);
		albumsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
		albumsButton.setOnClickListener(this);
		albumsButton.setOnFocusChangeListener(this);

		accountButton = (RadioButton) rootView.findViewById(R.id.top_account);
		accountButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
		accountButton.setOnClickListener(this);
		accountButton.setOnFocusChangeListener(this);

		logButton = (Button) rootView.findViewById(R.id.top_log);
		logButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
		logButton.setOnClickListener(this);
		logButton.setOnFocusChangeListener(this);

		helpButton = (RadioButton) rootView.findViewById(R.id.top_help);
		helpButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
		helpButton.setOnClickListener(this);
		helpButton.setOnFocusChangeListener(this);

		// A Builder, not a dialog: every show() call on it makes and shows a new AlertDialog with
		// the same title and buttons.
		exitDialog = new AlertDialog.Builder(this).setTitle("确认退出吗？").setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new FinishActivityListener(this))
				.setNegativeButton("取消", new NoOpDialogListener(this));
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * Sends one usage record to UsrActionService; onCreate passes (now, 0) and onDestroy passes
	 * (0, now), and a zero time is written as a single space.
	 */
	public void reportUsage(long startTime, long endTime) 
	{
		Intent intent =  new Intent("com.privonex.usractionmanager.UsrActionService_album");  


		String mac = CommonUtil.getInterfaceMac("eth");
		String wifiMac = CommonUtil.getWifiMacAddress(appContext);
		Log.i(TAG,"mac1===" + mac);
		Log.i(TAG,"mac2===" + wifiMac);
		// Prefers the wired interface address and falls back to Wi-Fi; an empty string counts as
		// missing, and with neither known both deviceid and mac are sent as null.
		if(mac == null || "".equalsIgnoreCase(mac))
		{
			if(wifiMac != null && !"".equalsIgnoreCase(wifiMac))
				
			{
				mac = wifiMac;
			}
			else
			{
				mac = null;
			}
		}
		Log.i(TAG,"mac===" + mac);
		intent.putExtra("source",""+Build.BRAND);
		intent.putExtra("software","album");	
		intent.putExtra("deviceid",mac);
		intent.putExtra("clienttype",Build.MODEL);
		intent.putExtra("mac",mac);
		// ver is fixed in code while sversion comes from the installed package, so the two can
		// differ.
		intent.putExtra("ver","1.0.26");
		intent.putExtra("sversion",getVersionName());
		intent.putExtra("hversion",Build.VERSION.RELEASE);
		intent.putExtra("channel",getChannel());
		intent.putExtra("manufacturer",Build.MANUFACTURER);
	
			
		// Uses the default time zone; DateFormat.format accepts a Long as epoch milliseconds, so
		// reportUsage(t, 0) gives "softwarestatus,{<t as yyyy-MM-dd HH:mm:ss>, }".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String usageData = "softwarestatus,{"+(startTime != 0?sdf.format(startTime):" ")+","+(endTime!=0?sdf.format(endTime):" ")+"}";
		Log.i(TAG,"data=="+Build.BRAND+"---"+usageData);
		
		intent.putExtra("data",usageData);
	    intent.putExtra("huanid"," ");
		intent.putExtra("os","android");
		// Written as width*height from PhotoApp's stored screen size, for example 1920*1080.
		intent.putExtra("resolution",""+new StringBuffer().append(PhotoApp.getInstance().getScreenWidth()).append("*").append(PhotoApp.getInstance().getScreenHeight()).toString());
		intent.putExtra("entitytype"," ");
		intent.putExtra("priority",0);
		intent.putExtra("reserve0"," ");
		intent.putExtra("reserve1"," ");
		intent.putExtra("reserve2"," ");
		// setClass names the component explicitly, so the service is picked by class and the
		// action string travels only as part of the intent.
		intent.setClass(MainActivity.this,UsrActionService.class);
		
		appContext.startService(intent);  
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Rebuilds the page named by currentPage from scratch; the message code that triggered it is
	 * not consulted. PAGE_SLIDESHOW has no case, so the flipper is left unchanged, but the view
	 * references are still dropped.
	 */
	void showPage() {
		int page = getCurrentPage();
		// Clearing first leaves only the page built below non-null, and onBackPressed picks its
		// handler by testing these fields.
		releaseViews();
		switch (page) {
		case PAGE_PUBCENTER:
			pubCenterView = new PubCenterView(this);
			initPageView(pubCenterView);
			break;

		case PAGE_FAVORITES:
			favoritesView = new FavoritesView(this);
			initPageView(favoritesView);
			break;

		case PAGE_ALBUMS:
			albumsView = new AlbumsView(this);
			initPageView(albumsView);
			Log.i("", "R.id.top_albums  =============");
			break;

		case PAGE_ACCOUNT:
			accountView = new ViewBundle(this);
			initPageView(accountView);
			break;

		// No view is built here: another package's activity is started, and the log button is
		// checked whether or not the start works.
		case PAGE_LOG:
			Intent intent = new Intent("huan.usercenter.action.APPDETAILS");
			// NEW_TASK lets the external activity run in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory("android.intent.category.DEFAULT");
			ComponentName cn = new ComponentName("tv.huan.usercenter", "tv.huan.usercenter.ui.ShareActivity");
			intent.setComponent(cn);
			intent.putExtra("action", 1);
			// startActivity throws when no activity matches, for example when that package is not
			// installed; the catch turns this into a short toast.
			try {
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(appContext, "tv.huan.usercenter error", Toast.LENGTH_SHORT).show();
			}
			controlBar.check(R.id.top_log);
			break;

		case PAGE_HELP:
			helpView = new HelpView(this);
			initPageView(helpView);
			break;
		}
	}

	/**
	 * 释放资源
	 */
	void releaseViews() {
		accountView = null;
		albumsView = null;
		helpView = null;
		pubCenterView = null;
		favoritesView = null;
		registView = null;
		largerView = null;
		slideShowView = null;
	}

	/**
	 * 禁用收藏、相册、帐号按钮.
	 */
	void disableTabs() {
		// Pub center and help stay usable; onCreate calls this before login, and only MSG_LOGIN_OK
		// in handleMessage undoes it.
		favoritesButton.setFocusable(false);
		albumsButton.setFocusable(false);
		accountButton.setFocusable(false);

		favoritesButton.setFocusable(false);
		favoritesButton.setClickable(false);
		albumsButton.setClickable(false);
		accountButton.setClickable(false);
	}

	void enableTabs() {
		// Only MSG_LOGIN_OK calls this, so after MSG_LOGIN_FAIL the three tabs stay unfocusable
		// and unclickable.
		favoritesButton.setFocusable(true);
		albumsButton.setFocusable(true);
		accountButton.setFocusable(true);

		favoritesButton.setClickable(true);
		albumsButton.setClickable(true);
		accountButton.setClickable(true);
	}

	/**
	 * Returns the installed versionName, or an empty string when the package lookup throws.
	 */
	public String getVersionName() { // 获取版本号
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads the "channel" manifest meta-data; gives a single space when the lookup fails or there
	 * is no meta-data, and null when the bundle lacks that key.
	 */
	public String getChannel() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null && appInfo.metaData != null)
			return appInfo.metaData.getString("channel");
		return " ";
	}

	/**
	 * Always returns false; a Handler built with a callback then also calls its own handleMessage,
	 * which is empty on a plain Handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Sets currentPage to PAGE_SLIDESHOW so onKeyDown and onBackPressed route to the
		// slideshow; releaseViews is not called, so the page views stay referenced.
		case MSG_SLIDESHOW:
			setCurrentPage(PAGE_SLIDESHOW);
			slideShowView = new SlideShowView(this);
			setContentView(slideShowView);
			break;
		// Every page code lands in showPage, so a code posted without first calling setCurrentPage
		// rebuilds whatever page was current.
		case PAGE_PUBCENTER:
			showPage();
			break;

		case PAGE_FAVORITES:
			showPage();
			break;

		case PAGE_ALBUMS:
			showPage();
			break;

		case PAGE_ACCOUNT:
			showPage();
			break;

		case PAGE_LOG:
			showPage();
			break;
		// Leaves the slideshow: restores rootView, shows the albums loading dialog if it is
		// hidden, and posts code 50 with action "new" to the albums view's handler.
		case 270:
			slideShowView = null;
			setContentView(rootView);
			Message message=new Message();	
			Bundle data=new Bundle();
			data.putString("action", "new");
			message.what = 50;
			// Skips show() when the dialog is already visible.
			if(!albumsView.loadingDialog.isShowing())
			{
				albumsView.loadingDialog.show();
			}
			message.setData(data);
					
			// Set before the message goes out, so the back key goes to the albums view again.
			setCurrentPage(PAGE_ALBUMS);
			albumsView.handler.sendMessage(message);
			break;

		case PAGE_HELP:
			showPage();
			break;

		// One MsgToast from onCreate is reused for every status message; only its text and
		// duration change.
		case MSG_NET_ERROR:
			toast.setMessage("网络连接异常");
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			break;

		case MSG_NET_OK:
			toast.setMessage("网络连接正常");
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			break;

		case MSG_LOGIN_OK:
			toast.setMessage("登录成功");
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			// Gives back the three tabs that disableTabs turned off in onCreate.
			enableTabs();
			break;
		case MSG_LOGIN_FAIL:
			toast.setMessage("登录失败");
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			break;
		}
		return false;
	}

	/**
	 * 对根视图做初始化
	 * 
	 * @param view
	 */
	public void initPageView(View view) {
		// After removeAllViews the new view is the only child, at index 0, and showNext wraps from
		// the end back to index 0, so that view is the one displayed.
		flipper.removeAllViews();
		flipper.addView(view, flipper.getChildCount());
		flipper.showNext();
	}

	/**
	 * Sends back to the current page's own handler while its view exists and otherwise asks to
	 * exit. The account page does nothing when its view is null, and help, log or an unset page
	 * fall to the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		switch (currentPage) {
		case PAGE_PUBCENTER:
			if (pubCenterView != null)
				pubCenterView.handleBackKey();
			else
				exitDialog.show();
			break;
		case PAGE_FAVORITES:
			if (favoritesView != null)
				favoritesView.handleBack();
			else
				exitDialog.show();
			break;

		case PAGE_ALBUMS:
			if (albumsView != null) {
				Log.i("", "mAlbumsView.onBackPressed()-------");
				albumsView.handleBack();
			}
			else
				exitDialog.show();
			break;

		case PAGE_ACCOUNT:
			if (accountView != null)
				accountView.handleBack();
			break;
		case PAGE_SLIDESHOW:
			if (slideShowView != null)
				slideShowView.exitSlideMode();
			else
				exitDialog.show();
			break;
		default:

			exitDialog.show();
			break;
		}
	}

	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/**
	 * Each tab sets currentPage before posting its code, because showPage reads the field; the log
	 * button shows the exit dialog instead.
	 */
	@Override
	public void onClick(View v) {
		Message message=new Message();
		switch (v.getId()) {
		case R.id.top_pubcenter:
			setCurrentPage(PAGE_PUBCENTER);
			message.what = PAGE_PUBCENTER;
			handler.sendMessage(message);
			break;

		case R.id.top_favorites:
			setCurrentPage(PAGE_FAVORITES);
			message = new Message();
			message.what = PAGE_FAVORITES;
			handler.sendMessage(message);
			break;

		case R.id.top_albums:
			setCurrentPage(PAGE_ALBUMS);
			message = new Message();
			message.what = PAGE_ALBUMS;
			handler.sendMessage(message);
			break;

		case R.id.top_account:
			setCurrentPage(PAGE_ACCOUNT);
			message = new Message();
			message.what = PAGE_ACCOUNT;
			handler.sendMessage(message);
			break;

		case R.id.top_help:
			setCurrentPage(PAGE_HELP);
			message = new Message();
			message.what = PAGE_HELP;
			handler.sendMessage(message);
			break;
		case R.id.top_log:
			exitDialog.show();
			break;
		}
	}

	@Override
	public void onContentChanged() {
	}

	public static String TAG = "LPHOTO_MainActivity";
	/**
	 * Set in onCreate to the activity created most recently.
	 */
	public static MainActivity instance;

	/**
	 * The base context, used for the MAC lookup, toasts and starting the usage service.
	 */
	public Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent and kept in rootView, so message 270 can put the same tree back
		// after the slideshow.
		rootView = inflater.inflate(R.layout.activity_main, null);
		setContentView(rootView);
		instance = this;
		focusView = (FocusView) findViewById(R.id.focus_view);
		focusView.setFocusable(false);
		focusView.findViewById(R.id.focus_img).setFocusable(false);
		focusView.findViewById(R.id.focus_item_main).setFocusable(false);
		appContext = this.getBaseContext();
		// Made before anything posts to it: fetchUser and the first page message below both need
		// it.
		handler = new Handler(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Metrics go into PhotoApp before the dp width is read back for text sizes; on a
		// taller-than-wide display a landscape orientation is then requested.
		PhotoApp.getInstance().updateMetrics(metrics);
		if (PhotoApp.getInstance().getDpHeight() > PhotoApp.getInstance().getDpWidth()) {
 			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		int dpWidth = PhotoApp.getInstance().getDpWidth();
		// Text sizes have to exist before initViews, which applies normalTextSize to every tab.
		normalTextSize = dpWidth * PhotoApp.getScaleMedium();
		focusTextSize = dpWidth * PhotoApp.getScaleXLarge();
		initViews();
		toast = new MsgToast(appContext);
		connectivityReceiver = new NetworkReceiver(this);

		dialogBuilder = new AlertDialog.Builder(this);

		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Matched by unregisterReceiver in onDestroy.
		registerReceiver(connectivityReceiver, connectivityFilter);
		// Login handling is in handleMessage: MSG_LOGIN_OK re-enables the tabs turned off here.
		disableTabs();
		PhotoApp.getInstance().fetchUser(handler);
		confirmDialog = new ConfirmDialog(this);
		// The first page is posted rather than built here, so pub center appears after onCreate
		// returns; currentPage is set first for showPage to read.
		setCurrentPage(PAGE_PUBCENTER);
		Message message=new Message();
		message.what=PAGE_PUBCENTER;
		handler.sendMessage(message);
		if (controlBar.getCheckedRadioButtonId() != R.id.top_pubcenter)
			controlBar.check(R.id.top_pubcenter);
		
		// Launch report: start time now, end time 0, which is written as a space.
		reportUsage(new Date().getTime(), 0L);
 		// Kept in a field; AppListCallback receives the result of the startup check.
 		startupChecker =  new UpgradeChecker(this);
		startupChecker.setCallback(new AppListCallback(this));
		startupChecker.check();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, and the exit time is reported
		// afterwards through appContext.
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
		reportUsage(0L, new Date().getTime());
	}

	/**
	 * Gives the focused tab focusTextSize and puts normalTextSize back when focus leaves, so the
	 * focused tab stands out by size alone.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.top_pubcenter:
			if (hasFocus) {
				pubCenterButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, focusTextSize);
			} else {
				pubCenterButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
			}
			break;

		case R.id.top_favorites:
			if (hasFocus) {
				favoritesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, focusTextSize);
			} else {
				favoritesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
			}
			break;

		case R.id.top_albums:
			if (hasFocus) {
				albumsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, focusTextSize);
			} else {
				albumsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
			}
			break;

		case R.id.top_account:
			if (hasFocus) {
				accountButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, focusTextSize);
			} else {
				accountButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
			}
			break;

		case R.id.top_help:
			if (hasFocus) {
				helpButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, focusTextSize);
			} else {
				helpButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
			}
			break;

		case R.id.top_log:
			if (hasFocus) {
				logButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, focusTextSize);
			} else {
				logButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("", "keycode==" + keyCode);
		// During the slideshow, keys are forwarded to it and still get the default handling, but
		// for BACK: the slideshow has left on it, so its key-up must not go back a second step.
		if (getCurrentPage() == PAGE_SLIDESHOW && slideShowView != null) {
			slideShowView.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK)
				return true;
		}
		// Outside the slideshow, or for its non-BACK keys, the default handling runs; for BACK
		// that ends in onBackPressed.
		return super.onKeyDown(keyCode, event);
	}

	private UpgradeChecker startupChecker;

	@Override
	protected void onPause() {
		Log.i("", "onPause()......");
		super.onPause();
		// Stores the checked tab id in savedCheckedId, which is -1 when no button is checked, the
		// value RadioGroup uses for none.
		savedCheckedId = controlBar.getCheckedRadioButtonId();

	}

	@Override
	protected void onRestart() {
		Log.i("", "onRestart()......");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.i("", "onResume()......");
		super.onResume();

	}

	@Override
	protected void onStart() {
		Log.i("", "onStart()......");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i("", "onStop()......");
		super.onStop();
	}

	int savedCheckedId = -1;

}
