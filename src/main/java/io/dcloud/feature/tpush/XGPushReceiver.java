/*
 * Forwards each push SDK callback to a static transmit method of XGPushService and does no other
 * handling itself. Register results, text messages and tapped notifications go on as the SDK
 * delivers them. A shown notification is first copied into an XGNotification stamped with the
 * current local time.
 */
package io.dcloud.feature.tpush;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import io.dcloud.feature.bean.XGNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Hands the push SDK's events on to the page through XGPushService.
 */
public class XGPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode) {
        XGPushService.transmitRegisterResult(errorCode);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        XGPushService.transmitMessageReceive(message);
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
        // A new SimpleDateFormat per call, because that class is not thread-safe; it uses the
        // device's default time zone.
        String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        XGPushService.transmitNotificationReceive(new XGNotification(result.getNotifactionId(), result.getMsgId(), result.getTitle(),
                result.getContent(), result.getActivity(), result.getNotificationActionType(), updateTime));
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
        XGPushService.transmitNotificationOpen(result);
    }
}
