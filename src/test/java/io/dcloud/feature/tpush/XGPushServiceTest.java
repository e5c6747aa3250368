/*
 * Exercises XGPushService against the SDK stub, whose state lives in the "tpush" shared
 * preferences and in Robolectric's notification manager. Each test starts with consent given, the
 * feature initialised with the test page's webview, and handles on those preferences and
 * notifications. Tests compare the javascript: URLs that the page gets, in order, with bridge
 * callbacks and plus.Push callbacks, and read the preferences to see the token, accounts and tags
 * that the SDK holds.
 */
package io.dcloud.feature.tpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import io.dcloud.common.DHInterface.ActivityWebview;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.FeatureTest;
import io.dcloud.feature.common.PrivatePermissionManager;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

public class XGPushServiceTest extends FeatureTest {
    /**
     * Every key the feature reads for a local notification, with id 7 and empty date, hour and
     * min; the tests expect it to be shown at once. The digit 7 occurs only in the id, so
     * replacing 7 with 8 yields a second notification with id 8.
     */
    private static final String LOCAL = "{\"notificationId\":7,\"type\":1,\"title\":\"Hi\",\"content\":\"Body\",\"date\":\"\",\"hour\":\"\","
            + "\"min\":\"\",\"builderId\":0,\"action_type\":1,\"activity\":\"\",\"url\":\"\",\"intent\":\"\",\"style_id\":1,"
            + "\"ring_raw\":\"\",\"packageDownloadUrl\":\"\",\"customContent\":{\"k\":\"v\"}}";
    /**
     * Success and failure both come back with status OK; only the result differs, 1.0 or 0.0,
     * unlike the ERROR status used when consent is missing.
     */
    private static final String SUCCESS = callback("cb", JSUtil.OK, "1.0");
    private static final String FAILURE = callback("cb", JSUtil.OK, "0.0");
    private final XGPushService push = new XGPushService();
    private SharedPreferences sdk;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        PrivatePermissionManager.getInstance().setPermissionFlag(activity, "1");
        // Both steps are needed: init names the feature, and the init action, run through execute
        // with the page webview, lets SDK events reach that page.
        push.init(mgr, "Push");
        call(push, "init");
        // Mode 0 is MODE_PRIVATE, the same preferences file the SDK stub writes.
        sdk = activity.getSharedPreferences("tpush", 0);
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    /**
     * The URL that XGPushService loads when a register result broadcast arrives.
     */
    private static String registerResult(int errorCode) {
        return "javascript:plus.Push.registerResultInAndroidCallback(" + errorCode + ");";
    }

    /**
     * The empty first argument fills the callback-id slot of the setters; access id 1500 and key
     * "key" are what registerPush needs to succeed.
     */
    private void register() {
        call(push, "setAccessId", "", "1500");
        call(push, "setAccessKey", "", "key");
        call(push, "registerPush", "cb");
    }

    @Test
    public void registerPushGetTokenAndUnregisterPush() {
        register();
        String token = sdk.getString("token", null);
        assertNotNull(token);
        // The callback URL comes first because the stub's operate callback fires inside
        // registerPush; the register broadcast is only delivered when call drains the looper.
        assertEquals(List.of(SUCCESS, registerResult(0)), loaded);
        call(push, "getToken", "cb");
        assertEquals(callback("cb", JSUtil.OK, "{\"token\":\"" + token + "\",\"account_type\":\"TPNS\"}"), lastUrl());
        call(push, "unregisterPush", "");
        call(push, "getToken", "cb");
        // After unregisterPush the token key is left out rather than sent as null.
        assertEquals(callback("cb", JSUtil.OK, "{\"account_type\":\"TPNS\"}"), lastUrl());
    }

    @Test
    public void accountsAreBoundAppendedDeletedAndBoundWithRegistration() {
        register();
        call(push, "bindAccount", "cb", "{\"account\":\"a\"}");
        // bindAccount takes a JSON object with an account key, while appendAccount and delAccount
        // take the plain account name.
        call(push, "appendAccount", "cb", "b");
        assertEquals(Set.of("a", "b"), sdk.getStringSet("accounts", null));
        call(push, "delAccount", "cb", "a");
        assertEquals(Set.of("b"), sdk.getStringSet("accounts", null));
        // Cleared so only the URLs of registerPushWithAccount are compared.
        loaded.clear();
        call(push, "registerPushWithAccount", "cb", "{\"account\":\"c\"}");
        // Registering with an account replaces the whole set: b is gone and only c remains.
        assertEquals(Set.of("c"), sdk.getStringSet("accounts", null));
        // Registration and binding both happen, yet the page gets one success callback and one
        // register result.
        assertEquals(List.of(SUCCESS, registerResult(0)), loaded);
    }

