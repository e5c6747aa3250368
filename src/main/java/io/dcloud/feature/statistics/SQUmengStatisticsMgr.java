/*
 * Forwards page-script statistics actions to the Umeng analytics SDK, gated by the flag from
 * PrivatePermissionManager. While that flag is still "-1", each action is dropped. Otherwise an
 * "init" action starts the SDK from manifest metadata, and event actions are sent only once that
 * has happened. Event attributes arrive as JSON strings and are flattened into string maps, and
 * execute returns null on every path.
 */
package io.dcloud.feature.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.feature.common.PrivatePermissionManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：使用友盟统计实现统计功能
 */
public class SQUmengStatisticsMgr {
	private Context mContext;
	/**
	 * Set once an init call finds an app key; it stays false if init never comes or the key is
	 * empty, which blocks every event action.
	 */
	private boolean umAlreadyInit = false;

	protected SQUmengStatisticsMgr(Context pContext) {
		mContext = pContext;
	}

	/**
	 * 1.初始化用户统计反馈 2.统计事件
	 */
	public String execute(IWebview pWebview, String action, String[] args) {
		PrivatePermissionManager permissionManager = PrivatePermissionManager.getInstance();

		   // Read on every call, so a flag stored later takes effect without creating this object
		   // again.
		   if (permissionManager.getPermissionFlag(mContext).equals(PrivatePermissionManager.defaultPermissionFlag)) {
            return null;
        }

		if (action.equals("init")) {
			String appKey = AndroidResources.getMetaValue("UMENG_APPKEY");
			String channel = AndroidResources.getMetaValue("UMENG_CHANNEL");
			// 为空表示未初始化配置信息
			if (!TextUtils.isEmpty(appKey)) {
				if (TextUtils.isEmpty(channel)) {
					// Fallback channel, e.g. com.example.app becomes com_example_app.
					channel = mContext.getPackageName().replace(".", "_");
					// as channel
				}
				MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mContext, appKey, channel));
				umAlreadyInit = true;// mark
			}
		}
		if (!umAlreadyInit) {
			Log.i(SQUmengStatisticsMgr.class.getSimpleName(), "um config didn't init");
			return null;
		}
		if (action.equals("eventTrig")) {
			// A lone eventId, or a null attribute argument, is sent as a plain event.
			if (args.length < 2 || args[1] == null) {
				MobclickAgent.onEvent(mContext, args[0]);
			} else {
				HashMap<String, String> eventMap = null;
				try {
					// [eventId,eventObj]
					JSONObject eventObj = new JSONObject(args[1]);
					eventMap = new HashMap<String, String>();
					Iterator<String> it = eventObj.keys();
					while (it.hasNext()) {
						String key = it.next();
						String v = eventObj.optString(key);
						eventMap.put(key, v);
					}
				} catch (JSONException e) {
					// 非 JSON 时按普通标签上报
				}
				if (eventMap != null) {
					MobclickAgent.onEvent(mContext, args[0], eventMap);
				} else {
					// The JSON parse failed, so args[1] is passed unchanged as a single label.
					MobclickAgent.onEvent(mContext, args[0], args[1]);
				}
			}
		} else if (action.equals("eventStart")) {
			Log.i(SQUmengStatisticsMgr.class.getSimpleName(), "eventStart");
		} else if (action.equals("eventEnd")) {
			Log.i(SQUmengStatisticsMgr.class.getSimpleName(), "eventEnd");
		} else if (action.equals("eventDuration")) {
			// args[1] is the duration and must be a decimal integer such as "1500", or parseInt
			// throws before anything is sent.
			int duration = Integer.parseInt(args[1]);
			// [eventId,duration,eventObj]; a null or missing eventObj fails the parse and sends no map
			String eventArg = args.length > 2 ? args[2] : null;
			HashMap<String, String> eventMap = null;
			try {
				JSONObject eventObj = new JSONObject(eventArg == null ? "" : eventArg);
				eventMap = new HashMap<String, String>();
				Iterator<String> it = eventObj.keys();
				while (it.hasNext()) {
					String key = it.next();
					String v = eventObj.optString(key);
					eventMap.put(key, v);
				}
			} catch (JSONException e) {
				// 非 JSON 时作为单个键处理
			}
			if (eventMap == null) {
				// Non-JSON text such as "level3" becomes the map {level3: ""}, while an empty or
				// null argument leaves the map null.
				if (!TextUtils.isEmpty(eventArg)) {
					eventMap = new HashMap<String, String>(1);
					eventMap.put(eventArg, "");
				}
			}
			MobclickAgent.onEventValue(mContext, args[0], eventMap, duration);
		}

		return null;
	}
}
