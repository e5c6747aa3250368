// Stand-in for the hybrid-app runtime (no registry serves it): reads the application's manifest.
package io.dcloud.common.adapter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AndroidResources {
    /** The application context; the runtime's AbsMgr sets it. */
    public static Context context;

    public static String getMetaValue(String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
