// Stand-in for the Tencent push SDK (no registry serves it): a notification that the app posts itself.
package com.tencent.android.tpush;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class XGLocalMessage implements Serializable {
    int notificationId = -1;
    int type;
    String title;
    String content;
    String date;
    String hour;
    String min;
    int builderId;
    int action_type;
    String activity;
    String url;
    String intent;
    int style_id;
    String ring_raw;
    String customContent;
    String packageDownloadUrl;

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** yyyyMMdd; today when not set. */
    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setBuilderId(int builderId) {
        this.builderId = builderId;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public void setRing_raw(String ring_raw) {
        this.ring_raw = ring_raw;
    }

    public void setCustomContent(Map<String, Object> customContent) {
        this.customContent = new JSONObject(customContent).toString();
    }

    public void setPackageDownloadUrl(String packageDownloadUrl) {
        this.packageDownloadUrl = packageDownloadUrl;
    }

    /** When it is to be shown: its date, hour and min, each one not set taken from now. */
    long time() {
        Calendar at = Calendar.getInstance();
        if (date != null) {
            at.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)));
        }
        if (hour != null) {
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        }
        if (min != null) {
            at.set(Calendar.MINUTE, Integer.parseInt(min));
        }
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }
}
