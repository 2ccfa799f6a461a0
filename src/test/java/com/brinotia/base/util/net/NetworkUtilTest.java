/*
 * Sets the active network on the shadow ConnectivityManager and checks what NetworkUtil reports.
 * With no active network it must report unavailable and type DISCONNECT. A Wi-Fi network in the
 * disconnected state must not count as connected. A connected Wi-Fi network must give WIFI, and a
 * connected mobile network with an LTE subtype must give NET4G.
 */
package com.brinotia.base.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void setActive(NetworkInfo info) {
        // Every NetworkUtil call afterwards reads the info set last here; null means there is no
        // active network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void noNetworkIsReportedAsDisconnected() {
        setActive(null);
        assertFalse(NetworkUtil.isNetworkAvailable(context));
        assertEquals(BaseNetTypeEnum.DISCONNECT, NetworkUtil.getNetworkType(context));

        // newInstance takes the detailed state, network type, subtype, availability and state; the
        // subtype is left 0 here.
        setActive(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtil.isConnected(context));
    }

    @Test
    public void connectedNetworkGivesItsType() {
        setActive(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.isNetworkConnected(context));
        // The type comes from the connected network's kind, here Wi-Fi.
        assertEquals(BaseNetTypeEnum.WIFI, NetworkUtil.getNetworkType(context));

        // On a mobile network the LTE subtype is what maps to NET4G.
        setActive(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(BaseNetTypeEnum.NET4G, NetworkUtil.getNetworkType(context));
    }
}
