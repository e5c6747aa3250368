// Stand-in for the hybrid-app runtime (no registry serves it): the base of a feature that the JS bridge calls.
package io.dcloud.common.DHInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StandardFeature {

    public void init(AbsMgr pFeatureMgr, String pFeatureName) {
    }

    public void dispose(String pAppid) {
    }

    /** Calls the public method action(IWebview, JSONArray); JSON object or array text is passed on parsed. */
    public String execute(IWebview webview, String action, String[] args) {
        JSONArray array = new JSONArray();
        for (String arg : args) {
            Object value = arg == null ? JSONObject.NULL : arg;
            try {
                Object json = arg == null ? null : new JSONTokener(arg).nextValue();
                if (json instanceof JSONObject || json instanceof JSONArray) {
                    value = json;
                }
            } catch (JSONException e) {
                // not JSON: stays a string
            }
            array.put(value);
        }
        try {
            getClass().getMethod(action, IWebview.class, JSONArray.class).invoke(this, webview, array);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(action, e);
        }
        return null;
    }
}