    @Test
    public void registerFailsWithoutAccessAndAccountsFailBeforeRegistering() {
        call(push, "registerPush", "cb");
        // Without an access id the stub fails with 10001, reported as a failure callback followed
        // by the register result URL carrying that code.
        assertEquals(List.of(FAILURE, registerResult(10001)), loaded);
        call(push, "bindAccount", "cb", "{\"account\":\"a\"}");
        call(push, "appendAccount", "cb", "b");
        // Account calls before any token exists fail with a failure callback only, and the
        // accounts key is never written.
        assertEquals(List.of(FAILURE, registerResult(10001), FAILURE, FAILURE), loaded);
        assertNull(sdk.getStringSet("accounts", null));
    }

    @Test
    public void withoutConsentRegisterAccountAndTokenCallsGetAnErrorAndReachNoSdk() {
        // The default flag withdraws the consent that setUp gave.
        PrivatePermissionManager.getInstance().setPermissionFlag(activity, PrivatePermissionManager.defaultPermissionFlag);
        call(push, "setAccessId", "", "1500");
        call(push, "setAccessKey", "", "key");
        call(push, "registerPush", "cb");
        call(push, "registerPush", "");
        call(push, "bindAccount", "cb", "{\"account\":\"a\"}");
        call(push, "getToken", "cb");
        call(push, "registerPushWithAccount", "cb", "{\"account\":\"a\"}");
        String error = callback("cb", JSUtil.ERROR, "0.0");
        // The five calls yield exactly three error callbacks, each with status ERROR and result
        // 0.0, and no register result URL appears.
        assertEquals(List.of(error, error, error), loaded);
        // No token exists, so the SDK's registerPush never ran.
        assertNull(XGPushConfig.getToken(activity));
    }

    @Test
    public void tagsAreSetAddedAndDeleted() {
        call(push, "setTag", "", "t");
        assertEquals(Set.of("t"), sdk.getStringSet("tags", null));
        // Traced: setTag gives {t}; setTags replaces it with {a, b}; addTags gives {a, b, c, d};
        // deleteTag a and deleteTags [b] leave {c, d}. The "op" argument is the operation name.
        call(push, "setTags", "", "op", "[\"a\",\"b\"]");
        call(push, "addTags", "", "op", "[\"c\",\"d\"]");
        call(push, "deleteTag", "", "a");
        call(push, "deleteTags", "", "op", "[\"b\"]");
        assertEquals(Set.of("c", "d"), sdk.getStringSet("tags", null));
        call(push, "cleanTags", "", "op");
        // cleanTags stores an empty set rather than removing the key.
        assertEquals(Set.of(), sdk.getStringSet("tags", null));
    }

