// Stand-in for the Tencent push SDK (no registry serves it): a notification that the SDK showed.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final XGLocalMessage mMessage;

    XGPushShowedResult(XGLocalMessage message) {
        mMessage = message;
    }

    public int getNotifactionId() {
        return mMessage.notificationId;
    }

    public long getMsgId() {
        return mMessage.notificationId;
    }

    public String getTitle() {
        return mMessage.title;
    }

    public String getContent() {
        return mMessage.content;
    }

    public String getActivity() {
        return mMessage.activity;
    }

    public int getNotificationActionType() {
        return mMessage.action_type;
    }
}
