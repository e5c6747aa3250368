/*
 * Plugs statistics into the feature framework: init builds one SQUmengStatisticsMgr from the
 * manager's context, and each execute call is delegated to it.
 */
package io.dcloud.feature.statistics;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

public class SQStatisticsFeatureImpl extends StandardFeature {

	private SQUmengStatisticsMgr mStatisticsMgr;

	@Override
	public void init(AbsMgr pFeatureMgr, String pFeatureName) {
		// execute depends on this having run, since the field is null until then.
		mStatisticsMgr = new SQUmengStatisticsMgr(pFeatureMgr.getContext());
	}

	@Override
	public void dispose(String pAppid) {
	}

	@Override
	public String execute(IWebview webview, String action, String[] jsInText) {
		return mStatisticsMgr.execute(webview, action, jsInText);
	}

}