    @Test
    public void localNotificationsAreShownReportedAndCancelled() {
        call(push, "addLocalNotification", "", LOCAL);
        assertEquals("Hi", notifications.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        // Only a prefix is compared because updateTime is the current time; id and msgId are both
        // the notification id 7.
        assertTrue(lastUrl().startsWith("javascript:plus.Push.receiveNotificationInAndroidCallback("
                + "{\"id\":7,\"msgId\":7,\"notificationActionType\":1,\"title\":\"Hi\",\"content\":\"Body\",\"updateTime\":\""));
        call(push, "isNotificationOpened", "cb");
        // Robolectric reports notifications as enabled, so the result is the success value 1.0.
        assertEquals(SUCCESS, lastUrl());
        // The id arrives as the string "7".
        call(push, "cancelNotifaction", "", "7");
        assertNull(notifications.getNotification(7));
        call(push, "addLocalNotification", "", LOCAL);
        call(push, "addLocalNotification", "", LOCAL.replace("7", "8"));
        call(push, "cancelAllNotifaction");
        assertEquals(0, notifications.size());
    }

    @Test
    public void localNotificationWithAKeyMissingIsNotAdded() {
        // Renaming min to minute leaves one expected key missing, so nothing is shown and no URL
        // at all is loaded.
        call(push, "addLocalNotification", "", LOCAL.replace("\"min\"", "\"minute\""));
        assertEquals(0, notifications.size());
        assertEquals(List.of(), loaded);
    }

    @Test
    public void tappedNotificationIsReportedOnceWhenItsActivityStarts() {
        call(push, "addLocalNotification", "", LOCAL);
        // The tap intent saved in the notification's content intent carries the message, as an
        // activity opened from the notification would receive it.
        Intent tap = shadowOf(notifications.getNotification(7).contentIntent).getSavedIntent();
        Activity opened = Robolectric.buildActivity(Activity.class, tap).setup().get();
        IWebview openedPage = new ActivityWebview(new WebView(opened));
        loaded.clear();
        // Started, stopped and started again on the opened page: the report must appear only once,
        // because the stub removes the message extra from the activity's intent on the first
        // start.
        push.execute(openedPage, "onActivityStarted", new String[0]);
        push.execute(openedPage, "onActivityStoped", new String[0]);
        push.execute(openedPage, "onActivityStarted", new String[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.size());
        // customContent arrives as JSON text inside a string, and actionType is 0 for a tap.
        assertTrue(lastUrl().startsWith("javascript:plus.Push.openNotificationInAndroidCallback({\"title\":\"Hi\",\"actionType\":0,"
                + "\"content\":\"Body\",\"customContent\":\"{\\\"k\\\":\\\"v\\\"}\",\"msgId\":7,\"notificationActionType\":1,"));
    }

    @Test
    public void pushMessageReachesThePageOnceAWebviewIsKept() {
        Intent message = new Intent(XGPushManager.ACTION_PUSH_MESSAGE).setPackage(activity.getPackageName())
                .putExtra("title", "T").putExtra("content", "C");
        // With no webview the service has no page, so the first message is dropped and nothing is
        // loaded.
        push.execute(null, "init", new String[0]);
        activity.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), loaded);
        // Running init again with the page webview lets the same broadcast reach the page.
        call(push, "init");
        activity.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:plus.Push.receiveMessageInAndroidCallback({\"title\":\"T\",\"content\":\"C\",\"pushChannel\":0});", lastUrl());
    }

    @Test
    public void settingsReachTheSdk() {
        // The static mock records the calls instead of writing preferences, and closing it at the
        // end of the try block restores the stub's behaviour.
        try (MockedStatic<XGPushConfig> config = mockStatic(XGPushConfig.class)) {
            call(push, "enableDebug", "", "true");
            call(push, "setAccessId", "", "1500");
            call(push, "setAccessKey", "", "key");
            call(push, "setReportNotificationStatusEnable", "", "false");
            call(push, "setReportApplistEnable", "", "true");
            call(push, "enableOtherPush", "", "true");
            call(push, "setMiPushAppId", "", "mi-id");
            call(push, "setMiPushAppKey", "", "mi-key");
            call(push, "setMzPushAppId", "", "mz-id");
            call(push, "setMzPushAppKey", "", "mz-key");
            call(push, "setHuaweiDebug", "", "true");
            config.verify(() -> XGPushConfig.enableDebug(activity, true));
            // The string "1500" must reach the SDK as the long 1500.
            config.verify(() -> XGPushConfig.setAccessId(activity, 1500L));
            config.verify(() -> XGPushConfig.setAccessKey(activity, "key"));
            config.verify(() -> XGPushConfig.setReportNotificationStatusEnable(activity, false));
            config.verify(() -> XGPushConfig.setReportApplistEnable(activity, true));
            config.verify(() -> XGPushConfig.enableOtherPush(activity, true));
            config.verify(() -> XGPushConfig.setMiPushAppId(activity, "mi-id"));
            config.verify(() -> XGPushConfig.setMiPushAppKey(activity, "mi-key"));
            config.verify(() -> XGPushConfig.setMzPushAppId(activity, "mz-id"));
            config.verify(() -> XGPushConfig.setMzPushAppKey(activity, "mz-key"));
            // setHuaweiDebug is the one setting that takes no Context.
            config.verify(() -> XGPushConfig.setHuaweiDebug(true));
        }
    }

    @Test
    public void setPushNotificationBuilderOnlyLogs() {
        call(push, "setPushNotificationBuilder", "", "1");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TPush");
        // The action only writes a fixed message under the TPush log tag, which must be the newest
        // entry, and loads no URL.
        assertEquals("自定义本地通知样式，功能暂未实现", logs.get(logs.size() - 1).msg);
        assertEquals(List.of(), loaded);
    }
}
