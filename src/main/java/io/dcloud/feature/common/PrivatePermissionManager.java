/*
 * Keeps one string flag in the app's private shared preferences and hands it out through one
 * lazily created shared instance, which the permission and statistics features both use.
 */
package io.dcloud.feature.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivatePermissionManager {
	
    /**
     * 设置pStringPreference 名称
     */
    private static String pStringPreference = "com.siqiquan.app.prefrence";
   
    /**
     * 权限标志的 Key
     */
    private static String pStrPermissionFlag = "siqi_statistic_permission_flag";
     
    private static PrivatePermissionManager instance = null;
    
    /**
     * Returned while the key has never been written; SQUmengStatisticsMgr compares against this
     * value, so any other stored value lets statistics calls past its first check.
     */
    public static String defaultPermissionFlag = "-1";

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public synchronized static PrivatePermissionManager getInstance() {
        if (instance == null) {
            instance = new PrivatePermissionManager();
        }
        return instance;
    }
    
    public String getPermissionFlag(Context context) {
    	return context.getSharedPreferences(pStringPreference, Context.MODE_PRIVATE).getString(pStrPermissionFlag, defaultPermissionFlag);
    }
    
    public void setPermissionFlag(Context context, String flag) {
    	SharedPreferences mSharedPreferences = context.getSharedPreferences(pStringPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(pStrPermissionFlag, flag);
        // commit writes synchronously before returning, unlike apply.
        mEditor.commit();
    }
}
