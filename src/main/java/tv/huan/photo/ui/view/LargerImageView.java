/*
 * Shows one photo large on screen with a share bar holding three share services, a favorite toggle
 * and a slideshow button, and handles remote-control keys. setPhoto rebinds the child views, picks
 * icons and visibility from the activity's current page code and the user id, and starts an image
 * load whose listener calls showScaledBitmap and stores loadedBitmap. The favorite runnables and
 * share tasks run off the UI thread and report back by posting message codes to handler, whose
 * handleMessage changes the dialog, toasts and share bar. DPAD left and right at the edges of the
 * view are sent to navHandler as 700 and 710 instead of moving focus. setPhoto has to run before
 * key or focus events arrive, because slideButton is first looked up there.
 */
package tv.huan.photo.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.util.CommonUtil;
import tv.huan.photo.util.ShareManager;

public class LargerImageView extends RelativeLayout implements Callback, OnClickListener, OnFocusChangeListener {
    /**
     * Image bounds in dp, 0.89 of the screen's dp size; bindPhoto multiplies them by density to
     * get the pixel bounds used for the URL and the load.
     */
    int maxWidth;
    int maxHeight;
    float density;
    /**
     * Used by all three share tasks, which also read its success message and the QR bitmap shown
     * in the retry dialog.
     */
    ShareManager shareHelper = new ShareManager();
    public String tag = "ImageLargerView";
    /**
     * Shared by the three share tasks: a new dialog is made only when none is showing, and each
     * retry listener dismisses it before starting another task.
     */
    public ShareDialog retryDialog;

    public PhotoInfo photo;
    public ImageView imageView;
    public ShareButton slideButton;
    public TextView shareText;
    public ShareButton sinaButton;
    public ShareButton qqButton;
    public ShareButton renrenButton;
    public ShareButton favButton;
    public RelativeLayout shareArea;
    public TextView hintView;

    ImageView placeholderView;
    public boolean selected = false;
    /**
     * Built in the constructor with this view as its callback, so codes posted from worker threads
     * are handled by handleMessage on the looper of the thread that built the view.
     */
    public Handler handler;
    public Handler mainHandler;
    /**
     * Receives 700 and 700-style navigation codes from dispatchKeyEvent and the 160 and 190
     * favorite codes forwarded by handleMessage.
     */
    public Handler navHandler;
    /**
     * Unscaled bitmap from the last finished load, reset to null by bindPhoto; onClick copies it
     * into shareBitmap, which the share tasks send.
     */
    public Bitmap loadedBitmap;
    public Bitmap shareBitmap;
    public MainActivity activity;
    private Context context;
    PhotoApi favoriteApi = PhotoApp.getInstance().getUserService();
    AlertDialog.Builder dialogBuilder;
    MsgToast toast;
    ShareToast shareToast;
    public LoadingDialog loadingDialog;
    /**
     * Static, so the share button clicked last in any instance sets it for all instances.
     */
    public static String shareChannel = null;

    /**
     * Set by the load listener on success; onClick refuses to start a share while it is false.
     */
    boolean imageLoaded = false;

    /**
     * Fraction of the screen given to the image: a 1280 x 720 dp screen gives maxWidth (int)(1280
     * * 0.89) = 1139 and maxHeight (int)(720 * 0.89) = 640.
     */
    float scale = 0.89f;
    public ImageLoader imageLoader = PhotoApp.getInstance().getImageLoader();

    public LargerImageView(MainActivity activity,final Handler nHandler) {
        super(activity);
        this.context = activity.getBaseContext();
        this.navHandler =nHandler;
        mainHandler  = activity.handler;
        handler = new Handler(LargerImageView.this);
        this.activity = activity;
        dialogBuilder = new AlertDialog.Builder(activity);
        this.loadingDialog = new LoadingDialog(this.activity);
        maxWidth = (int) (PhotoApp.getInstance().getDpWidth() * scale);
        maxHeight = (int) (PhotoApp.getInstance().getDpHeight() * scale);
        density =  PhotoApp.getInstance().getDensity(); 
        // Inflates the layout into this view once; bindPhoto finds the existing rootView and
        // reuses it.
        initViews();
        imageLoaded = false;
    }

    /**
     * Set by the first inflate; the null checks in initViews and bindPhoto keep the layout from
     * being added to this view a second time.
     */
    View rootView;

