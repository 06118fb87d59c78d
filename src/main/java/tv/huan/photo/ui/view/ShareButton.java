/*
 * A focusable button tile that moves the app's shared focus frame, MainActivity.focusView, onto
 * itself when it or its image gains focus, and hides the frame when focus leaves. focusOnButton
 * reports whether it placed the frame, and that result is kept in focusHandled. On each
 * dispatchDraw with focus inside, the button either retries through onFocusChange or, once
 * handled, places the frame again. All three constructors share initViews.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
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

public class ShareButton extends RelativeLayout implements View.OnFocusChangeListener {
	Context context;
	ShareButton itemView;
	public static String TAG = ShareButton.class.getSimpleName();
	PhotoInfo imagebean;
	ImageView pubImage;
	public Animation zoomSmallAnimation ;
	public Animation zoomBigAnimation ;
	boolean focusHandled = false;
	public ShareButton(Context context,AttributeSet attrs) {
		super(context,attrs);
		initViews(context);
	}
	public ShareButton(Context context) {
		super(context);
		initViews(context);
	}
	public ShareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	private void initViews(Context context) {
		this.context = context;
		// With attachToRoot true, inflate returns the root, so itemView is this button itself.
		itemView =  (ShareButton)LayoutInflater.from(context).inflate(R.layout.button_item, this,true);
		itemView.setOnFocusChangeListener(this);
		pubImage = (ImageView) itemView.findViewById(R.id.pub_img);
		pubImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The image gets the same listener, so focus on either the button or its image drives the
		// frame.
		pubImage.setOnFocusChangeListener(this);
		zoomSmallAnimation= AnimationUtils.loadAnimation(this.context,R.anim.zoomscale_small);
		// fillAfter keeps each animation's end state after it finishes.
		zoomSmallAnimation.setFillAfter(true);
		zoomBigAnimation= AnimationUtils.loadAnimation(this.context,R.anim.zoomscale_big);
		zoomBigAnimation.setFillAfter(true);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Log.e(TAG, "dispatchDraw........");
		// findFocus returns this view or a focused descendant, and null when focus is outside.
		if(this.findFocus()!=null){
			//注册效果失败，则系统控制
			if(!focusHandled){
				onFocusChange(this.findFocus(), true);
			}else{
				// focusHandled only becomes true in onFocusChange after a non-null check on
				// focusView, which is what this call relies on.
				MainActivity.focusView.focusOnButton(itemView,false);
			}
		}
	}
	public PhotoInfo getImagebean() {
		return imagebean;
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
		
		if(hasFocus){
			if (MainActivity.focusView != null) {
				// focusOnButton's result is kept so dispatchDraw knows whether to retry through
				// onFocusChange.
				focusHandled = MainActivity.focusView.focusOnButton(itemView,false);
			}
		}else{
			// Losing focus hides the frame and clears focusHandled, so the next draw with focus
			// inside retries.
			if (MainActivity.focusView != null) {
				MainActivity.focusView.hide();
				focusHandled = false;
			}
		}

		// The switch only logs which part changed focus.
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

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.e(TAG, "onLayout........");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.e(TAG, "onWindowFocusChanged........");
		// Regaining window focus re-applies the frame to the focused child; losing it hides the
		// frame.
		if(this.findFocus()!=null){
			onFocusChange(this.findFocus(), hasFocus);
		}
	}

	/**
	 * The button is not stored; only the frame moves. Unlike onFocusChange, this expects
	 * MainActivity.focusView to be set already.
	 */
	public void moveFocusFrameTo(ShareButton button) {
		MainActivity.focusView.focusOnButton(button,false);
	}

	public void setImagebean(PhotoInfo imagebean) {
		this.imagebean = imagebean;
	}
}
