/*
 * Checks that UmengEventReporter drops events until privacy consent is given, and that after
 * consent it starts StatsAgent and reports them. The reported events are read back from
 * Robolectric's log under the MobclickAgent tag, one message per event.
 */
package com.normerix.power.util.aumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinotia.base.StatsAgent;
import com.normerix.power.function.privacy.PrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UmengEventReporterTest {
    private static List<String> events() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void eventsWaitForPrivacyConsentThenStartTheAgent() {
        // Reset by hand because the flag is static and would otherwise carry over from an earlier
        // test in the same run.
        StatsAgent.initialized = false;
        PrivacyUtil.setAgreePrivacy(false);
        UmengEventReporter.reportEvent(UmengEventReporter.FULL_STUDY);
        assertTrue(events().isEmpty());

        PrivacyUtil.setAgreePrivacy(true);
        UmengEventReporter.reportEvent(UmengEventReporter.FULL_STUDY);
        assertTrue(StatsAgent.initialized);
        assertEquals(List.of("event " + UmengEventReporter.FULL_STUDY), events());
    }
}