    /**
     * Rebinds the child views for a new photo, applies page and user rules, and starts loading the
     * image.
     */
    private void bindPhoto(PhotoInfo photo) {
        this.photo = photo;
        // The previous photo's bitmap is not shared while the new one loads.
        imageLoaded = false;
        loadedBitmap = null;
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.larger_view, this, true);
        }
        // Because rootView is inflated only once, these lookups return the same views initViews
        // found, and listeners are set on them again.
        imageView = (ImageView) rootView.findViewById(R.id.larger_image_view);
        imageView.setFocusable(true);
        imageView.setOnClickListener(this);

        shareArea = (RelativeLayout) rootView.findViewById(R.id.share_area);

        shareText = (TextView) rootView.findViewById(R.id.txt_share);

        sinaButton = (ShareButton) rootView.findViewById(R.id.btn_share_sina);
        sinaButton.pubImage.setImageResource(R.drawable.icon_sina);
        sinaButton.setOnClickListener(this);

        qqButton = (ShareButton) rootView.findViewById(R.id.btn_share_qq);
        qqButton.pubImage.setImageResource(R.drawable.icon_qq);
        qqButton.setOnClickListener(this);

        renrenButton = (ShareButton) rootView.findViewById(R.id.btn_share_renren);
        renrenButton.pubImage.setImageResource(R.drawable.icon_renren);
        renrenButton.setOnClickListener(this);

        favButton = (ShareButton) rootView.findViewById(R.id.btn_fav_tag);
        favButton.pubImage.setImageResource(R.drawable.my_collection_heart);
        favButton.setOnClickListener(this);
        favButton.pubImage.setOnClickListener(this);
        // The only place slideButton is assigned, so hideShareArea, showShareArea and
        // dispatchKeyEvent depend on this method having run.
        slideButton = (ShareButton) rootView.findViewById(R.id.btn_slide);
        slideButton.pubImage.setImageResource(R.drawable.btn_slideshow);
        slideButton.setOnClickListener(this);
        slideButton.pubImage.setOnClickListener(this) ; 
        hintView = (TextView) rootView.findViewById(R.id.hint);
        hintView.setVisibility(View.INVISIBLE);

        
        // On page 440 a photo width of 0 gives the collect icon and any other width the cancel
        // icon; page 450 always shows the cancel icon; page 460 hides the favorite button; any
        // other page code keeps the heart icon set above.
        int type = activity.getCurrentPage();
        if(  type == 440  )
        {
            if(photo.getWidth()==0)
            {
            	favButton.pubImage.setImageResource(R.drawable.photo_collect);
            }else{
            	favButton.pubImage.setImageResource(R.drawable.photo_cancel_collect);
            }
            slideButton.setVisibility(View.GONE) ;
        }
        else  if( type == 450  )
        {
        	favButton.pubImage.setImageResource(R.drawable.photo_cancel_collect);
            slideButton.setVisibility(View.GONE) ;
        }else if(  type == 460)
        {
        	favButton.setVisibility(View.GONE) ;
        	slideButton.setVisibility(View.VISIBLE) ;
        }
        
        
        // Every bind starts with the share bar and slideshow button invisible; a click on the
        // image or message 200 brings them back.
        hideShareArea();

        // A null, empty or "0" user id hides the favorite button, whichever page is current.
        String userId = PhotoApp.getInstance().getUid();
        if (userId == null || userId.equalsIgnoreCase("")) {
            favButton.setVisibility(View.GONE);
        } else if (userId.equalsIgnoreCase("0")) {
            favButton.setVisibility(View.GONE);
        }

        String url;
        // A page count of 0 asks CommonUtil for a URL built from the path and the pixel bounds
        // (1139 x 640 dp at density 1.5 gives 1708 x 960); any other count loads the path as it
        // is.
        if (photo.getPageCount() == 0) {
            url = CommonUtil.buildGmUrlAlt(photo.getPath(), (int) (this.maxWidth * density), (int) (this.maxHeight * density));
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            url = photo.getPath();
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
        }
        int maxWidthPx = (int) (this.maxWidth*density) ;
        int maxHeightPx = (int) (this.maxHeight*density) ;
        
        // These max bounds hold only until the load succeeds, when showScaledBitmap gives the view
        // fixed layout params.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth((int) (this.maxWidth*density));
        imageView.setMaxHeight((int) (this.maxHeight*density));  
        // The listener receives the same pixel bounds, so the scaled copy fits the size used to
        // build the URL.
        imageLoader.displayImage(url, imageView, new ImageLoadListener2(this,maxWidthPx,maxHeightPx));
        // New toast helpers are built on each bind, replacing those made in initViews; shareToast
        // exists only after this runs.
        placeholderView = new ImageView(context);
        dialogBuilder = new AlertDialog.Builder(activity);
        shareToast = new ShareToast(activity);
        toast = new MsgToast(context);
    }

    /**
     * First wiring, called from the constructor: unlike bindPhoto it registers the focus listener
     * on imageView, but it neither looks up slideButton nor sets click listeners on favButton.
     */
    private void initViews() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.larger_view, this, true);
        }

        imageView = (ImageView) rootView.findViewById(R.id.larger_image_view);

        imageView.setOnClickListener(this);
        imageView.setOnFocusChangeListener(this);

        shareArea = (RelativeLayout) rootView.findViewById(R.id.share_area);

        shareText = (TextView) rootView.findViewById(R.id.txt_share);

        sinaButton = (ShareButton) rootView.findViewById(R.id.btn_share_sina);
        sinaButton.pubImage.setImageResource(R.drawable.icon_sina);
        sinaButton.setOnClickListener(this);
        sinaButton.pubImage.setOnClickListener(this) ; 

        qqButton = (ShareButton) rootView.findViewById(R.id.btn_share_qq);
        qqButton.pubImage.setImageResource(R.drawable.icon_qq);
        qqButton.setOnClickListener(this);
        qqButton.pubImage.setOnClickListener(this) ;

        renrenButton = (ShareButton) rootView.findViewById(R.id.btn_share_renren);
        renrenButton.pubImage.setImageResource(R.drawable.icon_renren);
        renrenButton.setOnClickListener(this);
        renrenButton.pubImage.setOnClickListener(this) ;
        favButton = (ShareButton) rootView.findViewById(R.id.btn_fav_tag);
        favButton.pubImage.setImageResource(R.drawable.my_collection_heart);
        hintView = (TextView) rootView.findViewById(R.id.hint);
        placeholderView = new ImageView(context);
        dialogBuilder = new AlertDialog.Builder(context);
        toast = new MsgToast(context);
    }

    /**
     * Runs AddFavoriteRunnable on a new thread; a successful reply comes back as message 160 on
     * handler.
     */
    void addFavorite() {

        new Thread(new AddFavoriteRunnable(this)).start();
    }

    /**
     * Makes a scaled copy of bitmap that fits inside MAXwidth x MAXheight with its aspect ratio
     * kept, then sizes and centers view to exactly that copy. The smaller ratio wins: an 800 x 600
     * bitmap in 1708 x 960 gives wScale 2.135 and hScale 1.6, so scale 1.6 and a 1280 x 960 copy;
     * bitmaps smaller than the bounds are enlarged.
     */
    public void showScaledBitmap(final ImageView view, final Bitmap bitmap, final int MAXwidth, final int MAXheight) {
        Bitmap resizeBmp = null;
        Matrix m = new Matrix();
        float w0 = bitmap.getWidth();
        float h0 = bitmap.getHeight();
        // This local hides the 0.89 field of the same name; the -1 start is always replaced by one
        // of the two ratios, and equal ratios take wScale.
        float scale = -1.0f;
        float wScale = MAXwidth / w0;
        float hScale = MAXheight / h0;

        // fit inside the bounds: use the smaller of the two ratios
        if (wScale > hScale) {
            scale = hScale;
        } else {
            scale = wScale;
        }
        Log.i(tag, "Bitmap.width==" + bitmap.getWidth());
        Log.i(tag, "Bitmap.height==" + bitmap.getHeight());
        Log.i(tag, "MAXwidth==" + MAXwidth);
        Log.i(tag, "MAXheight==" + MAXheight);
        Log.i(tag, "scale==" + scale);

        m.postScale(scale, scale);

        // The matrix scales the whole source area; the source bitmap stays as it is and remains
        // the one kept in loadedBitmap.
        resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) w0, (int) h0, m, true);
        Log.i(tag, "resizeBmp.width==" + resizeBmp.getWidth());
        Log.i(tag, "resizeBmp.height==" + resizeBmp.getHeight());

        view.setAdjustViewBounds(true);
        view.setMinimumWidth(resizeBmp.getWidth());
        view.setMinimumHeight(resizeBmp.getHeight());

        // Fixed layout params of the copy's size replace the max bounds from bindPhoto and center
        // the view in this layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(resizeBmp.getWidth(), resizeBmp.getHeight());
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp);

        // With the view matching the bitmap's size, FIT_XY draws it without further scaling.
        view.setScaleType(ScaleType.FIT_XY);
        view.setImageBitmap(resizeBmp);
    }

    /**
     * The one way in to bindPhoto from outside this class.
     */
    public void setPhoto(PhotoInfo photo) {

        bindPhoto(photo);
    }

    /**
     * Same pattern as addFavorite, with a successful reply coming back as message 190.
     */
    void removeFavorite() {

        new Thread(new RemoveFavoriteRunnable(this)).start();
    }

    /**
     * Shows the share bar; on pages 440, 450 and 460 it also moves focus into the bar, while on
     * any other page the slideshow button stays visible and focus does not move. Its page branch
     * matches bindPhoto's, so the icon follows any width change handleMessage made.
     */
    void showShareArea() {
        
        slideButton.setVisibility(View.VISIBLE);
        shareArea.setVisibility(View.VISIBLE);
        int type = activity.getCurrentPage();
        if(  type == 440  )
        {
            if(photo.getWidth()==0)
            {
            	favButton.pubImage.setImageResource(R.drawable.photo_collect);
            }else{
            	favButton.pubImage.setImageResource(R.drawable.photo_cancel_collect);
            }
            slideButton.setVisibility(View.GONE) ;
            shareArea.requestFocus();
        }
        else  if( type == 450  )
        {
        	favButton.pubImage.setImageResource(R.drawable.photo_cancel_collect);
            slideButton.setVisibility(View.GONE) ;
            shareArea.requestFocus();
        }else if(  type == 460)
        {
        	favButton.setVisibility(View.GONE) ;
        	slideButton.setVisibility(View.VISIBLE) ;
        	shareArea.requestFocus();
        }
    }

    /**
     * Called on each bind, for message 100 and when the image regains focus; INVISIBLE keeps the
     * views' layout space.
     */
    void hideShareArea() {
        slideButton.setVisibility(View.INVISIBLE);
        shareArea.setVisibility(View.INVISIBLE);
    }

    /**
     * Only ACTION_DOWN of DPAD left or right is intercepted: with focus on the image, left sends
     * 700 and right sends 710; right from a visible favorite or slideshow button and left from a
     * visible sina button do the same. Returning true stops the event, so focus does not move
     * inside the view; all other events, key-up included, go to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        

        if (imageView.hasFocus()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                	navHandler.sendEmptyMessage(700) ;
                	return true ;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                	navHandler.sendEmptyMessage(710) ;
                	return true ;
                }
            }

        }
        if (favButton.getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (favButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                   	navHandler.sendEmptyMessage(710) ;
                	return true ;
                } 
            }
        }
        
        if (slideButton.getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (slideButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                   	navHandler.sendEmptyMessage(710) ;
                	return true ;
                } 
            }
        }
        
        if (sinaButton.getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if (sinaButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                	navHandler.sendEmptyMessage(700) ;
                	return true ;
                } 
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 100 hides and 200 shows the share area, and 300 asks the user to log in. 400 shows the
     * loading dialog and 600 dismisses it, while 500 dismisses it and shows the share toast. 160
     * and 190 record a favorite added or removed and pass the same message on to navHandler, whose
     * list reloads.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on handler's looper; the share tasks and favorite runnables post these codes from
        // worker threads.
        int what = msg.what;
        // Built for every message but shown only for 160.
        FavToast favToast = new FavToast(activity);
  
        switch (what) {
        case 100:

        	hideShareArea();
            break;
        case 200:
            showShareArea();
            break;
        case 300:
            MsgToast msgToast = new MsgToast(context);
            msgToast.setText(R.string.please_login);
            msgToast.setDuration(Toast.LENGTH_SHORT);
            msgToast.show();
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            break;
        case 400:
            // The isShowing checks make repeated codes harmless: a second 400 does not show the
            // dialog again, and 600 or 500 after a dismiss do nothing to it.
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
            break;
        case 500:
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            // shareToast is created in bindPhoto, so this case relies on setPhoto having run.
            shareToast.positionToast(LargerImageView.this);
            shareToast.show();

            break;
        case 600:
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }

            break;
        case 160:

            favToast.setDuration(Toast.LENGTH_SHORT);
            favToast.setFavorite(true);
            favToast.show();

            // The width is what bindPhoto, showShareArea and onClick compare with 0 to choose the
            // icon and whether a click adds or removes.
            photo.setWidth(PhotoInfo.STATUS_READY);
            favButton.pubImage.setImageResource(R.drawable.photo_cancel_collect);
            navHandler.sendEmptyMessage(160);
            break;
        case 190:
             toast.setMessage(getResources().getString(R.string.fav_cancel));
             toast.show();
        	
             photo.setWidth(PhotoInfo.STATUS_IDLE);
             favButton.pubImage.setImageResource(R.drawable.photo_collect);
             navHandler.sendEmptyMessage(190);
            break;

        default:
            break;
        }
        // Returning false lets Handler's own handleMessage run as well, which does nothing for
        // this plain Handler.
        return false;
    }

    /**
     * Share, favorite and slideshow clicks are matched against the icon views inside the buttons;
     * a click on the image opens the share area.
     */
    @Override
    public void onClick(View v) {

    	if ( v instanceof ImageItemView ) {  
    		  Log.i(tag, "ImageItemView  onClick");
    		 } else if ( v instanceof ImageView ) {  
    		      Log.i(tag, "ImageView  onClick"); 
    		 }
    	int id = v.getId();
    	// onLoadingStarted sets a loading drawable, so once a load has begun this holds even
    	// before the image arrives; the share branches check imageLoaded as well.
    	if( imageView.getDrawable() != null)
    	{
        imageView.setDrawingCacheEnabled(true);    	
        // The share tasks read shareBitmap, so it takes the last loaded original before any task
        // starts; it may still be null while imageLoaded is false.
        shareBitmap =  loadedBitmap ;
        imageView.setDrawingCacheEnabled(false);
        // Clicks on a ShareButton view itself, rather than its icon, match none of these branches.
        if( v == sinaButton.pubImage )
    	{
    		Log.i(tag, "btn_share_sina");
            // shareChannel records the chosen service even when the image has not loaded; in that
            // case only the image-loading toast appears.
            shareChannel = "sina";
            if (imageLoaded) {
                new ShareSinaTask(this).execute();
            } else {
                toast.setText(R.string.image_loading);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
    	}
        else if( v == this.qqButton.pubImage)
        {
    		Log.i(tag, "btn_share_qq");
            shareChannel = "qq";
            if (imageLoaded) {
                new ShareQqTask(this).execute();
            } else {
                toast.setText(R.string.image_loading);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }

        }
        else if( v == renrenButton.pubImage)
        {
    		Log.i(tag, "btn_share_renren");
            shareChannel = "renren";
            if (imageLoaded) {
                new ShareRenrenTask(this).execute();
            } else {
                toast.setText(R.string.image_loading);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }

        }
        else if( v ==  favButton.pubImage)
        {
            // On page 440 a nonzero width removes the favorite and a zero width adds it; on page
            // 450 a click always removes; other pages do nothing.
            int type = activity.getCurrentPage() ;
            Log.i("", "R.id.btn_fav_tag.........");
            if( type == 440 )
            {
                if(photo.getWidth()!=0)
                {
                            removeFavorite();
                }else{

                        addFavorite();
                }
            }
            else  if( type == 450 )
            {
                            removeFavorite();
            }
			
        }
        else if( v ==  slideButton.pubImage)
        {
                // Message 60 goes to mainHandler only on page 460 with albumsView present and in
                // state 500; otherwise the click is ignored.
                if(activity.albumsView != null && 
                		activity.getCurrentPage()==460&& 
                		activity.albumsView.getState() == 500 )
                {
                     mainHandler.sendEmptyMessage(60) ;
                }
			
        }
    	}
        
    	// Runs whether or not a drawable is set: a null user id posts 300 for the login prompt,
    	// "0" does nothing, and any other id, the empty string included, posts 200.
    	if (id == R.id.larger_image_view) {
    		 
            String userId = PhotoApp.getInstance().getUid();
            if (userId == null) {
                handler.sendEmptyMessage(300);
            } else if (!userId.equalsIgnoreCase("0")) {
                handler.sendEmptyMessage(200);
            }
        } 

    }

    /**
     * Registered only on imageView in initViews: when focus comes back to the image, the share bar
     * is hidden.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.larger_image_view) {
            if (hasFocus) {
                hideShareArea();
            }

        }
    }

    /**
     * No handling of its own; arrow keys are dealt with in dispatchKeyEvent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
