/*
 * Draws a floating highlight frame over whichever item has focus. focusOnImage copies the drawable
 * of the target's pub_img and derives the frame sizes from that image's current size.
 * focusOnImageItem and focusOnButton call it first, then size the frame to the larger size, centre
 * it on the target from screen coordinates shifted by the content view's top, make it visible and
 * play zoomBig on the inner layout. Because the sizes are fields set by focusOnImage, it must run
 * before layout params are built from them. A target whose width and height are both zero makes
 * placement return false.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.ui.MainActivity;

public class FocusView extends RelativeLayout {

    /**
     * Shows a copy of the focused item's image inside the frame.
     */
    ImageView focusImage;
    /**
     * Carries the border background and is the view the zoom animation runs on.
     */
    RelativeLayout itemLayout;
    Context context;
    /**
     * Inflating with attachToRoot true returns the root passed in, so this field is this FocusView
     * itself, and calls through it act on this instance.
     */
    FocusView innerView;

    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    public Animation zoomSmall;
    public Animation zoomBig;

    public Animation btnZoomSmall;
    public Animation btnZoomBig;

    /**
     * Frame size: pub image size plus a 72 by 65 margin, scaled by 1.2; set by focusOnImage.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * The same image-plus-margin size without the 1.2 factor.
     */
    public int miniWidth;
    public int miniHeight;

    public FocusView(Context context) {
        super(context);
        this.initView(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        imageLoader = PhotoApp.getInstance().getImageLoader();
        displayOptions = PhotoApp.getInstance().getDisplayOptions();
        this.context = context;
        innerView = (FocusView) LayoutInflater.from(context).inflate(
                R.layout.focus_item, this, true);
        focusImage = (ImageView) innerView.findViewById(R.id.focus_img);
        itemLayout = (RelativeLayout) innerView
                .findViewById(R.id.focus_item_main);

        this.zoomSmall = AnimationUtils.loadAnimation(this.context,
                R.anim.zoomscale_small);
        // fillAfter keeps the end state of each animation, so after zoomBig the layout stays
        // enlarged until another animation is started on it.
        this.zoomSmall.setFillAfter(true);

        this.zoomBig = AnimationUtils.loadAnimation(this.context,
                R.anim.zoomscale_big);
        this.zoomBig.setFillAfter(true);

        this.btnZoomSmall = AnimationUtils.loadAnimation(this.context,
                R.anim.btn_zoomscale_small);
        this.btnZoomSmall.setFillAfter(true);

        this.btnZoomBig = AnimationUtils.loadAnimation(this.context,
                R.anim.btn_zoomscale_big);
        this.btnZoomBig.setFillAfter(true);
    }

    public void hide() {
        // GONE also takes the frame out of layout, not just out of sight.
        setVisibility(GONE);
    }

    /*
     * 选择Img的焦点
     */
    public void focusOnView(View v, boolean error) {
        // The given view must contain a pub_img child, or the lookup yields null.
        ImageView pubImage = (ImageView) v.findViewById(R.id.pub_img);
        innerView.focusOnImage(pubImage, error);
    }

    public void focusOnImage(ImageView pubImage, boolean error) {

        // Shows the same drawable the focused item shows, not a new image load.
        focusImage.setImageDrawable(pubImage.getDrawable());

        // With error true the copied image sits on the err background; otherwise the background is
        // transparent.
        if (error) {

            focusImage.setBackgroundResource(R.drawable.err);

        } else {

            focusImage.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        }

        if (pubImage.getTag() != null && pubImage.getTag().equals("c")) {
            focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            focusImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        focusImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The copy is sized to the pub image's current measured size, which is 0 by 0 before that
        // image is laid out.
        focusImage.setLayoutParams(new LayoutParams(pubImage.getWidth(), pubImage
                .getHeight()));

        // Example: a 200 by 150 image gives maxWidth (200+72)*1.2 = 326.4, cut to 326, and
        // maxHeight (150+65)*1.2 = 258; the mini sizes are 272 and 215.
        maxWidth = (int) ((pubImage.getWidth() + 72) * 1.2);
        maxHeight = (int) ((pubImage.getHeight() + 65) * 1.2);
        miniWidth = pubImage.getWidth() + 72;
        miniHeight = pubImage.getHeight() + 65;
        Log.v("ImageItemView", "MaxWidth " + maxWidth);
        Log.v("ImageItemView", "MaxHeight " + maxHeight);
        Log.v("ImageItemView", "MiniWidth " + miniWidth);
        Log.v("ImageItemView", "MiniHeight " + miniHeight);

    }

    public boolean focusOnImageItem(final ImageItemView item, boolean error) {
        Log.v("ImageItemView", "ImageItemView ----------------------------------------");

        // The frame is hidden while it is moved; it stays hidden if placement fails below.
        setVisibility(INVISIBLE);

        int height = item.getHeight();
        int width = item.getWidth();
        // Only when both sizes are zero does the item count as not laid out; false tells the
        // caller to try again later. One zero size still goes on.
        if(height == 0 && width == 0) {
            setVisibility(INVISIBLE);
            return false;
        }
        else {

            int[] entityLocation = {
                    0, 0
            };
            // Screen coordinates, which include the status area above the content view; contentTop
            // is taken off the y value below.
            item.getLocationOnScreen(entityLocation);

            // 获取内容视图展示的top值
            int contentTop = MainActivity.instance.getWindow()
                    .findViewById(android.R.id.content).getTop();
            Log.v("ImageItemView", "contentTop.getTOP() " + contentTop);
            itemLayout.setBackgroundResource(R.drawable.photolist_item_border);

            ImageView pubImage = (ImageView) item
                    .findViewById(R.id.pub_img);
            innerView.focusOnImage(pubImage, error);

            innerView.setLayoutParams(new LayoutParams(maxWidth, maxHeight));
            // Centres the wider frame on the item. Example: x 100, item width 200, maxWidth 326
            // gives 100 - 126/2 = 37, using integer division.
            int mFocusViewX = entityLocation[0] - ((maxWidth - item.getWidth()) / 2);

            // Example: screen y 300, contentTop 50, item height 150, maxHeight 258 gives 300 - 50
            // - 108/2 = 196.
            int mFocusViewY = entityLocation[1] - contentTop
                    - ((maxHeight - item.getHeight()) / 2);

            Log.v("ImageItemView", "mFocusView.getX() " + mFocusViewX);
            Log.v("ImageItemView", "mFocusView.getY() " + mFocusViewY);
            innerView.setX(mFocusViewX);
            innerView.setY(mFocusViewY);

            // Turning clipping off lets the enlarged animation draw past the frame's own bounds.
            innerView.setClipChildren(false);
            innerView.setClipToPadding(false);
            Log.v("ImageItemView", "mFocusView.getWidth() " + innerView.getWidth());
            Log.v("ImageItemView", "mFocusView.getHeight() " + innerView.getHeight());
            innerView.invalidate();
            // The frame becomes visible again only after its size and position are final.
            innerView.setVisibility(VISIBLE);

            {
                zoomBig.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });

                // The animation runs on the inner layout, so the frame's own position is not moved
                // by it.
                itemLayout.startAnimation(zoomBig);
                Log.v("ImageItemView", "----------------------------------------");
            }

            return true;
        }
    }

    /**
     * Same placement as focusOnImageItem, but for a ShareButton that must contain a pub_img child.
     * It uses the second border drawable and does not hide the frame first; it hides it only when
     * the button has no size.
     */
    public boolean focusOnButton(final ShareButton button, boolean error) {
        Log.v("ImageItemView", "makeButtonFocus----------------------------------------");

        int height = button.getHeight();
        int width = button.getWidth();
        if(height == 0 && width == 0) {
            setVisibility(INVISIBLE);
            Log.v("ImageItemView", "makeButtonFocus--INVISIBLE");
            return false;
        }
        else {
            int[] entityLocation = {
                    0, 0
            };
            // As with image items, the y value is shifted by the content view's top below.
            button.getLocationOnScreen(entityLocation);

            // 获取内容视图展示的top值
            int contentTop = MainActivity.instance.getWindow()
                    .findViewById(android.R.id.content).getTop();
            Log.v("ImageItemView", "contentTop.getTOP() " + contentTop);

            innerView.setVisibility(VISIBLE);
            // The second border drawable sets button focus apart from image focus.
            itemLayout.setBackgroundResource(R.drawable.photolist_item_border2);

            ImageView pubImage = (ImageView) button.findViewById(R.id.pub_img);

            innerView.focusOnImage(pubImage, error);
            innerView.setLayoutParams(new LayoutParams(maxWidth, maxHeight));
            int mFocusViewX = entityLocation[0] - ((maxWidth - button.getWidth()) / 2);

            int mFocusViewY = entityLocation[1] - contentTop
                    - ((maxHeight - button.getHeight()) / 2);

            Log.v("ImageItemView", "mFocusView.getX() " + mFocusViewX);
            Log.v("ImageItemView", "mFocusView.getY() " + mFocusViewY);
            innerView.setX(mFocusViewX);
            innerView.setY(mFocusViewY);

            innerView.setClipChildren(false);
            innerView.setClipToPadding(false);
            Log.v("ImageItemView", "mFocusView.getWidth() " + innerView.getWidth());
            Log.v("ImageItemView", "mFocusView.getHeight() " + innerView.getHeight());
            innerView.invalidate();
            innerView.setVisibility(VISIBLE);

            {
                zoomBig.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });

                itemLayout.startAnimation(zoomBig);
                Log.v("ImageItemView", "----------------------------------------");
            }

            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means neither the frame nor its children handle any touch, so the parent
        // can offer it to views underneath.
        return false;
    }

    public int getHgt() {
        // Reads the height from the layout params, so it can be MATCH_PARENT or WRAP_CONTENT
        // rather than a pixel size; the params must be RelativeLayout ones.
        return ((RelativeLayout.LayoutParams) getLayoutParams()).height;
    }

    public int getWid() {
        return ((RelativeLayout.LayoutParams) getLayoutParams()).width;
    }

    public void setHgt(int hgt) {
        // Changes only the height in the existing params and sets them again so a new layout pass
        // uses it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.height = hgt;
        setLayoutParams(lp);
    }

    public void setWid(int wid) {
        // Changes only the width in the existing params and sets them again so a new layout pass
        // uses it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.width = wid;
        setLayoutParams(lp);
    }
}
