// Stand-in for the hybrid-app runtime (no registry serves it): the feature manager handed to init.
package io.dcloud.common.DHInterface;

import android.content.Context;

import io.dcloud.common.adapter.util.AndroidResources;

public class AbsMgr {
    private final Context mContext;

    public AbsMgr(Context context) {
        mContext = context;
        AndroidResources.context = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
