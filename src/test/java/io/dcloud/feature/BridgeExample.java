/*
 * Runs bridge calls read from the file named by the calls property through real feature classes
 * under Robolectric, one call per non-blank line. A feature class is created by reflection the
 * first time its name appears, initialised with the single AbsMgr, and reused for later lines, so
 * state carries from call to call. After each call the main looper is drained, due alarms are
 * fired and the looper drained again; only then is the call printed with the URLs that the
 * overriding loadUrl recorded, and the list cleared.
 */
package io.dcloud.feature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Looper;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.ActivityWebview;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: does the runtime's part for the bridge calls of a file, one a line (feature class, action,
 * JSON array of arguments), and prints each URL that the page's webview loads.
 * mvn test -Dtest=BridgeExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void run() throws Exception {
        List<String> loaded = new ArrayList<String>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebview webview = new ActivityWebview(new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
            }
        });
        AbsMgr mgr = new AbsMgr(activity);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        Map<String, StandardFeature> features = new HashMap<String, StandardFeature>();
        // Paths.get throws a NullPointerException when the calls property is not set.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splitting into at most three parts keeps spaces inside the JSON: the line a.B act
            // [1, 2] gives a.B, act and [1, 2].
            String[] call = line.trim().split("\\s+", 3);
            // A blank line trims to an empty string, which splits into one part, so it is skipped,
            // as is a line holding only a class name.
            if (call.length < 2) {
                continue;
            }
            StandardFeature feature = features.get(call[0]);
            if (feature == null) {
                // The named class must have a no-argument constructor and extend StandardFeature,
                // or this throws and the run stops.
                feature = (StandardFeature) Class.forName(call[0]).getDeclaredConstructor().newInstance();
                feature.init(mgr, call[0]);
                features.put(call[0], feature);
            }
            // A line with no third part runs the action with no arguments.
            JSONArray json = new JSONArray(call.length > 2 ? call[2] : "[]");
            String[] args = new String[json.length()];
            for (int i = 0; i < args.length; i++) {
                // Every element becomes a string: 2 stays 2, objects and arrays turn into their
                // JSON text, and JSON null becomes a Java null.
                args[i] = json.isNull(i) ? null : json.get(i).toString();
            }
            feature.execute(webview, call[1], args);
            // Draining first lets work that the call posted to the main thread run, and that work
            // may schedule alarms.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // Only alarms whose time has passed are fired; later ones stay scheduled and are
                // looked at again after the next call.
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                    alarms.fireAlarm(alarm);
                }
            }
            // Drains again so the broadcasts that the fired alarms sent are delivered and any URLs
            // they load are recorded.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + feature.getClass().getSimpleName() + " " + call[1] + " " + (call.length > 2 ? call[2] : ""));
            for (String url : loaded) {
                System.out.println("  " + url);
            }
            // Clearing keeps each call's printout to the URLs that call caused.
            loaded.clear();
        }
    }
}
