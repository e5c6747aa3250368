/*
 * Value object for one notification the push SDK reports as shown. XGPushReceiver builds it from
 * the SDK's showed result and hands it to XGPushService; its fields are set only by the
 * constructor and read through getters.
 */
package io.dcloud.feature.bean;

/**
 * A notification that the push SDK showed, as it is handed on to the page.
 */
public class XGNotification {
    private Integer id;
    private Long msg_id;
    private String title;
    private String content;
    private String activity;
    private int notificationActionType;
    /**
     * Local wall-clock time as yyyy-MM-dd HH:mm:ss, stamped by XGPushReceiver when the SDK reports
     * the notification shown, not a time taken from the message.
     */
    private String update_time;

    public XGNotification(Integer id, Long msg_id, String title, String content, String activity, int notificationActionType, String update_time) {
        this.id = id;
        this.msg_id = msg_id;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.notificationActionType = notificationActionType;
        this.update_time = update_time;
    }

    public Integer getId() {
        return id;
    }

    public Long getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActivity() {
        return activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
