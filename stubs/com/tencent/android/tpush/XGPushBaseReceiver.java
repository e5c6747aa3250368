// Stand-in for the Tencent push SDK (no registry serves it): turns the SDK's broadcasts to the app into calls.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XGLocalMessage message = (XGLocalMessage) intent.getSerializableExtra(XGPushManager.EXTRA_MESSAGE);
        switch (intent.getAction()) {
            case XGPushManager.ACTION_REGISTER_RESULT:
                onRegisterResult(context, intent.getIntExtra(XGPushManager.EXTRA_ERROR_CODE, 0));
                break;
            case XGPushManager.ACTION_PUSH_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(intent));
                break;
            case XGPushManager.ACTION_NOTIFICATION_SHOWED:
                onNotificationShowedResult(context, new XGPushShowedResult(message));
                break;
            case XGPushManager.ACTION_NOTIFICATION_CLICKED:
                onNotificationClickedResult(context, new XGPushClickedResult(message));
                break;
            case XGPushManager.ACTION_LOCAL_NOTIFICATION:
                XGPushManager.showNotification(context, message);
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);
}
