/*
 * Shows a full-screen slideshow of one album page's photos, found through the session's shared
 * position record. Clicks and key presses change the current photo index held in that record, then
 * setImageView builds a new ImageView, starts an asynchronous load into it and flips to it. Manual
 * steps go through the handler as messages 100 and 110. During playback a Timer runs AutoPlayTask,
 * which posts 650 from the timer thread so the flip happens on the handler's thread. The playing
 * flag, slideTimer and intervalIndex are shared by the click handlers and change together.
 */
package tv.huan.photo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.Album;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.util.CommonUtil;

public class SlideShowView extends RelativeLayout implements Handler.Callback,
		View.OnClickListener, Runnable {

	View rootView;

	ImageView backButton;

	ImageView playButton;

	ImageView prevButton;

	ImageView nextButton;

	ImageView timePlusButton;

	ImageView timeMinusButton;

	ImageView timeImage;

	TextView helpText;

	RelativeLayout controlBar;

	ViewFlipper photoFlipper;

	Context context;

	ImageLoader imageLoader;

	Handler handler;

	Timer slideTimer;

	/**
	 * True only while a Timer is scheduled; every path that cancels slideTimer also sets this to
	 * false.
	 */
	boolean playing = false;

	List loadedViews;

	/**
	 * One icon per interval value; intervalIndex picks the entry, so it must stay within 0 to 9.
	 */
	int[] timeIcons = new int[] { R.drawable.slide_time_0,
			R.drawable.slide_time_1, R.drawable.slide_time_2,
			R.drawable.slide_time_3, R.drawable.slide_time_4,
			R.drawable.slide_time_5, R.drawable.slide_time_6,
			R.drawable.slide_time_7, R.drawable.slide_time_8,
			R.drawable.slide_time_9, };

	int screenWidth;

	int screenHeight;

	float screenScale;

	/**
	 * Slide period in seconds and also the index into timeIcons, kept between 1 and 9 by the plus
	 * and minus buttons; the start value 5 gives a 5000 ms period.
	 */
	public int intervalIndex = 5;

	Folder folder;

	Album album;

	List photos;

	/**
	 * Shared position record: left and top pick the folder, right and bottom pick the album, and
	 * height is the current photo's index in photos.
	 */
	Sizes position;

	PhotoSession session;

	MainActivity activity;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public SlideShowView(MainActivity activity) {
		super(activity);
		this.activity = activity;
		// Created here so exitSlideMode and the time buttons can cancel it even before playback
		// ever starts.
		slideTimer = new Timer();
		// Bound to the constructing thread's Looper, so ticks posted from the timer thread are
		// handled on that thread.
		handler = new Handler(this);
		this.session = PhotoApp.getInstance().getModelHolder().getSession();
		this.imageLoader = PhotoApp.getInstance().getImageLoader();
		position = session.getSizes();
		// Cache keys are the numbers turned into strings, so a left of 2 looks up "2" and top
		// indexes the list found there; the album and page lookups below follow the same pattern.
		folder = (Folder) ((List) session.getCache().get(position.getLeft()
				+ "")).get(position.getTop());
		album = (Album) ((List) folder.getExtras().get(
				position.getRight() + ""))
				.get(position.getBottom());
		photos = (List<PhotoInfo>) album.getExtras()
				.get(album.getPageState().getCurrentPage() + "");
		this.context = activity.getBaseContext();
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.view_slide_mode, this, true);

		initViews();
		this.loadedViews = new ArrayList();
		screenWidth = PhotoApp.getInstance().getDpWidth();
		screenHeight = PhotoApp.getInstance().getDpHeight();
		screenScale = PhotoApp.getInstance().getDensity();
		// Shows the photo at the stored height index without choosing a slide direction, so the
		// animations set in initViews apply.
		setImageView("new");
	}

	private void initViews() {
		prevButton = (ImageView) rootView.findViewById(R.id.slide_pre);
		nextButton = (ImageView) rootView.findViewById(R.id.slide_next);
		playButton = (ImageView) rootView.findViewById(R.id.slide_play);
		timePlusButton = (ImageView) rootView.findViewById(R.id.slide_time_plus);
		timeMinusButton = (ImageView) rootView
				.findViewById(R.id.slide_time_minus);
		timeImage = (ImageView) rootView.findViewById(R.id.slide_time);
		timeImage.setImageResource(timeIcons[intervalIndex]);
		helpText = (TextView) rootView.findViewById(R.id.text_help);
		helpText.setText(R.string.slide_help);

		backButton = (ImageView) rootView.findViewById(R.id.slide_back);
		controlBar = (RelativeLayout) rootView
				.findViewById(R.id.slide_control_bar);
		photoFlipper = (ViewFlipper) rootView.findViewById(R.id.photo_flipper);
		photoFlipper.setInAnimation(AnimationUtils.loadAnimation(activity,
				android.R.anim.slide_in_left));
		photoFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity,
				android.R.anim.slide_out_right));

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		timePlusButton.setOnClickListener(this);
		timeMinusButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		playButton.requestFocus();

	}

	/**
	 * Stops playback and cancels the timer before handing the page change to the activity, so the
	 * timer posts no further ticks.
	 */
	public void exitSlideMode() {
		playing = false;
		slideTimer.cancel();
		activity.setCurrentPage(460);
		Message message = new Message();
		message.what = 270;
		activity.handler.sendMessage(message);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:

			// Next wraps past the end: with 4 photos, index 3 becomes (3 + 1) % 4 = 0.
			int index = position.getHeight();
			index = (index + 1) % photos.size();
			position.setHeight(index);
			setImageView("next");
			break;
		case 110:

			// Previous wraps from the start to the last index, so with 4 photos index 0 becomes 3.
			index = position.getHeight();
			if (index - 1 >= 0) {
				index = index - 1;
			} else {
				index = photos.size() - 1;
			}
			position.setHeight(index);
			setImageView("prev");
			break;
		// Timer tick from AutoPlayTask; it advances exactly like case 100.
		case 650:
			index = position.getHeight();
			index = (index + 1) % photos.size();
			position.setHeight(index);
			setImageView("next");
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

	@Override
	public void onClick(View v) {
		Log.i("", "onClick-------------------------");
		switch (v.getId()) {
		case R.id.slide_pre:
			// A manual step stops playback first, so the timer cannot flip again right after the
			// user's step.
			if (playing) {
				playButton.setBackgroundResource(R.drawable.sel_slide_play);
				playing = false;
				slideTimer.cancel();
			}
			handler.sendEmptyMessage(110);
			break;

		case R.id.slide_next:
			if (playing) {
				playButton.setBackgroundResource(R.drawable.sel_slide_play);
				playing = false;
				slideTimer.cancel();
			}
			handler.sendEmptyMessage(100);
			break;

		case R.id.slide_play:
			// A cancelled Timer cannot be scheduled again, so starting playback makes a fresh one;
			// the first tick comes after 1000 ms and then every intervalIndex seconds, for example
			// every 5000 ms at the start value.
			if (playing) {
				playButton.setBackgroundResource(R.drawable.sel_slide_play);
				playing = false;
				slideTimer.cancel();
			} else {
				playButton.setBackgroundResource(R.drawable.sel_slide_pause);
				playing = true;
				slideTimer = new Timer();
				slideTimer.schedule(new AutoPlayTask(this), 1000,
						intervalIndex * 1000);
				// The control bar hides while playing, and the enter or center key brings it back.
				controlBar.setVisibility(INVISIBLE);
			}
			break;

		case R.id.slide_time_plus:
			// Changing the interval stops playback because a running Timer keeps the period it was
			// scheduled with; pressing play again uses the new value.
			playButton.setBackgroundResource(R.drawable.sel_slide_play);
			playing = false;
			slideTimer.cancel();
			// Capped at 9, the last entry of timeIcons.
			if (intervalIndex < 9) {
				intervalIndex++;
			}
			timeImage.setImageResource(timeIcons[intervalIndex]);
			break;

		case R.id.slide_time_minus:
			playButton.setBackgroundResource(R.drawable.sel_slide_play);
			playing = false;
			slideTimer.cancel();
			// The floor of 1 keeps the period above zero, since Timer.schedule rejects a period of
			// 0.
			if (intervalIndex > 1) {
				intervalIndex--;
			}
			timeImage.setImageResource(timeIcons[intervalIndex]);
			break;

		case R.id.slide_back:
			exitSlideMode();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Toggles only between VISIBLE and INVISIBLE, so a bar set to GONE stays hidden.
			if (controlBar.getVisibility() == INVISIBLE) {
				controlBar.setVisibility(VISIBLE);
			} else if (controlBar.getVisibility() == VISIBLE) {
				controlBar.setVisibility(INVISIBLE);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			exitSlideMode();
			break;
		}

		// Every key, handled or not, is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	public void run() {
		Looper.prepare();
		while (playing) {
			int index = position.getHeight();
			index = (index + 1) % photos.size();
			position.setHeight(index);
			handler.sendEmptyMessage(650);
			try {
				Thread.sleep(intervalIndex * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * "prev" or "next" picks the matching slide animation before the page changes; any other value
	 * keeps whichever animations were set last.
	 */
	public void setImageView(String direction) {
		if (direction.equalsIgnoreCase("prev")) {
			photoFlipper.setInAnimation(activity, R.anim.in_left2right);
			photoFlipper.setOutAnimation(activity, R.anim.out_left2right);
		} else if (direction.equalsIgnoreCase("next")) {
			photoFlipper.setInAnimation(activity, R.anim.in_right2left);
			photoFlipper.setOutAnimation(activity, R.anim.out_right2left);
		} else if (direction.equalsIgnoreCase("new ")) {
		}
		PhotoInfo photo = (PhotoInfo) photos.get(position.getHeight());
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		// A photo with a page count of 0 loads a URL built from its path and the screen size in
		// pixels, so 1280 dp at density 1.5 asks for 1920; any other photo loads its path
		// unchanged.
		String url = photo.getPageCount() == 0 ? CommonUtil
				.buildGmUrlAlt(photo.getPath(),
						(int) (screenWidth * screenScale),
						(int) (screenHeight * screenScale)) : photo.getPath();
		// Loading is asynchronous: the new view shows the waiting drawable first, and
		// SlideImageListener fills in the bitmap or the error image later.
		imageLoader.displayImage(url, imageView, PhotoApp
				.getInstance().getDisplayOptions(), new SlideImageListener(
				this));

		// keep at most two pages in the flipper
		if (photoFlipper.getChildCount() > 1) {
			// Dropping the oldest page first leaves the page currently shown as the outgoing side
			// of the flip animation.
			photoFlipper.removeViewAt(0);
		}
		photoFlipper.addView(imageView, photoFlipper.getChildCount());
		// Moves to the newly added last page and runs the in and out animations chosen above.
		photoFlipper.showNext();
	}

}
