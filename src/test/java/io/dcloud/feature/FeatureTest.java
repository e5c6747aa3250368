/*
 * Base class for Robolectric feature tests. Before each test it builds a fresh activity, a page
 * webview whose loadUrl records the URL instead of loading it, and an AbsMgr for that activity.
 * Subclasses run actions through call, which drains the main looper so posted callbacks reach
 * loaded, then compare lastUrl with the string that callback builds.
 */
package io.dcloud.feature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.ActivityWebview;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the runtime's part: a page's webview, and bridge calls to a feature. */
@RunWith(RobolectricTestRunner.class)
public abstract class FeatureTest {
    /**
     * URLs in load order; subclasses clear it to compare only what later calls load.
     */
    protected final List<String> loaded = new ArrayList<String>();
    protected Activity activity;
    protected IWebview webview;
    protected AbsMgr mgr;

    @Before
    public void setUpPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webview = new ActivityWebview(new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
            }
        });
        mgr = new AbsMgr(activity);
    }

    protected void call(StandardFeature feature, String action, String... args) {
        feature.execute(webview, action, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String lastUrl() {
        // Null when nothing has been loaded yet.
        return loaded.isEmpty() ? null : loaded.get(loaded.size() - 1);
    }

    protected static String callback(String callbackId, int status, String message) {
        // The message is pasted in raw, so a string result must carry its own quotes:
        // callback("cb", 1, "\"-1\"") gives javascript:plus.bridge.callback("cb",1,"-1",false);
        return "javascript:plus.bridge.callback(\"" + callbackId + "\"," + status + "," + message + ",false);";
    }
}
