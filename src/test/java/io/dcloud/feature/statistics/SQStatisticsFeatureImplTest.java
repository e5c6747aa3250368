/*
 * Tests the statistics feature against a static mock of MobclickAgent, so Umeng calls are recorded
 * instead of run, with consent set to "1" before each test. It checks the config that init starts
 * Umeng with, how eventTrig and eventDuration choose an Umeng overload from their last argument,
 * that eventStart and eventEnd make no Umeng call, and that nothing reaches Umeng without consent
 * or without an app key.
 */
package io.dcloud.feature.statistics;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.feature.FeatureTest;
import io.dcloud.feature.common.PrivatePermissionManager;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

public class SQStatisticsFeatureImplTest extends FeatureTest {
    private final SQStatisticsFeatureImpl feature = new SQStatisticsFeatureImpl();
    private MockedStatic<MobclickAgent> umeng;

    @Before
    public void setUp() {
        // The static mock is registered for this thread until tearDown closes it; another
        // mockStatic of the same class on this thread fails while it is open.
        umeng = mockStatic(MobclickAgent.class);
        // JUnit runs the superclass @Before first, so mgr and activity are already set here.
        feature.init(mgr, "Statistic");
        PrivatePermissionManager.getInstance().setPermissionFlag(activity, "1");
    }

    @After
    public void tearDown() {
        umeng.close();
    }

    @Test
    public void initStartsUmengWithTheManifestKeyAndThePackageAsChannel() {
        call(feature, "init");
        ArgumentCaptor<MobclickAgent.UMAnalyticsConfig> config = ArgumentCaptor.forClass(MobclickAgent.UMAnalyticsConfig.class);
        umeng.verify(() -> MobclickAgent.startWithConfigure(config.capture()));
        assertEquals("your_umeng_appkey", config.getValue().mAppkey);
        assertEquals("com_siqiquan_app", config.getValue().mChannelId);
    }

    @Test
    public void eventTrigSendsAttributesOrALabelOrNeither() {
        call(feature, "init");
        // Four calls with one name: a JSON object becomes an attribute map, a plain string becomes
        // a label, and both null and no argument fall back to the overload without a label, which
        // is why that overload is verified twice.
        call(feature, "eventTrig", "buy", "{\"item\":\"book\"}");
        call(feature, "eventTrig", "buy", "gold");
        call(feature, "eventTrig", "buy", null);
        call(feature, "eventTrig", "buy");
        umeng.verify(() -> MobclickAgent.onEvent(activity, "buy", Map.of("item", "book")));
        umeng.verify(() -> MobclickAgent.onEvent(activity, "buy", "gold"));
        umeng.verify(() -> MobclickAgent.onEvent(activity, "buy"), times(2));
    }

    @Test
    public void eventDurationSendsAttributesOrAKeyOrNoneWithTheValue() {
        call(feature, "init");
        // The value "30" is passed as the int 30; a non-JSON third argument such as "level"
        // becomes a map with that key and an empty value, and null or no argument passes a null
        // map.
        call(feature, "eventDuration", "play", "30", "{\"level\":\"2\"}");
        call(feature, "eventDuration", "play", "40", "level");
        call(feature, "eventDuration", "play", "50", null);
        call(feature, "eventDuration", "play", "60");
        umeng.verify(() -> MobclickAgent.onEventValue(activity, "play", Map.of("level", "2"), 30));
        umeng.verify(() -> MobclickAgent.onEventValue(activity, "play", Map.of("level", ""), 40));
        umeng.verify(() -> MobclickAgent.onEventValue(activity, "play", null, 50));
        umeng.verify(() -> MobclickAgent.onEventValue(activity, "play", null, 60));
    }

    @Test
    public void eventStartAndEndOnlyLog() {
        call(feature, "init");
        call(feature, "eventStart", "play");
        call(feature, "eventEnd", "play");
        umeng.verify(() -> MobclickAgent.startWithConfigure(any()));
        // After startWithConfigure from init is verified, no other interaction may remain, so
        // eventStart and eventEnd made no Umeng call.
        umeng.verifyNoMoreInteractions();
    }

    @Test
    public void nothingReachesUmengWithoutConsentOrWithoutAnAppKey() {
        // The default flag withdraws consent, so neither init nor eventTrig may reach Umeng.
        PrivatePermissionManager.getInstance().setPermissionFlag(activity, PrivatePermissionManager.defaultPermissionFlag);
        call(feature, "init");
        call(feature, "eventTrig", "buy", "gold");
        PrivatePermissionManager.getInstance().setPermissionFlag(activity, "1");
        // While this mock is open, AndroidResources' static methods return null, zero or false, so
        // init finds no app key even with consent given.
        try (MockedStatic<AndroidResources> resources = mockStatic(AndroidResources.class)) {
            call(feature, "init");
            call(feature, "eventTrig", "buy", "gold");
        }
        // Covers both phases: the one without consent and the one without a key.
        umeng.verifyNoInteractions();
    }
}
