/*
 * Writes a boolean, an int, a long and a string through AfterClassPrefs and reads each back by its
 * class. It then checks that GamePrefs, a separate store, and an unknown key both return the
 * caller's default rather than a stored value.
 */
package com.brinotia.base.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.idiomgames.config.GamePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    /**
     * Robolectric's application supplies the Context that both prefs classes take.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesReadBackByTypeFromTheSameFileOnly() {
        AfterClassPrefs.putValue(context, "key_is_db_1", true);
        AfterClassPrefs.putValue(context, "count", 3);
        AfterClassPrefs.putValue(context, "time", 5L);
        AfterClassPrefs.putValue(context, "text", "a");

        // Each read names the class the value was written as, plus a fallback that would be
        // returned if nothing were found.
        assertEquals(Boolean.TRUE, AfterClassPrefs.getValue(context, "key_is_db_1", Boolean.class, false));
        assertEquals(Integer.valueOf(3), AfterClassPrefs.getValue(context, "count", Integer.class, 0));
        assertEquals(Long.valueOf(5L), AfterClassPrefs.getValue(context, "time", Long.class, 0L));
        assertEquals("a", AfterClassPrefs.getValue(context, "text", String.class, ""));
        // another file, or a missing key, gives the caller's default
        assertEquals(Boolean.FALSE, GamePrefs.load(context, "key_is_db_1", Boolean.class, false));
        assertEquals("none", AfterClassPrefs.getValue(context, "missing", String.class, "none"));
    }
}
