/*
 * Connects the stored flag to page script: getPermissionFlag reads it and answers through the
 * given callback, while setPermissionFlag stores it and answers nothing.
 */
package io.dcloud.feature.sqpermission;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.common.PrivatePermissionManager;

import org.json.JSONArray;

public class SQPermissionFeatureImpl extends StandardFeature {
	
	public void getPermissionFlag(IWebview pWebview, JSONArray array){
		// Argument 0 is the callback id; optString yields an empty string if it is absent.
		String callbackId = array.optString(0);
		String flag = PrivatePermissionManager.getInstance().getPermissionFlag(pWebview.getContext());
		JSUtil.execCallback(pWebview, callbackId, flag, JSUtil.OK, false);
	}
	
	public void setPermissionFlag(IWebview pWebview, JSONArray array){
		// Index 0 is skipped and the flag sits at index 1; if absent, an empty string is stored,
		// which still differs from "-1".
		String flag = array.optString(1);
		PrivatePermissionManager.getInstance().setPermissionFlag(pWebview.getContext(), flag);
	}

}
