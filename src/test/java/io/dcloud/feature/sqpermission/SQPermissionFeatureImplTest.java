/*
 * Checks that getPermissionFlag reports "-1" as a quoted string until a flag is stored, and that a
 * flag stored through setPermissionFlag, here "1", then comes back to the callback id.
 */
package io.dcloud.feature.sqpermission;

import static org.junit.Assert.assertEquals;

import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.FeatureTest;

import org.junit.Test;

public class SQPermissionFeatureImplTest extends FeatureTest {
    private final SQPermissionFeatureImpl feature = new SQPermissionFeatureImpl();

    @Test
    public void getPermissionFlagIsNoConsentUntilOneIsSet() {
        call(feature, "getPermissionFlag", "cb");
        assertEquals(callback("cb", JSUtil.OK, "\"-1\""), lastUrl());
    }

    @Test
    public void setPermissionFlagStoresTheFlag() {
        call(feature, "setPermissionFlag", "", "1");
        call(feature, "getPermissionFlag", "cb");
        assertEquals(callback("cb", JSUtil.OK, "\"1\""), lastUrl());
    }
}
