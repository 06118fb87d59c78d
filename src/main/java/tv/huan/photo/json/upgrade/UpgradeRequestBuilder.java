/*
 * Builds the JSON body for an app upgrade check. Each local app is reduced to its package name and
 * version code. The list is wrapped with a Parameter made of the call id, language, timezone,
 * region, client and user parts, plus API version 3.0, and serialized with fastjson. The device
 * and user identity fields are static and filled in through the setters before building; any that
 * are still unset stay null in the request. The call id comes from the last reply parsed by
 * UpgradeResponseParser, so it is "0" until the first one.
 */
package tv.huan.photo.json.upgrade;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.huan.photo.json.entity.AppBase;
import tv.huan.photo.json.entity.Appupgraderequest;
import tv.huan.photo.json.entity.Client;
import tv.huan.photo.json.entity.Parameter;
import tv.huan.photo.json.entity.User;
import tv.huan.photo.util.CommonUtil;

/**
 * 
 * 获取升级信息请求类
 * 
 */
public class UpgradeRequestBuilder {
	private static final String TAG = UpgradeRequestBuilder.class
			.getSimpleName();
	private static String dnum;
	private static String didToken;
	private static String appVersion;
	private static String deviceName;
	private static String huanId;
	private static String token;
	private static String devModel;

	public static String getDnum() {
		return dnum;
	}

	public static String getDidToken() {
		return didToken;
	}

	public static String getToken() {
		return token;
	}

	/**
	 * Echoes back the call id stored from the most recent parsed upgrade response.
	 */
	public static String getCallId() {
		return UpgradeResponseParser.getCallId();
	}

	public static String getHuanId() {
		return huanId;
	}

	public static String getSystemVersion() {
		String releaseVersion = Build.VERSION.RELEASE;
		// Falls back to "4.0.3" when the platform release string is null or empty.
		if (releaseVersion == null || "".equalsIgnoreCase(releaseVersion)) {
			releaseVersion = "4.0.3";
		}
		return releaseVersion;
	}

	public static String getLanguage() {
		return "zh_CN";
	}

	public static String getTimezone() {
		return CommonUtil.getTimeZoneOffset();
	}

	public static String getRegion() {
		return CommonUtil.getCountryCode();
	}

	public static String getApiVersion() {
		return "3.0";
	}

	public static String getDevModel() {
		return devModel;
	}

	/**
	 * app升级请求
	 * 
	 * @param apps
	 *            本地应用列表
	 */
	public static String buildUpgradeRequest(List apps) {
		// A null list yields a null body, so PortalUrls returns null; an empty list still builds a
		// request with an empty app array.
		if (apps == null)
			return null;

		List requestApps = new ArrayList();
		Iterator iterator = apps.iterator();
		while (iterator.hasNext()) {
			// Every element must be an AppBase, or the cast throws ClassCastException.
			AppBase app = (AppBase) iterator.next();
			// A fresh object carries only the package name and version code, and clears
			// performability and uninstall, so other data on the caller's AppBase is not sent.
			AppBase appRequest = new AppBase();
			appRequest.setApkpkgname(app.getApkpkgname());
			appRequest.setApkvercode(app.getApkvercode());
			appRequest.setPerformability(null);
			appRequest.setUninstall(null);
			requestApps.add(appRequest);
		}
		Appupgraderequest appUpgradeRequest = new Appupgraderequest();
		appUpgradeRequest.setParameter(buildParameter());
		appUpgradeRequest.setApp(requestApps);
		appUpgradeRequest.setApiversion(getApiVersion());

		Log.i(TAG, TAG + " getAppUpgradeRequest");

		return com.alibaba.fastjson.JSON.toJSONString(appUpgradeRequest);
	}

	/**
	 * client参数
	 */
	public static Client buildClient() {
		Client client = new Client();
		client.setDnum(getDnum());
		client.setDidtoken(getDidToken());
		client.setDevmodel(getDevModel());
		client.setSystemver(getSystemVersion());

		return client;
	}

	/**
	 * user参数
	 */
	public static User buildUser() {
		User user = new User();
		user.setHuanid(getHuanId());
		user.setToken(getToken());

		return user;
	}

	/**
	 * parameter参数
	 */
	public static Parameter buildParameter() {
		Parameter parameter = new Parameter();
		// Uses the call id from the previous reply, so each request carries the id the server last
		// returned.
		parameter.setCallid(getCallId());
		parameter.setLanguage(getLanguage());
		parameter.setTimezone(getTimezone());
		parameter.setRegion(getRegion());
		parameter.setClient(buildClient());
		parameter.setUser(buildUser());

		return parameter;
	}

	public static void setDnum(String dnum) {
		UpgradeRequestBuilder.dnum = dnum;
	}

	public static void setDidToken(String didToken) {
		UpgradeRequestBuilder.didToken = didToken;
	}

	public static void setAppVersion(String appVersion) {
		UpgradeRequestBuilder.appVersion = appVersion;
	}

	public static void setDeviceName(String deviceName) {
		UpgradeRequestBuilder.deviceName = deviceName;
	}

	public static void setHuanId(String huanId) {
		UpgradeRequestBuilder.huanId = huanId;
	}

	public static void setToken(String token) {
		UpgradeRequestBuilder.token = token;
	}
	
	public static void setDevModel(String devModel) {
		UpgradeRequestBuilder.devModel = devModel;
	}
}
