// Stand-in for the Tencent push SDK (no registry serves it): the device's push settings, kept in the app's shared preferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String ACCESS_ID = "accessId";
    static final String ACCESS_KEY = "accessKey";
    static final String TOKEN = "token";
    static boolean huaweiDebug;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
    }

    public static void enableDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void setAccessId(Context context, long accessId) {
        prefs(context).edit().putLong(ACCESS_ID, accessId).apply();
    }

    public static void setAccessKey(Context context, String accessKey) {
        prefs(context).edit().putString(ACCESS_KEY, accessKey).apply();
    }

    public static void setReportNotificationStatusEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean("reportNotificationStatus", enable).apply();
    }

    public static void setReportApplistEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean("reportApplist", enable).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }

    public static void setMiPushAppId(Context context, String appId) {
        prefs(context).edit().putString("miPushAppId", appId).apply();
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("miPushAppKey", appKey).apply();
    }

    public static void setMzPushAppId(Context context, String appId) {
        prefs(context).edit().putString("mzPushAppId", appId).apply();
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("mzPushAppKey", appKey).apply();
    }

    public static void setHuaweiDebug(boolean debug) {
        huaweiDebug = debug;
    }

    /** The device's token, null before it registers. */
    public static String getToken(Context context) {
        return prefs(context).getString(TOKEN, null);
    }
}
