/*
 * Parses an upgrade response with fastjson, keeps its call id for the next request, and returns
 * the list of upgradable apps only when the state code is "2000" or "0000".
 */
package tv.huan.photo.json.upgrade;

import android.util.Log;

import java.util.List;

import tv.huan.photo.json.entity.Appupgraderesponse;

/*
 * 软件升级应答解析
 */
public class UpgradeResponseParser {
	private static final String TAG = UpgradeResponseParser.class
			.getSimpleName();
	private static String callId = "0";

	public static String getCallId() {
		return callId;
	}

	/**
	 * 判断是否成功
	 */
	public static boolean isSuccess(String state) {
		if (state == null || state.equalsIgnoreCase("")) {
			return false;
		}
		return "2000".equalsIgnoreCase(state) || "0000".equalsIgnoreCase(state);
	}

	/**
	 * 获取可升级应用列表
	 */
	public static List parseUpgradeApps(String json) {
		List list = null;
		try {
			Appupgraderesponse apps = com.alibaba.fastjson.JSON.parseObject(
					json, Appupgraderesponse.class);
			// The call id is stored even when the state is not a success.
			setCallId(apps.getCallid());
			if (isSuccess(apps.getState())) {
				list = apps.getApp();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return list;
	}

	private static void setCallId(String callId) {
		UpgradeResponseParser.callId = callId;
	}
}
