/*
 * Bridges JavaScript calls from a webview to the XGPushManager and XGPushConfig push SDK, and
 * passes SDK events back into the page. Each public method takes the calling IWebview and a
 * JSONArray whose index 0 is usually a callback id and whose later indexes hold the arguments;
 * answers go back through JSUtil.execCallback. Most registration and account methods first compare
 * the PrivatePermissionManager flag with its default value and stop when they match. The static
 * transmit methods convert SDK data to a JSONObject and run a plus.Push JavaScript function in the
 * webview stored by init, so init must run before any event can reach the page.
 */
package io.dcloud.feature.tpush;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushTextMessage;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.bean.XGNotification;
import io.dcloud.feature.common.PrivatePermissionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public methods with the (IWebview, JSONArray) signature are the entry points reached from
 * JavaScript; they return nothing and answer, when they answer at all, through the callback id.
 */
public class XGPushService extends StandardFeature {
    /**
     * Shared by every instance and by the static transmit methods. Only init sets it, and while it
     * is null every transmitted event is dropped rather than queued.
     */
    private static IWebview mIWebView;
    /**
     * Package-visible static state. transmitNotificationReceive resets the first two fields to
     * null and transmitNotificationOpen resets the last two, each only after it has posted its
     * script.
     */
    static String notificationTitle = null;
    static String notificationContent = null;
    static String openNotificationTitle = null;
    static String openNotificationContent = null;

    /**
     * Stores the webview given at feature start-up so that later SDK events, which arrive without
     * a webview, know where to run script. A later init replaces it, so events go to the most
     * recent webview.
     */
    public void init(IWebview pWebview, JSONArray jsuri) {
        mIWebView = pWebview;
    }

