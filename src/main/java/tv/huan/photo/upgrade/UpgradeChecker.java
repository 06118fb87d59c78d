/*
 * Checks the server for app upgrades. check starts a VersionCheckThread, which sends the installed
 * package name and version code through a NetCommThread that reports to handler. UpgradeHandler
 * then calls handleResponse on the main thread. handleResponse parses the reply, replaces the
 * shared cache, hands it to the callback and sends a broadcast.
 */
package tv.huan.photo.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.huan.photo.json.entity.AppBase;
import tv.huan.photo.json.upgrade.NetCommThread;
import tv.huan.photo.json.upgrade.UpgradeResponseParser;

public class UpgradeChecker {

    Context context;

    /**
     * 用来接受服务器响应数据的list
     */
    private static List cachedApps = new ArrayList();

    /**
     * 升级检测结果的回调
     */
    private UpgradeListener callback;

    /**
     * Assigned by VersionCheckThread before it starts the request, and read in handleResponse for
     * the reply JSON.
     */
    NetCommThread requester;

    public Handler handler;

    /**
     * 初始化，handler采用主线程的looper
     * @param context 上下文
     */
    public UpgradeChecker(Context context) {
        this.context = context;
        this.handler = new UpgradeHandler(this, Looper.getMainLooper());
    }

    /**
     * 接受服务器发送的响应
     */
    final void handleResponse() {
        //解析服务器响应
        List apps = UpgradeResponseParser.parseUpgradeApps(requester.getResponseJson());
        // A null parse result leaves the cache untouched and skips both the callback and the
        // broadcast, so nothing is reported for that check.
        if (apps == null) {
            return;
        }
        //将解析的数据存入到cachedApps中，在清除之前的数据
        cachedApps.clear();
        // The cache is static, so all checkers share it, and the callback receives this same list,
        // which the next response clears.
        for (AppBase appBase : (List<AppBase>) apps) {
            //本应用的下载地址去掉其中的"/TCL"
            if (context.getPackageName().equals(appBase.getApkpkgname()) && appBase.getFileurl().contains("/TCL")) {
                // Only this app's own entry is changed, and only when its URL holds that segment;
                // replace removes every occurrence, and every entry is cached either way.
                appBase.setFileurl(appBase.getFileurl().replace("/TCL", ""));
                Log.i("SoftwareUpgradeMember", "SoftwareUpgradeMember mContext.getPackageName()=" + context.getPackageName() + ",appBase.getFileUrl" + appBase.getFileurl());
            }
            cachedApps.add(appBase);
        }
        Log.i("SoftwareUpgradeMember", "data is response and parse successed");
        if (callback != null) {
            //处理响应的数据
            callback.onUpgradeResult(cachedApps);
            Log.d("SoftwareUpgradeMember", "is callback");
        }
        // Sent even when no callback is set; the action is a bare string without a package prefix.
        Intent broadIntent = new Intent("ACTION_SOFTWARE_UPGRADE_SUCCESSED");
        context.sendBroadcast(broadIntent);
        Log.d("SoftwareUpgradeMember", "is send broadcast");
    }

    /**
     * 启动版本检测线程
     */
    public void check() {
        new VersionCheckThread(this).start();
    }

    /**
     * 设置升级检测结果的回调
     * @param listener 回调
     */
    public void setCallback(UpgradeListener listener) {
        this.callback = listener;
    }

}
