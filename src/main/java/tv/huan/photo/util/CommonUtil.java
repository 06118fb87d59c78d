/*
 * Collects stateless static helpers used across the app. They read device network state and
 * identifiers, format locale and time zone values, and convert units. Others launch the package
 * installer and build image-server URLs that ask for a scaled or a scaled-and-cropped copy.
 * IMAGE_SERVER is the only shared value, as the prefix of every built URL.
 */
package tv.huan.photo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privonex.usractionmanager.NetworkChecker;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {
	/**
	 * The photo service's image server; it scales the picture at a path to the size asked.
	 */
	public static final String IMAGE_SERVER = "http://img.photo.example";

	/**
	 * The service may put text before the JSON body: the answer from the first '{' on.
	 */
	public static String stripPrefixBeforeBrace(String response) {
		if (response == null) {
			return null;
		}
		int start = response.indexOf('{');
		// indexOf gives -1 when there is no brace and 0 when the text already starts with one;
		// both keep the whole string. Example: "OK{\"a\":1}" becomes "{\"a\":1}".
		return start > 0 ? response.substring(start) : response;
	}

	/**
	 * Pixels to dp, rounded.
	 */
	public static int pxToDp(float density, int px) {
		// Example: 300 px at density 1.5 gives 200 dp. A density of 0 makes the quotient infinite,
		// which Math.round turns into Integer.MAX_VALUE.
		return Math.round(px / density);
	}

	/**
	 * MAC address of the first network interface whose name starts with prefix, as
	 * aa:bb:cc:dd:ee:ff; null when there is none.
	 */
	public static String getInterfaceMac(String prefix) {
		try {
			// Interfaces are tried in the order the system lists them. Any failure, such as no
			// list at all, is printed and yields null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (ni.getName().startsWith(prefix) && mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// %02x on a byte prints two lowercase hex digits, with negative bytes
						// shown unsigned (for example -1 as ff); a colon goes before every byte
						// but the first.
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// A missing Wi-Fi service or missing connection info gives null.
		return info == null ? null : info.getMacAddress();
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkChecker.isAvailable(context);
	}

	/**
	 * The default time zone's offset from GMT, such as "+08:00".
	 */
	public static String getTimeZoneOffset() {
		// Uses the raw offset, so a daylight-saving shift is not counted. Example: -330 minutes
		// gives the sign "-", 330/60 = 5 and 330%60 = 30, so "-05:30".
		int minutes = TimeZone.getDefault().getRawOffset() / 60000;
		return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60,
				Math.abs(minutes) % 60);
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static double bytesToMegabytes(double bytes) {
		// Uses binary units: 20971520 bytes gives 20.0.
		return bytes / (1024.0 * 1024.0);
	}

	public static double bytesToGigabytes(double bytes) {
		return bytes / (1024.0 * 1024.0 * 1024.0);
	}

	/**
	 * Hands the downloaded APK at path to the system installer.
	 */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK is needed because context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The picture at path scaled by the image server to fit within w x h.
	 */
	public static String buildGmUrl(String path, int w, int h) {
		// path is appended as given, so it needs its leading '/'. Example: "/p/1.jpg" with 400 and
		// 300 gives IMAGE_SERVER + "/p/1.jpg?gm=400x300".
		return IMAGE_SERVER + path + "?gm=" + w + "x" + h;
	}

	public static String buildGmUrlAlt(String path, int w, int h) {
		// Returns exactly what buildGmUrl returns for the same arguments.
		return buildGmUrl(path, w, h);
	}

	/**
	 * The picture at path scaled and cropped by the image server to fill w x h.
	 */
	public static String buildGmcmUrl(String path, int w, int h) {
		// Has the same form as buildGmUrl, with the gmcm parameter in place of gm.
		return IMAGE_SERVER + path + "?gmcm=" + w + "x" + h;
	}
}
