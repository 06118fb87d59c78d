/*
 * Writes to Android's error log under a tag prefixed with UsrActionManager:, but only while
 * debugEnabled is set.
 */
package com.privonex.usractionmanager;

import android.util.Log;

public class UsrActionLogger {

    private static boolean debugEnabled = true;

    public static void logError(String module, String errorInfo) {
        if (debugEnabled) {
            Log.e("UsrActionManager:"+module, errorInfo);
        }
    }
}
