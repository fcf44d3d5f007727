package com.norvario.education;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Clicks;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the network check lists the device's address, the gateway and DNS server, and a line per
 * resolved host name; names this machine can't resolve read "error". The system's ping marks the backend
 * (this machine) "ok" and an unknown host "error". The start button runs it again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkActivityTest {

    private NetworkActivity activity;

    @Before
    public void setUp() {
        StandInHosts.pointApp();
        Clicks.reset();
        // the tablet is on the classroom's Wi-Fi: gateway and DNS server from its lease (here this machine)
        DhcpInfo lease = new DhcpInfo();
        lease.gateway = 0x0100007F;
        lease.dns1 = 0x0100007F;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);
        activity = Robolectric.buildActivity(NetworkActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCheckListsTheAddressesAndMarksUnresolvedNames() {
        StandInHosts.waitFor("the name lookups", () -> !text(R.id.tv_gfy).isEmpty());
        assertEquals("error", text(R.id.tv_pubquanlang));
        assertEquals("error", text(R.id.tv_quanlang));
        assertEquals("error", text(R.id.tv_gfy));
        assertEquals("error", text(R.id.tv_pubquanlang2));
        assertEquals("127.0.0.1", text(R.id.tv_wangguan));
        assertEquals("127.0.0.1", text(R.id.tv_dns));
        StandInHosts.waitFor("the backend's ping", () -> text(R.id.tv_ping2).equals("ok"));
        assertEquals("error", text(R.id.tv_ping));

        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("127.0.0.1", text(R.id.tv_wangguan));
        assertEquals("", text(R.id.tv_gfy));
        StandInHosts.waitFor("the name lookups again", () -> text(R.id.tv_gfy).equals("error"));
    }
}
