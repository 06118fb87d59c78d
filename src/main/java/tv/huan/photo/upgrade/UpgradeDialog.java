/*
 * Upgrade prompt that downloads a new APK with DownloadManager and tracks its progress.
 * Construction registers ProgressObserver on the downloads content URI. Each change there calls
 * refreshProgress, which queries the download and posts bytes, total and status to ProgressHandler
 * for display and, on completion, install. Confirm hides the buttons and starts the download, and
 * cancel or back before downloading unregisters the observer, removes any download and closes the
 * dialog through the stack. appInfo must be set before confirm is pressed, because startDownload
 * reads its file URL.
 */
package tv.huan.photo.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tv.huan.photo.R;
import tv.huan.photo.json.entity.AppBase;

public class UpgradeDialog extends BaseDialog {
    public AppBase appInfo;
    ProgressObserver observer;
    Handler progressHandler;
    private final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
    /**
     * Stays -1 until a download is enqueued; cancel and back check it before removing the
     * download.
     */
    long downloadId;
    DownloadManager downloadManager;
    public Context context;
    View view;
    TextView progressText;
    /**
     * Set by ConfirmClickListener once the download starts; from then on back presses are
     * swallowed.
     */
    boolean downloading;

    public UpgradeDialog(Context context, Intent intent) {
        super(context, intent);
        this.downloadId = -1;
        this.downloading = false;
        this.progressHandler = new ProgressHandler(this);
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.observer = new ProgressObserver(this);
        // notifyForDescendants is true, so changes to rows under this URI, not only to the URI
        // itself, reach the observer.
        context.getContentResolver().registerContentObserver(downloadsUri, true, observer);
    }

    @Override
    protected View createContentView(Intent intent) {
        // The inflated view is kept so that ConfirmClickListener can hide the button row inside
        // it.
        view = LayoutInflater.from(this.getContext()).inflate(R.layout.upgrade_dialog, null);
        progressText = (TextView) view.findViewById(R.id.content);
        view.findViewById(R.id.confirm).setOnClickListener(new ConfirmClickListener(this));
        view.findViewById(R.id.cancle).setOnClickListener(new CancelClickListener(this));
        return view;
    }

    void startDownload() {
        // The saved file takes the URL's last path segment as its name, so a URL ending in app.apk
        // is stored as app.apk in the public Downloads folder.
        String appUri = appInfo.getFileurl();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appUri));
        // A file in the public Downloads folder, so that local_uri is a file the installer can read.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(appUri).getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // enqueue returns the id used by queryProgress, ProgressHandler and the cancel paths.
        downloadId = downloadManager.enqueue(request);
    }

    public int[] queryProgress(long downloadId) {
        // These defaults are returned when the query finds no row, so callers then see byte counts
        // of -1 and a status of 0.
        int[] bytesAndStatus = new int[] { -1, -1, 0 };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    public void refreshProgress() {
        int[] progress = queryProgress(downloadId);
        // what is 0; arg1 and arg2 carry the byte counts, and the status travels in obj as a boxed
        // Integer that ProgressHandler turns back into an int.
        progressHandler.sendMessage(progressHandler.obtainMessage(0, progress[0], progress[1], progress[2]));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Once downloading, back is consumed, so the dialog stays up until ProgressHandler
            // closes it after install.
            if (downloading) {
                return true;
            }
            if (stack.hasCurrent()) {
                // Same teardown as CancelClickListener: stop observing, drop any enqueued
                // download, then close this dialog and show the next one.
                this.getContext().getContentResolver().unregisterContentObserver(observer);
                if (downloadId != -1) {
                    downloadManager.remove(downloadId);
                }
                stack.dismissTop();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
