/*
 * Passes the request thread's completion message to UpgradeChecker.handleResponse on the looper it
 * was given, the main one; messages whose what is not 8 are ignored.
 */
package tv.huan.photo.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpgradeHandler extends Handler {

    final UpgradeChecker owner;

    UpgradeHandler(UpgradeChecker checker, Looper looper) {
        super(looper);
        this.owner = checker;
    }

    @Override
    public void handleMessage(Message msg) {
        // 请求线程完成后发送的消息
        if (msg.what == 8) {
            this.owner.handleResponse();
        }
    }
}
