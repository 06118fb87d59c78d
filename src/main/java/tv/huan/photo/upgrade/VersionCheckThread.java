/*
 * Background step of an upgrade check. It builds a one-entry list holding this app's package name
 * and version code. It then starts a NetCommThread with command index 7 that reports to the
 * checker's handler. If the package cannot be found, it returns without sending anything, so no
 * response or callback follows.
 */
package tv.huan.photo.upgrade;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.huan.photo.json.entity.AppBase;
import tv.huan.photo.json.upgrade.NetCommThread;
import tv.huan.photo.json.upgrade.PortalUrls;

class VersionCheckThread extends Thread {

    final UpgradeChecker owner;

    VersionCheckThread(UpgradeChecker checker) {
        this.owner = checker;
    }

    @Override
    public void run() {
        Log.i("SoftwareUpgradeMember", "request is execute");
        List appList = new ArrayList();
        PackageManager pm = owner.context.getPackageManager();

        String versionCodeString;
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(owner.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        AppBase appInfo = new AppBase();
        appInfo.setApkpkgname(owner.context.getPackageName());
        // The version code becomes decimal text, so 12 becomes "12".
        versionCodeString = new StringBuilder(String.valueOf(pi.versionCode)).toString();
        appInfo.setApkvercode(versionCodeString);
        appList.add(appInfo);

        owner.requester = new NetCommThread(owner.handler);
        owner.requester.setCmdIndex(7);
        // The list is handed over through a static setter on PortalUrls before the request starts.
        PortalUrls.setUpgradeApps(appList);
        owner.requester.start();
    }
}
