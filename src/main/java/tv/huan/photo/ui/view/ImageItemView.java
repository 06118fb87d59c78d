/*
 * A photo grid item that moves the shared focus frame in MainActivity onto itself. Gaining focus
 * on the item, its image or its selector calls focusOnImageItem and stores the result in
 * framePlaced; losing focus hides the frame and clears the flag. While the item holds focus, each
 * draw either asks the handler to try placement again, when it is not yet placed, or refreshes the
 * frame's image copy. Window focus changes are replayed as focus changes of the focused child.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.huan.photo.R;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.ui.MainActivity;

public class ImageItemView extends RelativeLayout implements Handler.Callback,
		View.OnFocusChangeListener {
	public static String TAG = ImageItemView.class.getSimpleName();
	Context context;

	ImageItemView innerView;

	public Animation zoomSmall;
	public Animation zoomBig;

	PhotoInfo imageBean;

	ImageView pubImage;
	ImageView selectorImage;

	Handler handler;

	/**
	 * True once the focus frame has been placed on this item; it decides what dispatchDraw does.
	 */
	boolean framePlaced =false;

	public ImageItemView(Context context) {
		super(context);
		this.initView(context);
	}

	public ImageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public ImageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// The handler uses this view as its callback on the creating thread's looper, so
		// handleMessage runs there.
		handler = new Handler(this);
		// Inflating with attachToRoot true returns this view itself, so innerView is this
		// instance.
		innerView = (ImageItemView) LayoutInflater.from(context).inflate(
				R.layout.pub_item, this, true);
		// The same listener is set on the item, its image and its selector, so focus on any of
		// them moves the frame.
		innerView.setOnFocusChangeListener(this);

		pubImage = (ImageView) innerView.findViewById(R.id.pub_img);
		this.pubImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.pubImage.setOnFocusChangeListener(this);

		selectorImage = (ImageView) innerView.findViewById(R.id.pub_selector);
		this.selectorImage.setOnFocusChangeListener(this);

		zoomSmall = AnimationUtils.loadAnimation(context,
				R.anim.zoomscale_small);
		this.zoomSmall.setFillAfter(true);
		zoomBig = AnimationUtils.loadAnimation(context, R.anim.zoomscale_big);
		this.zoomBig.setFillAfter(true);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Log.e(TAG, "dispatchDraw........");
		// findFocus is non-null when this view or one of its children holds focus.
		if(this.findFocus()!=null){
			if(!framePlaced){
				// Placement is queued as message 0 instead of being run inside the draw, and it
				// repeats on later draws until it succeeds.
				handler.sendEmptyMessage(0);
			}else{
				// Once placed, each redraw copies the current image into the frame again, always
				// with the error flag set.
				MainActivity.focusView.focusOnView(innerView, true);
			}
		}
	}

	public PhotoInfo getImagebean() {
		return imageBean;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			// framePlaced stays false while placement fails, so the next draw tries again.
			framePlaced = MainActivity.focusView.focusOnImageItem(innerView, true);
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		Log.e(TAG, "onAttachedToWindow........");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.e(TAG, "onFinishInflate........");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		Log.i(TAG, "onFocusChange ");
		// Gaining focus tries to place the frame now; a false result leaves the retry to
		// dispatchDraw.
		if (hasFocus) {
			if (MainActivity.focusView != null) {
				framePlaced = MainActivity.focusView.focusOnImageItem(innerView, true);
			}

		} else {
			if (MainActivity.focusView != null) {
				MainActivity.focusView.hide();
				// Clearing the flag makes the next focused draw place the frame again.
				framePlaced=false;
			}

		}

		// The id switch only logs which child changed focus.
		switch (v.getId()) {
		case R.id.pubitem_main:
			Log.i(TAG, "pubitem_main onFocusChange " + hasFocus);
			break;
		case R.id.pub_img:
			Log.i(TAG, "pub_img onFocusChange " + hasFocus);
			break;
		case R.id.pub_selector:
			Log.i(TAG, "pub_selector onFocusChange " + hasFocus);
			break;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onFocusChanged(boolean, int,
	 * android.graphics.Rect)
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		Log.e(TAG, "onFocusChanged........previouslyFocusedRect");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.e(TAG, "onLayout........");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Log.e(TAG, "onWindowFocusChanged........");
		// Losing window focus hides the frame, and regaining it places the frame again on the
		// focused child.
		if (this.findFocus() != null) {
			onFocusChange(this.findFocus(), hasWindowFocus);
		}
	}

	public void setImagebean(PhotoInfo imagebean) {
		this.imageBean = imagebean;
	}
}
