// Stand-in for the Tencent push SDK (no registry serves it): a message from the push server, read from its broadcast.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {
    private final Intent mIntent;

    XGPushTextMessage(Intent intent) {
        mIntent = intent;
    }

    public String getTitle() {
        return mIntent.getStringExtra("title");
    }

    public String getContent() {
        return mIntent.getStringExtra("content");
    }

    public String getCustomContent() {
        return mIntent.getStringExtra("customContent");
    }

    public int getPushChannel() {
        return mIntent.getIntExtra("pushChannel", 0);
    }
}
