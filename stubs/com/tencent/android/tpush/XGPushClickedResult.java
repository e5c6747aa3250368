// Stand-in for the Tencent push SDK (no registry serves it): a notification that the user tapped.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final XGLocalMessage mMessage;

    XGPushClickedResult(XGLocalMessage message) {
        mMessage = message;
    }

    public String getTitle() {
        return mMessage.title;
    }

    /** Only taps are reported: 0. */
    public long getActionType() {
        return 0;
    }

    public String getActivityName() {
        return mMessage.activity;
    }

    public String getContent() {
        return mMessage.content;
    }

    public String getCustomContent() {
        return mMessage.customContent;
    }

    public long getMsgId() {
        return mMessage.notificationId;
    }

    public int getNotificationActionType() {
        return mMessage.action_type;
    }

    /** Local notifications come through the SDK's own channel: 0. */
    public int getPushChannel() {
        return 0;
    }
}
