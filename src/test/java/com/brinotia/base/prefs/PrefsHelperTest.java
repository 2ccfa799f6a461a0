package com.brinotia.base.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinotia.base.util.app.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesReadBackByTypeFromTheSameFileOnly() {
        assertTrue(PrefsHelper.putValue(context, "afterclass", "key_is_db_1", true));
        PrefsHelper.putValue(context, "afterclass", "count", 3);
        PrefsHelper.putValue(context, "afterclass", "time", 5L);
        PrefsHelper.putValue(context, "afterclass", "text", "a");

        assertEquals(Boolean.TRUE, PrefsHelper.getValue(context, "afterclass", "key_is_db_1", Boolean.class, false));
        assertEquals(Integer.valueOf(3), PrefsHelper.getValue(context, "afterclass", "count", Integer.class, 0));
        assertEquals(Long.valueOf(5L), PrefsHelper.getValue(context, "afterclass", "time", Long.class, 0L));
        assertEquals("a", PrefsHelper.getValue(context, "afterclass", "text", String.class, ""));
        // another file, or a missing key, gives the caller's default
        assertEquals(Boolean.FALSE, PrefsHelper.getValue(context, "game_store", "key_is_db_1", Boolean.class, false));
        assertEquals("none", PrefsHelper.getValue(context, "afterclass", "missing", String.class, "none"));
    }

    @Test
    public void deviceIdStaysUntilLogoutClearsIt() {
        assertEquals("", DeviceUtil.getDeviceId(context, false));
        String id = DeviceUtil.getDeviceId(context);
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceUtil.getDeviceId(context));
        // what LogoutDialogHelper.logout does
        PrefsHelper.putString(context, "key_deviceid", "");
        assertNotEquals(id, DeviceUtil.getDeviceId(context));
    }
}
