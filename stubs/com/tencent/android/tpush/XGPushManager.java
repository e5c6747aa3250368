// Stand-in for the Tencent push SDK (no registry serves it): registration, accounts, tags and notifications of this
// device, kept in the app's shared preferences; the push server behind it is a plain stand-in that answers at once.
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class XGPushManager {
    /** Broadcasts to the app's XGPushBaseReceiver. */
    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
    public static final String ACTION_LOCAL_NOTIFICATION = "com.tencent.android.tpush.action.LOCAL_NOTIFICATION";
    static final String EXTRA_MESSAGE = "com.tencent.android.tpush.MESSAGE";
    static final String EXTRA_ERROR_CODE = "errorCode";
    static final int ERROR_NO_ACCESS = 10001;
    static final int ERROR_UNREGISTERED = 10002;
    private static final String ACCOUNTS = "accounts";
    private static final String TAGS = "tags";
    private static final String CHANNEL = "tpush";

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        int errorCode = 0;
        if (prefs.getLong(XGPushConfig.ACCESS_ID, 0) == 0 || TextUtils.isEmpty(prefs.getString(XGPushConfig.ACCESS_KEY, null))) {
            errorCode = ERROR_NO_ACCESS;
            if (callback != null) {
                callback.onFail(null, errorCode, "access id or access key not set");
            }
        } else {
            // The token is a random hex string made here the first time and reused afterwards,
            // unlike the real SDK, which receives its token from the push server.
            String token = prefs.getString(XGPushConfig.TOKEN, UUID.randomUUID().toString().replace("-", ""));
            prefs.edit().putString(XGPushConfig.TOKEN, token).apply();
            if (callback != null) {
                callback.onSuccess(token, 0);
            }
        }
        context.sendBroadcast(new Intent(ACTION_REGISTER_RESULT).setPackage(context.getPackageName()).putExtra(EXTRA_ERROR_CODE, errorCode));
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().remove(XGPushConfig.TOKEN).apply();
    }

    public static void bindAccount(Context context, String account) {
        bindAccount(context, account, null);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        editAccounts(context, callback, accounts -> {
            accounts.clear();
            accounts.add(account);
        });
    }

    public static void appendAccount(Context context, String account) {
        appendAccount(context, account, null);
    }

    public static void appendAccount(Context context, String account, XGIOperateCallback callback) {
        editAccounts(context, callback, accounts -> accounts.add(account));
    }

    public static void delAccount(Context context, String account) {
        delAccount(context, account, null);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        editAccounts(context, callback, accounts -> accounts.remove(account));
    }

    private static void editAccounts(Context context, XGIOperateCallback callback, Consumer<Set<String>> change) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            if (callback != null) {
                callback.onFail(null, ERROR_UNREGISTERED, "the device has not registered");
            }
            return;
        }
        edit(context, ACCOUNTS, change);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void setTag(Context context, String tag) {
        edit(context, TAGS, tags -> tags.add(tag));
    }

    public static void setTags(Context context, String operateName, Set<String> tags) {
        edit(context, TAGS, all -> {
            all.clear();
            all.addAll(tags);
        });
    }

    public static void addTags(Context context, String operateName, Set<String> tags) {
        edit(context, TAGS, all -> all.addAll(tags));
    }

    public static void deleteTag(Context context, String tag) {
        edit(context, TAGS, tags -> tags.remove(tag));
    }

    public static void deleteTags(Context context, String operateName, Set<String> tags) {
        edit(context, TAGS, all -> all.removeAll(tags));
    }

    public static void cleanTags(Context context, String operateName) {
        edit(context, TAGS, Set::clear);
    }

    private static void edit(Context context, String key, Consumer<Set<String>> change) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        Set<String> values = new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
        change.accept(values);
        prefs.edit().putStringSet(key, values).apply();
    }

    /** Shows the message now, or by an alarm at its time when that lies ahead. */
    public static void addLocalNotification(Context context, XGLocalMessage message) {
        if (message.notificationId < 0) {
            SharedPreferences prefs = XGPushConfig.prefs(context);
            message.notificationId = prefs.getInt("nextNotificationId", 1);
            prefs.edit().putInt("nextNotificationId", message.notificationId + 1).apply();
        }
        long time = message.time();
        if (time > System.currentTimeMillis()) {
            Intent intent = new Intent(ACTION_LOCAL_NOTIFICATION).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message);
            context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, time,
                    PendingIntent.getBroadcast(context, message.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            showNotification(context, message);
        }
    }

    static void showNotification(Context context, XGLocalMessage message) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_MESSAGE, message);
        if (message.activity != null) {
            open.setClassName(context, message.activity);
        } else {
            open.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        manager.notify(message.notificationId, new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, message.notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_SHOWED).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }

    /** Reports, once, that the activity was opened from a notification. */
    public static void onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message != null) {
            intent.removeExtra(EXTRA_MESSAGE);
            activity.sendBroadcast(new Intent(ACTION_NOTIFICATION_CLICKED).setPackage(activity.getPackageName()).putExtra(EXTRA_MESSAGE, message));
        }
    }

    public static void onActivityStoped(Activity activity) {
    }

    public static boolean isNotificationOpened(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void cancelNotifaction(Context context, int id) {
        context.getSystemService(NotificationManager.class).cancel(id);
    }

    public static void cancelAllNotifaction(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }
}
