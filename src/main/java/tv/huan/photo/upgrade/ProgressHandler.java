/*
 * Receives progress messages posted by UpgradeDialog.refreshProgress, which carry bytes so far in
 * arg1, total bytes in arg2 and the DownloadManager status in obj. It shows the percentage in the
 * dialog. Once the status is successful and both counts match, it looks up the downloaded file,
 * asks CommonUtil to install it and closes the dialog through the stack.
 */
package tv.huan.photo.upgrade;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

import tv.huan.photo.util.CommonUtil;

class ProgressHandler extends Handler {
    final UpgradeDialog owner;
    ProgressHandler(UpgradeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        System.out.println("Progress:" + msg.arg1);
        System.out.println("Total:" + msg.arg2);
        String state = msg.obj + "";
        // obj holds the boxed status int, so turning it into text and parsing it back gives the
        // same number.
        int status = Integer.parseInt(state);
        System.out.println("State:" + status);
        // For example, 2,500,000 of 5,000,000 bytes gives 50.0, which the two-decimal format shows
        // as 50.00%.
        double percent = msg.arg1 / (double) msg.arg2 * 100;
        DecimalFormat df = new DecimalFormat("0.00");
        owner.progressText.setText("正在更新...(" + df.format(percent) + "%)");
        if (status == DownloadManager.STATUS_SUCCESSFUL && msg.arg1 == msg.arg2) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(owner.downloadId);
            Cursor c = owner.downloadManager.query(query);
            String localUri = null;
            int colNum = c.getColumnCount();
            // Scans every row and column for the local_uri column by name; the id filter leaves at
            // most one row, and the break only ends the column loop.
            while (c.moveToNext()) {
                for (int j = 0; j < colNum; j++) {
                    String colName = c.getColumnName(j);
                    String value = c.getString(j);
                    if(colName.equals("local_uri")) {
                        localUri = value;
                        break;
                    }
                }
            }
            c.close();
            System.out.println("下载文件地址为：" + localUri);
            CommonUtil.installApk(owner.getContext(), Uri.parse(localUri).getPath());
            owner.stack.dismissTop();
        }
    }
}
