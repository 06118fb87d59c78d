/*
 * Browses four nested levels on one screen, rendering each page into a ViewFlipper: folders (state
 * 520), a folder's albums (530), an album's photos (510) and one large photo (500). The shared
 * Sizes cursor in browseModel holds the position. left/top pick a folder page and index,
 * right/bottom an album page and index, and width/height a photo page and index. Each page is a
 * cached list keyed by its page number as a string. Clicks, back presses and loader threads post
 * Message codes to handler, where handleMessage mostly renders the current state's page or starts
 * a loader thread.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.model.Album;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.ui.view.AidListView;
import tv.huan.photo.ui.view.AidPhotoListView;
import tv.huan.photo.ui.view.BidListView;
import tv.huan.photo.ui.view.ImageItemView;
import tv.huan.photo.ui.view.LargerImageView;
import tv.huan.photo.ui.view.LoadingDialog;
import tv.huan.photo.ui.view.MsgToast;

/**
 *
 * 最上层的页面
 *
 */

public class AlbumsView extends LinearLayout implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

    static String TAG = "AlbumsView";

    /**
     * Static, so every AlbumsView instance shares one current level; its value selects which
     * render method handleMessage calls for 100, 110 and 310, and which branch onClick and
     * handleBack take.
     */
    public static int state = 0;
    /**
     * setState copies the old state here before each change.
     */
    public static int previousState = 0;

    /**
     * Created with this view as callback on the constructing thread's looper, so messages posted
     * from loader threads are handled on that thread.
     */
    public Handler handler;
    public ViewFlipper flipper;
    public ImageButton nextButton;
    public ImageButton prevButton;
    public TextView helpText;
    public View rootView;
    public PhotoApi service;
    public ImageLoader imageLoader;
    /**
     * Session holding the Sizes cursor, the folder navigator and the page cache that every render
     * and click reads.
     */
    public PhotoSession browseModel;

    /**
     * Supplies clickEnabled, which gates onClick and therefore the 700 and 710 replays too.
     */
    MainActivity activity;
    /**
     * Shown while a page loads; each render method and the 320 error case dismiss it.
     */
    LoadingDialog loadingDialog;


    /**
     * Takes the service, image loader and session from PhotoApp, inflates the layout, then starts
     * the first folder load by posting 610 with "new".
     */
    public AlbumsView(MainActivity context) {
        super(context);

        this.activity = context;
        this.handler = new Handler(this);

        this.service = PhotoApp.getInstance().getUserService();
        this.imageLoader = PhotoApp.getInstance().getImageLoader();
        this.browseModel = PhotoApp.getInstance().getModelHolder().getSession();

        initViews();

        loadingDialog = new LoadingDialog(context);

        // ----------------------- init --------------------
        Message msg_init = new Message();
        Bundle args_init = new Bundle();
        // State 520 is set before the 610 load is posted, so the 310 that BidListLoadTask sends
        // back renders the folder list.
        setState(520);


        args_init.putString("action", "new");
        msg_init.what = 610;
        msg_init.setData(args_init);

        // Only queued here; the looper handles 610 later, not inside this constructor.
        handler.sendMessage(msg_init);



        // Shown right away; the 610 case shows it again only if it is not already showing.
        loadingDialog.show();
    }


    private void initViews() {
        // With attachToRoot true, inflate returns the root, so rootView is this view itself
        // holding the inflated children.
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_albums, this, true);

        this.flipper = (ViewFlipper) rootView.findViewById(R.id.view_albphoto_viewflipper);
        this.nextButton = (ImageButton) rootView.findViewById(R.id.btn_albphoto_next);
        this.nextButton.setOnClickListener(this);
        // Both page buttons stay hidden until a render method decides, from the cursor, which
        // directions exist.
        this.nextButton.setVisibility(INVISIBLE);
        this.prevButton = (ImageButton) rootView.findViewById(R.id.btn_albphoto_prev);
        this.prevButton.setOnClickListener(this);
        this.prevButton.setVisibility(INVISIBLE);
        this.helpText = (TextView) rootView.findViewById(R.id.alb_help);

        // Help text size scales with the screen's dp width and is truncated to whole dips. For
        // example, a 960 dp width with a 0.02 scale gives 19.2, which is set as 19.
        float helpSize = PhotoApp.getInstance().getDpWidth() * PhotoApp.getScaleSmall();
        this.helpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) helpSize);
    }


    /**
     * Goes back one level from the current state; on the top level asks whether to exit.
     */
    public void handleBack() {
        Sizes browse = browseModel.getSizes();

        Message message = new Message();
        Bundle extras = new Bundle();

        // Each level steps one up: 500 to 510, 510 to 530 and 530 to 520. The new state is set,
        // and a code that handleMessage maps straight to that level's render method is posted with
        // "back", so focus returns to the item that was left.
        switch(getState()){
            case 500:
                message.what = 260;
                extras.putString("action", "back");
                message.setData(extras);
                setState(510);
                handler.sendMessage(message);
                break;

            case 510:
                message.what = 570;
                extras.putString("action", "back");
                message.setData(extras);
                setState(530);
                // Leaving an album resets that album's page state and zeroes the photo cursor
                // (width, height), so no photo position carries over; right and bottom still pick
                // the album for refocusing.
                Sizes cursor = browseModel.getSizes();
                ((Album) ((List) ((Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop())).getExtras()
                        .get("" + cursor.getRight())).get(cursor.getBottom())).getPageState().reset();
                browseModel.getSizes().setHeight(0);
                browseModel.getSizes().setWidth(0);

                handler.sendMessage(message);
                break;

            case 520:
                // At the top level nothing is posted; an exit confirmation dialog is shown
                // instead.
                new AlertDialog.Builder(activity).setTitle("确认退出吗？").setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton("确定", new ExitDialogListener(this))
                        .setNegativeButton("取消", new DismissDialogListener(this))
                        .show();
                break;

            case 530:
                // Leaving a folder's album list resets that folder's page state and zeroes right
                // and bottom; top is kept, so setBidPageData can reselect the folder it came from.
                message.what = 550;
                extras.putString("action", "back");
                message.setData(extras);
                setState(520);

                ((Folder) ((List) browseModel.getCache().get("" + browse.getLeft())).get(browse.getTop())).getPageState().reset();
                browseModel.getSizes().setRight(0);
                browseModel.getSizes().setBottom(0);

                handler.sendMessage(message);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the static state field.
     */
    public int getState(){
        return this.state;
    }


    /**
     * Dispatches every Message posted to handler. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        Bundle args = msg.getData();


        switch (what) {
            // 310 (a load finished) falls through to 100 and 110 (a cached next or previous page).
            // All three render the page of the current state, and the action decides animation and
            // focus.
            case 310:

            case 100:
            case 110:
                String action1 = args.getString("action");

                switch (state) {
                    case 520:
                        setBidPageData( action1);


                        break;
                    case 530:
                        setAidPageData(action1);
                        break;
                    case 510:
                        setAidPhotoListData(action1);
                        break;
                    case 500:
                        setLargerView(action1);
                        break;
                    default:
                        break;
                }
                break;

            // 50 renders the large photo whatever the current state is.
            case 50:
                setLargerView( msg.getData().getString("action"));
                break;

            // 260, 570 and 550 come from handleBack and each render a fixed level with "back".
            case 260:
                setAidPhotoListData(msg.getData().getString("action"));
                break;

            case 570:
                setAidPageData(msg.getData().getString("action"));
                break;

            case 550:
                setBidPageData(msg.getData().getString("action"));
                break;

            // 610 to 640 each start one loader on a new thread: 610 BidListLoadTask, 620
            // AlbumLoadTask, 630 NextPageTask, 640 NavigateTask.
            case 610:
                if (!loadingDialog.isShowing()) loadingDialog.show();
                String action2 = msg.getData().getString("action");
                new Thread(new BidListLoadTask(this, action2)).start();
                break;

            case 620:
                if (!loadingDialog.isShowing()) loadingDialog.show();
                String action3= msg.getData().getString("action");


                new Thread(new AlbumLoadTask(this,action3)).start();
                break;

            case 630:
                if (!loadingDialog.isShowing()) loadingDialog.show();
                String action4= msg.getData().getString("action");
                new Thread(new NextPageTask(this,action4)).start();
                break;

            case 640:
                if (!loadingDialog.isShowing()) loadingDialog.show();
                String action5 = msg.getData().getString("action");
                new Thread(new NavigateTask(this, action5)).start();
                break;

            // 710 and 700 replay button clicks, so they obey clickEnabled as well; a hidden button
            // (no next or previous photo) takes none.
            case 710:
                if (nextButton.getVisibility() == VISIBLE) this.onClick(this.nextButton);
                break;

            case 700:
                if (prevButton.getVisibility() == VISIBLE) this.onClick(this.prevButton);

                break;

            // Load failure: nothing is rendered, so the page already in the flipper stays on
            // screen; only the dialog is closed and the error text is shown.
            case 320:
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Bundle bundle =  msg.getData();
                String error = bundle.getString("error");
                MsgToast msgToast = new MsgToast(activity);

                msgToast.setMessage(error);
                msgToast.setDuration(Toast.LENGTH_SHORT);
                msgToast.show();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    /**
     * Page buttons move the cursor for the current level. They either render a cached page
     * directly (100 or 110) or post a load code (610 to 640) when the next page is not cached.
     */
    @Override
    public void onClick(View v) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        Sizes cursor = browseModel.getSizes();

        if(activity.clickEnabled) {
            switch (v.getId()) {

                // Prev never posts a load code; it turns page state back and renders with 110. It
                // checks no lower bound itself: render methods hide prev on the first page, and
                // 700 only replays a visible button.
                case R.id.btn_albphoto_prev:
                    switch (state) {
                        case 520:
                            message.what = 110;
                            browseModel.getNavigator().turnToPrevPage();
                            // left follows the navigator's page so that the cache lookup by left
                            // finds the new folder page.
                            browseModel.getSizes().setLeft(browseModel.getNavigator().getCurrentPage());
                            bundle.putString("action", "prev");
                            message.setData(bundle);
                            handler.sendMessage(message);
                            Log.i(TAG, "btn_albphoto_prev  ");

                            break;
                        case 530:
                            Folder folder = (Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop());
                            message.what= 110;
                            folder.getPageState().turnToPrevPage();
                            // right mirrors the folder's album page, which setAidPageData reads.
                            browseModel.getSizes().setRight(folder.getPageState().getCurrentPage());
                            bundle.putString("action", "prev");
                            message.setData(bundle);
                            handler.sendMessage(message);
                            break;
                        case 510:
                            Album album = (Album) ((List) ((Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop())).getExtras()
                                    .get("" + cursor.getRight())).get(cursor.getBottom());
                            message.what = 110;
                            album.getPageState().turnToPrevPage();
                            // width mirrors the album's photo page, which setAidPhotoListData
                            // reads.
                            browseModel.getSizes().setWidth(album.getPageState().getCurrentPage());
                            bundle.putString("action", "prev");
                            message.setData(bundle);
                            handler.sendMessage(message);
                            Log.i(TAG, "btn_pubphoto_pro  ");
                            break;

                        case 500:
                            Album album_l = (Album) ((List) ((Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop())).getExtras()
                                    .get("" + cursor.getRight())).get(cursor.getBottom());

                            int height_l = cursor.getHeight();
                            int width_l = cursor.getWidth();
                            // Prev steps one photo back. At index 0 of a later page it turns to
                            // the previous page and lands on its last photo: width 2, height 0 and
                            // 12 photos on page 1 give width 1, height 11. At index 0 of page 1
                            // nothing is posted.
                            if (width_l > 1) {
                                if (height_l == 0) {
                                    // goto pre page, and get last one
                                    album_l.getPageState().turnToPrevPage();
                                    browseModel.getSizes().setHeight(((List) album_l.getExtras().get("" + album_l.getPageState().getCurrentPage())).size() - 1);
                                    browseModel.getSizes().setWidth(album_l.getPageState().getCurrentPage());

                                    message.what = 110;
                                    bundle.putString("action", "prev");
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                } else {
                                    browseModel.getSizes().setHeight(height_l - 1);
                                    message.what = 110;
                                    bundle.putString("action", "prev");
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            } else {
                                if (height_l > 0) {
                                    browseModel.getSizes().setHeight(height_l - 1);
                                    message.what = 110;
                                    bundle.putString("action", "prev");
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                            break;
                    }
                    break;

                case R.id.btn_albphoto_next:
                    switch (state) {
                        case 520:
                            // The following folder page is rendered from cache when it is stored
                            // under its number. Otherwise 610 with "next" makes BidListLoadTask
                            // fetch it, and its 310 renders the page.
                            int next = browseModel.getNavigator().getNextPage();
                            if (browseModel.getCache().get("" + next) != null) {
                                browseModel.getNavigator().turnToNextPage();
                                message.what = 100;
                                browseModel.getSizes().setLeft(browseModel.getNavigator().getCurrentPage());
                                bundle.putString("action", "next");
                                message.setData(bundle);
                            } else {
                                message.what = 610;
                                bundle.putString("action", "next");
                                message.setData(bundle);
                            }
                            handler.sendMessage(message);
                            break;
                        case 530:
                            Folder folder = (Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop());
                            int next1 = folder.getPageState().getNextPage();
                            if (folder.getExtras().get("" + next1) != null) {
                                folder.getPageState().turnToNextPage();
                                browseModel.getSizes().setRight(folder.getPageState().getCurrentPage());
                                message.what = 100;

                                bundle.putString("action", "next");
                                message.setData(bundle);
                            } else {
                                // 620 starts AlbumLoadTask, which checks the folder's cache again
                                // before calling the service.
                                message.what = 620;
                                bundle.putString("action", "next");
                                message.setData(bundle);
                            }
                            handler.sendMessage(message);
                            break;
                        case 510:
                            Album album = (Album) ((List) ((Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop())).getExtras()
                                    .get("" + cursor.getRight())).get(cursor.getBottom());
                            int next2 = album.getPageState().getNextPage();
                            if (album.getExtras().get("" + next2) != null) {
                                album.getPageState().turnToNextPage();
                                browseModel.getSizes().setWidth(album.getPageState().getCurrentPage());
                                message.what = 100;
                                bundle.putString("action", "next");
                                message.setData(bundle);
                            } else {
                                // 630 hands the missing photo page to NextPageTask.
                                message.what = 630;
                                bundle.putString("action", "next");
                                message.setData(bundle);

                            }
                            handler.sendMessage(message);
                            break;
                        case 500:
                            Album album1 = (Album) ((List) ((Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop())).getExtras()
                                    .get("" + cursor.getRight())).get(cursor.getBottom());
                            int width = album1.getPageState().getCurrentPage();
                            int size = ((List) album1.getExtras().get("" + width)).size();
                            int height = cursor.getHeight();
                            int next3 = album1.getPageState().getNextPage();
                            // At the last photo of the page (height equals size - 1), next crosses
                            // pages. Example: 12 photos, height 11 and a cached page 3 after page
                            // 2 give width 3, height 0; an uncached page posts 640 instead.
                            // Elsewhere height just rises by one.
                            if (cursor.getHeight() == size - 1) {
                                if (album1.getExtras().get("" + next3) != null) {
                                    // goto next

                                    message.what = 100;

                                    album1.getPageState().turnToNextPage();

                                    browseModel.getSizes().setHeight(0);
                                    browseModel.getSizes().setWidth(album1.getPageState().getCurrentPage());

                                    bundle.putString("action", "next");
                                    message.setData(bundle);

                                } else {
                                    message.what = 640;
                                    bundle.putString("action", "next");
                                    message.setData(bundle);
                                }
                            } else {
                                message.what = 100;
                                browseModel.getSizes().setHeight(height + 1);

                                bundle.putString("action", "next");
                                message.setData(bundle);

                            }
                            handler.sendMessage(message);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Renders the album list of the folder at (left, top). albumPage is the folder's 1-based album
     * page: with 3 pages, page 1 hides prev and page 3 hides next.
     */
    public void setAidPageData(String action1) {
            Sizes cursor = this.browseModel.getSizes();
            int albumPage = cursor.getRight();
            Folder folder = (Folder) ((List) this.browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop());
           // The action picks the slide direction: prev slides in from the left and next from the
           // right, while new and back keep whatever animations were set last.
           if (action1.equalsIgnoreCase("prev")) {
                flipper.setInAnimation(activity, R.anim.in_left2right);
                flipper.setOutAnimation(activity, R.anim.out_left2right);
            } else if (action1.equalsIgnoreCase("next")) {
                flipper.setInAnimation(activity, R.anim.in_right2left);
                flipper.setOutAnimation(activity, R.anim.out_right2left);
            }

            if (albumPage == folder.getPageState().getTotalPages()) {
                nextButton.setVisibility(INVISIBLE);
            } else {
                nextButton.setVisibility(VISIBLE);
            }

            if (albumPage == 1) {
                Log.i(TAG, "View.INVISIBLE =============");
                prevButton.setVisibility(INVISIBLE);
            } else {
                prevButton.setVisibility(VISIBLE);
            }

            int left = cursor.getLeft();
            int top = cursor.getTop();
            // Example: with totalPages 0 and right 0, the checks above hide next but show prev;
            // this hides both.
            int totalPages = ((Folder) ((List) this.browseModel.getCache().get("" + left)).get(top)).getPageState().getTotalPages();
            if (totalPages <= 0) {
                nextButton.setVisibility(INVISIBLE);
                prevButton.setVisibility(INVISIBLE);
            }

            // A fresh AidListView is built from browseModel on each render.
            AidListView aidListView = new AidListView(activity, this);
            aidListView.showAidList(this.browseModel);
            this.helpText.setText(R.string.bid_list_help);
            // Dropping the oldest child before adding keeps the flipper from growing by one view
            // per page; the new view goes last, and showNext animates to it.
            if (this.flipper.getChildCount() > 1)
                this.flipper.removeViewAt(0);
            this.flipper.addView(aidListView, this.flipper.getChildCount());
            this.flipper.showNext();

            // Focus follows the direction of travel, falling back to the other button.
            if (action1.equalsIgnoreCase("new")) {
                flipper.requestFocus();
            } else if (action1.equalsIgnoreCase("next")) {
                if (nextButton.getVisibility() == VISIBLE) {
                   nextButton.requestFocus();
                } else if (prevButton.getVisibility() == VISIBLE) {
                    prevButton.requestFocus();
                }
            } else if (action1.equalsIgnoreCase("prev")) {
                if (prevButton.getVisibility() == VISIBLE) {
                    prevButton.requestFocus();
                } else if (nextButton.getVisibility() == VISIBLE) {
                    nextButton.requestFocus();
                }
            } else if (action1.equalsIgnoreCase("back")) {
                // Back from a photo list reselects the album at bottom; getChildAt returns null
                // when that position has no child, hence the check.
                aidListView.aidListPage.gridView.setFocusable(true);
                aidListView.aidListPage.gridView.setSelection(cursor.getBottom());
                if (aidListView.aidListPage.gridView.getChildAt(cursor.getBottom()) != null) {
                    aidListView.aidListPage.gridView.getChildAt(cursor.getBottom()).requestFocus();
                }
            }

        // All four render methods end by closing the loading dialog if it is still showing.
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * 应用户合辑照片列表
     * @param action1 移动方向
     */
    public void setAidPhotoListData(String action1) {
        Sizes cursor = browseModel.getSizes();
        // page is the 1-based photo page within the album: with 4 pages, page 1 hides prev and
        // page 4 hides next.
        int page = cursor.getWidth();
        Album album = (Album) ((List) ((Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop())).getExtras()
                .get("" + cursor.getRight())).get(cursor.getBottom());
        List photoList = (List) album.getExtras().get("" + cursor.getWidth());
        int photoCount = photoList.size();
        int totalPages = album.getPageState().getTotalPages();
        nextButton.setVisibility(INVISIBLE);
        prevButton.setVisibility(INVISIBLE);

        if (action1.equalsIgnoreCase("prev")) {
            flipper.setInAnimation(activity, R.anim.in_left2right);
            flipper.setOutAnimation(activity, R.anim.out_left2right);
        } else if (action1.equalsIgnoreCase("next")) {
            flipper.setInAnimation(activity, R.anim.in_right2left);
            flipper.setOutAnimation(activity, R.anim.out_right2left);
        }

        if (page == totalPages) {
            nextButton.setVisibility(INVISIBLE);
        } else {
            nextButton.setVisibility(VISIBLE);
        }

        if (page == 1) {
            Log.i(TAG, "View.INVISIBLE =============");
            prevButton.setVisibility(INVISIBLE);
        } else {
            prevButton.setVisibility(VISIBLE);
        }


        AidPhotoListView aidPhotoListView = new AidPhotoListView(activity,this);

        // Same flipper trimming as setAidPageData, so one new page view replaces the oldest.
        this.helpText.setText(R.string.phtot_list_help);
        if (this.flipper.getChildCount() > 1){
            this.flipper.removeViewAt(0);

        }
        this.flipper.addView(aidPhotoListView, this.flipper.getChildCount());
        this.flipper.showNext();
        // Focus follows the action as in setAidPageData. Back focuses the photo at height, the one
        // the large view showed, so the page's items must hold that index.
        if (action1.equalsIgnoreCase("new")) {
            flipper.requestFocus();
        } else if (action1.equalsIgnoreCase("next")) {
            if (nextButton.getVisibility() == VISIBLE) {
                nextButton.requestFocus();
            } else if (prevButton.getVisibility() == VISIBLE) {
                prevButton.requestFocus();
            }
        } else if (action1.equalsIgnoreCase("prev")) {
            if (prevButton.getVisibility() == VISIBLE) {
                prevButton.requestFocus();
            } else if (nextButton.getVisibility() == VISIBLE) {
                nextButton.requestFocus();
            }
        } else if (action1.equalsIgnoreCase("back")) {
            ((ImageItemView) aidPhotoListView.photoPage.items.get(cursor.getHeight())).requestFocus();
        }


        if (loadingDialog.isShowing()) loadingDialog.dismiss();

        Log.i(TAG, "album_flipper.showNext()============");

    }

    /**
     * 更新列表
     * @param action4 方向
     */
    public void setBidPageData(String action4) {

        // Navigator pages are 1-based, and subtracting one gives a 0-based index. Page 3 of 3
        // becomes 2, which equals totalPages - 1 and hides next.
        int currentPage = browseModel.getNavigator().getCurrentPage() - 1;
        Sizes control = browseModel.getSizes();
        nextButton.setVisibility(INVISIBLE);
        prevButton.setVisibility(INVISIBLE);

        if (action4.equalsIgnoreCase("prev")) {
            flipper.setInAnimation(activity, R.anim.in_left2right);
            flipper.setOutAnimation(activity, R.anim.out_left2right);
        } else if (action4.equalsIgnoreCase("next")) {
            flipper.setInAnimation(activity, R.anim.in_right2left);
            flipper.setOutAnimation(activity, R.anim.out_right2left);
        }

        if (currentPage == browseModel.getNavigator().getTotalPages() - 1) {
            nextButton.setVisibility(INVISIBLE);
        } else {
            nextButton.setVisibility(VISIBLE);
        }

        // Page 1 gives 0, and 0 modulo totalPages is 0, so for in-range pages prev hides only on
        // the first page.
        if ((currentPage) % browseModel.getNavigator().getTotalPages() == 0) {
            Log.i(TAG, "View.INVISIBLE =============");
            prevButton.setVisibility(INVISIBLE);

        } else {
            prevButton.setVisibility(VISIBLE);
        }

        Log.i(TAG, "BidListView init begin");
        // BidListView is rebuilt from browseModel on every render.
        BidListView bidListView = new BidListView(activity, this);
        bidListView.showBid(browseModel);
        this.helpText.setText(R.string.bid_list_help);
        if (this.flipper.getChildCount() > 1){
            this.flipper.removeViewAt(0);
        }
        this.flipper.addView(bidListView, this.flipper.getChildCount());
        this.flipper.showNext();

            if (action4.equalsIgnoreCase("new")) {
                flipper.requestFocus();
            } else if (action4.equalsIgnoreCase("next")) {
                if (nextButton.getVisibility() == VISIBLE) {
                    nextButton.requestFocus();
                } else if (prevButton.getVisibility() == VISIBLE) {
                    prevButton.requestFocus();
                }
            } else if (action4.equalsIgnoreCase("prev")) {
                if (prevButton.getVisibility() == VISIBLE) {
                    prevButton.requestFocus();
                } else if (nextButton.getVisibility() == VISIBLE) {
                    nextButton.requestFocus();
                }
            } else if (action4.equalsIgnoreCase("back")) {
                // Back from the album list reselects the folder at top, which handleBack leaves
                // untouched.
                bidListView.gridView.gridView.setFocusable(true);
                bidListView.gridView.gridView.setSelection(control.getTop());
                if (bidListView.gridView.gridView.getChildAt(control.getTop()) != null){
                    bidListView.gridView.gridView.getChildAt(control.getTop()).requestFocus();
                }


            }


        Log.i(TAG, "BidListView album_flipper.showNext()  is  show");
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * 应用户当前照片在合辑照片列表中的索引设置大图数据
     * @param action3
     *            移动方向
     */
    public void setLargerView(String action3) {
        int index = 0;
        int page = 0;
        Sizes cursor = browseModel.getSizes();
        // index is the photo within its page (height) and page is the album's photo page (width).
        index = cursor.getHeight();
        page = cursor.getWidth();

        Album album = (Album) ((List) ((Folder) ((List) browseModel.getCache().get("" + cursor.getLeft())).get(cursor.getTop())).getExtras()
                .get("" + cursor.getRight())).get(cursor.getBottom());
        int photoCount = ((List) album.getExtras().get("" + cursor.getWidth())).size();
        int totalPages = album.getPageState().getTotalPages();
        nextButton.setVisibility(INVISIBLE);
        prevButton.setVisibility(INVISIBLE);
        // Prev is shown unless this is the very first photo, index 0 on page 1.
        if (!((index > 0) || (page > 1))) {
            prevButton.setVisibility(INVISIBLE);
        } else {
            prevButton.setVisibility(VISIBLE);
        }

        // Next hides only at the last photo of the last page. Example: with 2 pages and 5 photos
        // on page 2, that is index 4 on page 2.
        if ((page == totalPages) && (index == photoCount - 1)) {
            nextButton.setVisibility(INVISIBLE);
        } else {
            nextButton.setVisibility(VISIBLE);
        }
        // The photo comes from the list cached under width; that list must exist and hold index.
        PhotoInfo photo = (PhotoInfo) ((List) album.getExtras().get("" + page)).get(index);
        LargerImageView largerView = new LargerImageView(activity, handler);
        largerView.setPhoto(photo);

        this.helpText.setText(R.string.pub_larger_view_help);
        if (this.flipper.getChildCount() > 1) this.flipper.removeViewAt(0);
        this.flipper.addView(largerView, this.flipper.getChildCount());
        this.flipper.showNext();
        // Focus goes to the large view itself, not to a page button.
        largerView.requestFocus();
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * The old value is recorded before switching, so previousState holds the level that was left.
     */
    public void setState(int state_new){
        previousState = state;
        state = state_new;
    }
}