    static void transmitRegisterResult(final Integer errorCode) {
        if (mIWebView != null) {
            // The script text is built here, before posting, so the Runnable only loads a fixed
            // string. A null errorCode formats as null, giving
            // plus.Push.registerResultInAndroidCallback(null);.
            final String js = String.format("plus.Push.registerResultInAndroidCallback(%s);", errorCode);
            // WebView calls must happen on the UI thread, while SDK results may arrive on another
            // thread, so the load is posted to the activity's UI thread.
            mIWebView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIWebView.loadUrl("javascript:" + js);
                }
            });
        }
    }

    static void transmitMessageReceive(XGPushTextMessage xgPushTextMessage) {
        if (mIWebView != null) {
            // The message is inlined as a JSON literal argument: for example,
            // {"title":"t","content":"c"} produces
            // plus.Push.receiveMessageInAndroidCallback({"title":"t","content":"c"});.
            final String js = String.format("plus.Push.receiveMessageInAndroidCallback(%s);", getMessageObject(xgPushTextMessage).toString());
            mIWebView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIWebView.loadUrl("javascript:" + js);
                }
            });
        }
    }

    static void transmitNotificationOpen(XGPushClickedResult notifiData) {
        if (mIWebView != null) {
            final String js = String.format("plus.Push.openNotificationInAndroidCallback(%s);", getPushClickedResultObject(notifiData).toString());
            mIWebView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIWebView.loadUrl("javascript:" + js);
                }
            });
            // Cleared right after posting, not inside the Runnable, so the reset can happen before
            // the script has run. Nothing is cleared when there is no webview.
            openNotificationTitle = null;
            openNotificationContent = null;
        }
    }

    static void transmitNotificationReceive(XGNotification xGNotification) {
        if (mIWebView != null) {
            final String js = String.format("plus.Push.receiveNotificationInAndroidCallback(%s);", getNotificationObject(xGNotification).toString());
            mIWebView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIWebView.loadUrl("javascript:" + js);
                }
            });
            // As in transmitNotificationOpen, this pair of fields is reset only when a webview
            // exists to receive the event.
            notificationTitle = null;
            notificationContent = null;
        }
    }


    /**
     * Copies the text message's four fields into JSON. Android's JSONObject.put drops a key whose
     * value is null, so a message with no custom content yields an object without customContent
     * rather than a null entry.
     */
    private static JSONObject getMessageObject(XGPushTextMessage message) {
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("title", message.getTitle());
            messageObj.put("content", message.getContent());
            messageObj.put("customContent", message.getCustomContent());
            messageObj.put("pushChannel", message.getPushChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  messageObj;
    }

    /**
     * Same conversion as getMessageObject, but for a clicked notification, with eight keys
     * including msgId and the two action types.
     */
    private static JSONObject getPushClickedResultObject(XGPushClickedResult notifiData) {
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("title", notifiData.getTitle());
            messageObj.put("actionType", notifiData.getActionType());
            messageObj.put("activityName", notifiData.getActivityName());
            messageObj.put("content", notifiData.getContent());
            messageObj.put("customContent", notifiData.getCustomContent());
            messageObj.put("msgId", notifiData.getMsgId());
            messageObj.put("notificationActionType", notifiData.getNotificationActionType());
            messageObj.put("pushChannel", notifiData.getPushChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  messageObj;
    }

    /**
     * Builds the received-notification payload, renaming the getters to camelCase keys: getMsg_id
     * becomes msgId and getUpdate_time becomes updateTime.
     */
    private static JSONObject getNotificationObject(XGNotification xgnotification) {
        JSONObject notificationObj = new JSONObject();
        try {
            notificationObj.put("activity", xgnotification.getActivity());
            notificationObj.put("id", xgnotification.getId());
            notificationObj.put("msgId", xgnotification.getMsg_id());
            notificationObj.put("notificationActionType", xgnotification.getNotificationActionType());
            notificationObj.put("title", xgnotification.getTitle());
            notificationObj.put("content", xgnotification.getContent());
            notificationObj.put("updateTime", xgnotification.getUpdate_time());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notificationObj;
    }

    /**
     * Arguments: [callbackId]. A non-empty id selects the SDK overload with a callback, which
     * answers 1 on success and 0 on failure, both with OK status and without keeping the callback.
     * An empty or unreadable id registers without any answer.
     */
    public void registerPush(IWebview mWebview, JSONArray array) {
        String callbackId = "";
        try {
            callbackId = array.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A flag equal to defaultPermissionFlag is treated as privacy consent not given. The SDK
        // is not called, and the callback, if any, gets an error.
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            dealPrivatePermissionNotAllow(mWebview, callbackId);
            return;
        }
        // The anonymous callback can only capture effectively final locals, hence these copies of
        // the reassigned callbackId and of the parameter.
        final String finalCallbackId = callbackId;
        final IWebview webView = mWebview;
        if (callbackId.length() == 0) {
            XGPushManager.registerPush(mWebview.getContext());
        }else {
            XGPushManager.registerPush(mWebview.getContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "注册成功，返回信息为：" + data.toString());
                    // Success and failure are told apart only by the value 1 or 0; the status is
                    // OK in both cases.
                    JSUtil.execCallback(webView, finalCallbackId, 1D, JSUtil.OK,  false);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    JSUtil.execCallback(webView, finalCallbackId, 0D, JSUtil.OK,  false);
                }
            });
        }
    }

    /**
     * Arguments: [callbackId, {"account": name}]. For example, ["cb7", {"account":"user1"}] binds
     * user1 and answers cb7 with 1 or 0. Reading stops at the first JSON error, so an unreadable
     * index 0 also leaves account as an empty string, and the SDK is still called with it.
     */
    public void bindAccount(IWebview mWebview, JSONArray array) {
        String callbackId = "";
        String account = "";
        try {
            callbackId = array.getString(0);
            JSONObject accountData = array.getJSONObject(1);
            account = accountData.getString("account");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            dealPrivatePermissionNotAllow(mWebview, callbackId);
            return;
        }
        final String finalCallbackId = callbackId;
        final IWebview webView = mWebview;
        if (callbackId.length() == 0) {
            XGPushManager.bindAccount(mWebview.getContext(), account);
        }else {
            XGPushManager.bindAccount(mWebview.getContext(), account, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "绑定帐号成功，返回信息为：" + data.toString());
                    JSUtil.execCallback(webView, finalCallbackId, 1D, JSUtil.OK,  false);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "绑定帐号失败，错误码：" + errCode + ",错误信息：" + msg);
                    JSUtil.execCallback(webView, finalCallbackId, 0D, JSUtil.OK,  false);
                }
            });
        }
    }

    /**
     * Unlike bindAccount, the account here is a plain string at index 1, as in ["cb", "user2"].
     * The permission check and the 1/0 callback work the same way.
     */
    public void appendAccount(IWebview mWebview, JSONArray array) {
        String callbackId = "";
        String account = "";
        try {
            callbackId = array.getString(0);
            account = array.getString(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            dealPrivatePermissionNotAllow(mWebview, callbackId);
            return;
        }
        final String finalCallbackId = callbackId;
        final IWebview webView = mWebview;
        if (callbackId.length() == 0) {
            XGPushManager.appendAccount(mWebview.getContext(), account);
        }else {
            XGPushManager.appendAccount(mWebview.getContext(), account, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "增加帐号成功，返回信息为：" + data.toString());
                    JSUtil.execCallback(webView, finalCallbackId, 1D, JSUtil.OK,  false);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "增加帐号失败，错误码：" + errCode + ",错误信息：" + msg);
                    JSUtil.execCallback(webView, finalCallbackId, 0D, JSUtil.OK,  false);
                }
            });
        }
    }

    /**
     * Takes the same [callbackId, account] shape as appendAccount and passes the account to
     * XGPushManager.delAccount, answering 1 or 0 when a callback id is given.
     */
    public void delAccount(IWebview mWebview, JSONArray array) {
        String callbackId = "";
        String account = "";
        try {
            callbackId = array.getString(0);
            account = array.getString(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            dealPrivatePermissionNotAllow(mWebview, callbackId);
            return;
        }
        final String finalCallbackId = callbackId;
        final IWebview webView = mWebview;
        if (callbackId.length() == 0) {
            XGPushManager.delAccount(mWebview.getContext(), account);
        }else {
            XGPushManager.delAccount(mWebview.getContext(), account, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "解绑帐号成功，返回信息为：" + data.toString());
                    JSUtil.execCallback(webView, finalCallbackId, 1D, JSUtil.OK,  false);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "解绑帐号失败，错误码：" + errCode + ",错误信息：" + msg);
                    JSUtil.execCallback(webView, finalCallbackId, 0D, JSUtil.OK,  false);
                }
            });
        }
    }

    /**
     * Chains registration into account binding: after a successful registerPush it reruns
     * bindAccount with the original argument array, so the array must have the bindAccount shape.
     * It is an inner class, not a static one, because onSuccess calls the enclosing instance's
     * bindAccount.
     */
    class SQBindAccountXGIOperateCallback implements XGIOperateCallback {
        private final JSONArray callbackData;
        private final IWebview webView;
        private String callbackId;

        public SQBindAccountXGIOperateCallback(IWebview webView, JSONArray callbackData) {
            this.callbackData = callbackData;
            this.webView = webView;
            this.callbackId = "";
            try {
                // Used only by onFail; on success, bindAccount reads the id again from
                // callbackData.
                callbackId = callbackData.getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(Object data, int flag) {
            if (webView != null) {
                // bindAccount repeats the permission check and sends the final 1 or 0 answer, so a
                // successful registration alone never answers the callback.
                bindAccount(webView,callbackData);
            }
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            // Unlike the failure path of registerPush, this one answers with ERROR status. An
            // empty id means no answer.
            if(callbackId.length() > 0) {
                JSUtil.execCallback(webView, callbackId, 0D, JSUtil.ERROR,  false);
            }
        }
    }

    /**
     * Takes the same arguments as bindAccount. When consent is not given it returns with no
     * callback at all, whereas registerPush sends an error in that case.
     */
    public void registerPushWithAccount(IWebview mWebview, JSONArray array) {
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            return;
        }

        XGPushManager.registerPush(mWebview.getContext(), new SQBindAccountXGIOperateCallback(mWebview, array));
    }

    /**
     * Reads nothing from the array and never answers. When consent is not given it simply does
     * nothing.
     */
    public void unregisterPush(IWebview mWebview, JSONArray array) {
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            return;
        }
        XGPushManager.unregisterPush(mWebview.getContext());
    }

    public void setTag(IWebview mWebview, JSONArray array) {
        try {
            // Index 0 is skipped here. The tag calls have no callback and no permission check.
            String tagName =  array.getString(1);
            XGPushManager.setTag(mWebview.getContext(), tagName);
            Log.d("TPush", "设置标签成功，tagName:" + tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments: [ignored, operateName, [tags...]]. The tags go into a HashSet, so duplicates
     * collapse (["a","a","b"] becomes {a, b}) and their order is not kept. Any unreadable element
     * aborts before the SDK call and before the log line.
     */
    public void setTags(IWebview mWebview, JSONArray array) {
        try {
            String operateName =  array.getString(1);
            JSONArray tagsArray =  array.getJSONArray(2);
            Set<String> tagSet = new HashSet<String>();
            int len = tagsArray.length();
            for (int i = 0; i < len; ++i) {
                tagSet.add(tagsArray.getString(i));
            }
            XGPushManager.setTags(mWebview.getContext(), operateName, tagSet);
            Log.d("TPush", "设置多个标签成功, operateName:" + operateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same argument layout and set building as setTags, passed to XGPushManager.addTags.
     */
    public void addTags(IWebview mWebview, JSONArray array) {
        try {
            String operateName =  array.getString(1);
            JSONArray tagsArray =  array.getJSONArray(2);
            Set<String> tagSet = new HashSet<String>();
            int len = tagsArray.length();
            for (int i = 0; i < len; ++i) {
                tagSet.add(tagsArray.getString(i));
            }
            XGPushManager.addTags(mWebview.getContext(), operateName, tagSet);
            Log.d("TPush", "增加多个标签成功, operateName:" + operateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a single tag name at index 1, like setTag.
     */
    public void deleteTag(IWebview mWebview, JSONArray array) {
        try {
            String tagName =  array.getString(1);
            XGPushManager.deleteTag(mWebview.getContext(), tagName);
            Log.d("TPush", "删除标签成功, tagName:" + tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same argument layout as setTags; the set goes to XGPushManager.deleteTags.
     */
    public void deleteTags(IWebview mWebview, JSONArray array) {
        try {
            String operateName =  array.getString(1);
            JSONArray tagsArray =  array.getJSONArray(2);
            Set<String> tagSet = new HashSet<String>();
            int len = tagsArray.length();
            for (int i = 0; i < len; ++i) {
                tagSet.add(tagsArray.getString(i));
            }
            XGPushManager.deleteTags(mWebview.getContext(), operateName, tagSet);
            Log.d("TPush", "删除多个标签成功, operateName:" + operateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the operation name at index 1 is read; no tag list is needed.
     */
    public void cleanTags(IWebview mWebview, JSONArray array) {
        try {
            String operateName =  array.getString(1);
            XGPushManager.cleanTags(mWebview.getContext(), operateName);
            Log.d("TPush", "清除所有标签成功, operateName:" + operateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the page's activity to the SDK's lifecycle hook. When consent is not given it
     * returns silently.
     */
    public void onActivityStarted(IWebview mWebview, JSONArray array) {
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            return;
        }
        XGPushManager.onActivityStarted(mWebview.getActivity());
    }

    /**
     * Counterpart of onActivityStarted, with the same silent return when consent is not given.
     */
    public void onActivityStoped(IWebview mWebview, JSONArray array) {
        String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
        if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
            return;
        }
        XGPushManager.onActivityStoped(mWebview.getActivity());
    }

    public void setPushNotificationBuilder(IWebview mWebview, JSONArray array) {
        try {
            array.getInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TPush", "自定义本地通知样式，功能暂未实现");
    }

    /**
     * Arguments: [ignored, {...}]. Every key read below is required, because getInt and getString
     * throw on a missing key and the catch then drops the whole notification. A null index 1
     * becomes an empty object, so getInt("notificationId") throws at once and nothing is
     * scheduled.
     */
    public void addLocalNotification(IWebview mWebview, JSONArray array) {
        try {
            JSONObject localNotification = null;
            if (!array.isNull(1)) {
                localNotification =  array.getJSONObject(1);
            } else {
                localNotification = new JSONObject();
            }
            int notificationId = localNotification.getInt("notificationId");
            int type = localNotification.getInt("type");
            String title = localNotification.getString("title");
            String content = localNotification.getString("content");
            String date = localNotification.getString("date");
            String hour = localNotification.getString("hour");
            String min = localNotification.getString("min");
            int builderId = localNotification.getInt("builderId");
            int action_type = localNotification.getInt("action_type");
            String activity = localNotification.getString("activity");
            String url = localNotification.getString("url");
            String intent = localNotification.getString("intent");
            int style_id = localNotification.getInt("style_id");
            String ring_raw = localNotification.getString("ring_raw");
            String packageDownloadUrl = localNotification.getString("packageDownloadUrl");
            // Custom content is copied entry by entry into a Map. Nested values are kept as the
            // JSONObject or JSONArray that get returns, not converted.
            Map<String, Object> customContent = new HashMap<String, Object>();
            JSONObject customContentObj = localNotification.getJSONObject("customContent");
            Iterator<String> keys= customContentObj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                customContent.put(key, customContentObj.get(key));
            }


            XGLocalMessage local = new XGLocalMessage();
            // Each optional field is applied only when it passes its check. Empty strings and
            // out-of-range numbers leave the XGLocalMessage default in place.
            if (notificationId >= 0) {
                local.setNotificationId(notificationId);
            }
            // type is gated on style_id, not on its own value: with style_id 1 or 2 it is set,
            // with style_id 0 it is not.
            if (style_id >=1 && style_id <= 2) {
                local.setType(type);
            }
            local.setTitle(title);
            local.setContent(content);
            if (date.length() > 0) {
                local.setDate(date);
            }
            if (hour.length() > 0) {
                local.setHour(hour);
            }
            if (min.length() > 0) {
                local.setMin(min);
            }
            // builderId is applied only when it equals 0; any other value is ignored.
            if (builderId == 0) {
                local.setBuilderId(builderId);
            }
            if (style_id >= 1 && style_id <= 4) {
                local.setAction_type(action_type);
            }

            if (activity.length() > 0) {
                local.setActivity(activity);
            }
            if (url.length() > 0) {
                local.setUrl(url);
            }
            if (intent.length() > 0) {
                local.setIntent(intent);
            }
            // Traced for style_id: 0 sets only style_id; 1 sets type, action_type and style_id; 2
            // sets type and action_type; 3 or 4 set only action_type; any other value sets none of
            // the three.
            if (style_id >=0 && style_id <= 1) {
                local.setStyle_id(style_id);
            }

            if (ring_raw.length() > 0) {
                local.setRing_raw(ring_raw);
            }

            // An empty customContent object leaves the message's custom content unset.
            if (!customContent.isEmpty()) {
                local.setCustomContent(customContent);
            }

            if (packageDownloadUrl.length() > 0) {
                local.setPackageDownloadUrl(packageDownloadUrl);
            }
            // Scheduled with the activity, not the plain context that most other calls here pass.
            XGPushManager.addLocalNotification(mWebview.getActivity(), local);

            Log.d("TPush", "本地通知, title=" + title +  ", content=" + content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers 1 when XGPushManager reports notifications as opened and 0 otherwise, with OK
     * status. The log line is written whether or not a callback id was given.
     */
    public void isNotificationOpened(IWebview webview, JSONArray array) {
        String callbackId = "";
        try {
            callbackId = array.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Boolean isNotificationOpened = XGPushManager.isNotificationOpened(webview.getContext());
        if (callbackId.length() > 0) {
            JSUtil.execCallback(webview, callbackId, isNotificationOpened?1D:0D, JSUtil.OK,  false);
        }
        Log.d("TPush", "isNotificationOpened：" + isNotificationOpened.toString());
    }

    public void cancelNotifaction(IWebview mWebview, JSONArray array) {
        try {
            // The notification id comes from index 1; a missing or non-numeric entry skips the
            // cancel and the log.
            Integer id =  array.getInt(1);
            XGPushManager.cancelNotifaction(mWebview.getContext(), id);
            Log.d("TPush", "清除单个通知, id:" + id.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelAllNotifaction(IWebview mWebview, JSONArray array) {
        XGPushManager.cancelAllNotifaction(mWebview.getContext());
        Log.d("TPush", "清除通知栏所有通知");
    }

    /**
     * The flag at index 1 must be readable as a boolean; otherwise neither the SDK nor the log is
     * reached.
     */
    public void enableDebug(IWebview mWebview, JSONArray array) {
        try {
            Boolean enable =  array.getBoolean(1);
            XGPushConfig.enableDebug(mWebview.getContext(), enable);
            Log.d("TPush", "enableDebug:" + enable.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAccessId(IWebview mWebview, JSONArray array) {
        try {
            // Read as a long from index 1 and boxed so it can be logged with toString.
            Long accessId =  array.getLong(1);
            XGPushConfig.setAccessId(mWebview.getContext(), accessId);
            Log.d("TPush", "accessId:" + accessId.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAccessKey(IWebview mWebview, JSONArray array) {
        try {
            String accessKey =  array.getString(1);
            XGPushConfig.setAccessKey(mWebview.getContext(), accessKey);
            // Only the fact that a key was set is logged, not its value.
            Log.d("TPush", "accessKey set");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments: [callbackId]. The id is read inside the try, so without it nothing is answered.
     * The answer is an object such as {"token": t, "account_type": "TPNS"}; if the SDK returns a
     * null token, JSONObject.put leaves the token key out.
     */
    public void getToken(IWebview mWebview, JSONArray array) {
        try {
            String callbackId =  array.getString(0);
            String flag = PrivatePermissionManager.getInstance().getPermissionFlag(mWebview.getContext());
            if (flag.equals(PrivatePermissionManager.defaultPermissionFlag)) {
                dealPrivatePermissionNotAllow(mWebview, callbackId);
                return;
            }
            String token =  XGPushConfig.getToken(mWebview.getActivity());
            JSONObject data = new JSONObject();
            data.put("token", token);
            data.put("account_type", "TPNS");
            JSUtil.execCallback(mWebview, callbackId, data, JSUtil.OK,  false);
            Log.d("TPush", "设备的token:" + token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This setter and the ones after it take one value at index 1, pass it to XGPushConfig with
     * the activity as context, and send no callback. A missing or mistyped value skips both the
     * SDK call and the log.
     */
    public void setReportNotificationStatusEnable(IWebview mWebview, JSONArray array) {
        try {
            Boolean reportNotifyEnable =  array.getBoolean(1);
            XGPushConfig.setReportNotificationStatusEnable(mWebview.getActivity(), reportNotifyEnable);
            Log.d("TPush", "设置上报通知栏是否关闭, Mode:" + reportNotifyEnable.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setReportApplistEnable(IWebview mWebview, JSONArray array) {
        try {
            Boolean reportAppListEnable =  array.getBoolean(1);
            XGPushConfig.setReportApplistEnable(mWebview.getActivity(), reportAppListEnable);
            Log.d("TPush", "设置上报APP 列表, Mode:" + reportAppListEnable.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void enableOtherPush(IWebview mWebview, JSONArray array) {
        try {
            Boolean enableOtherPush =  array.getBoolean(1);
            XGPushConfig.enableOtherPush(mWebview.getActivity(), enableOtherPush);
            Log.d("TPush", "设置支持第三方厂商推送, flag:" + enableOtherPush.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMiPushAppId(IWebview mWebview, JSONArray array) {
        try {
            String appid =  array.getString(1);
            XGPushConfig.setMiPushAppId(mWebview.getActivity(), appid);
            Log.d("TPush", "设置小米推送APPID, appid:" + appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMiPushAppKey(IWebview mWebview, JSONArray array) {
        try {
            String appKey =  array.getString(1);
            XGPushConfig.setMiPushAppKey(mWebview.getActivity(), appKey);
            // As with setAccessKey and setMzPushAppKey, the key itself is not logged.
            Log.d("TPush", "设置小米推送APPKEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMzPushAppId(IWebview mWebview, JSONArray array) {
        try {
            String appid =  array.getString(1);
            XGPushConfig.setMzPushAppId(mWebview.getActivity(), appid);
            Log.d("TPush", "设置魅族推送APPID, appid:" + appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMzPushAppKey(IWebview mWebview, JSONArray array) {
        try {
            String appKey =  array.getString(1);
            XGPushConfig.setMzPushAppKey(mWebview.getActivity(), appKey);
            Log.d("TPush", "设置魅族推送APPKEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setHuaweiDebug(IWebview mWebview, JSONArray array) {
        try {
            Boolean isHuaweiDebug =  array.getBoolean(1);
            // XGPushConfig.setHuaweiDebug takes no context, so only the boolean is passed.
            XGPushConfig.setHuaweiDebug(isHuaweiDebug);
            Log.d("TPush", "华为手机的写日志定位问题, isHuaweiDebug:" + isHuaweiDebug.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty callback id means JS asked for no callback, so nothing is sent.
     */
    private void dealPrivatePermissionNotAllow(IWebview mWebview, String callbackId) {
        if (callbackId.length() == 0) {
            return;
        }
        if (mWebview != null) {
            // Answers 0 with ERROR status, and a null webview gets no answer. Only registerPush,
            // bindAccount, appendAccount, delAccount and getToken route here; the other permission
            // checks return silently.
            JSUtil.execCallback(mWebview, callbackId, 0D, JSUtil.ERROR,  false);
        }
    }

}
