/*
 * Copies the Android id, model, device name and this package's version name into
 * UpgradeRequestBuilder's static setters. It affects only requests built after it has run.
 */
package tv.huan.photo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import tv.huan.photo.json.upgrade.UpgradeRequestBuilder;

/**
 * Fills the device fields of the upgrade request from what Android tells about this device and
 * app. The TV platform's account fields (huan id, token, device token) come only from its own
 * sign-in service and stay unset.
 */
public class DeviceAuthHelper {

	public static void setupDeviceInfo(Context context) {
		UpgradeRequestBuilder.setDnum(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		UpgradeRequestBuilder.setDevModel(Build.MODEL);
		UpgradeRequestBuilder.setDeviceName(Build.DEVICE);
		// A failed package lookup is only printed: the app version keeps its earlier value, while
		// the three fields above are already set.
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			UpgradeRequestBuilder.setAppVersion(pi.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
