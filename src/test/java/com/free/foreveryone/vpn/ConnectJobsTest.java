/*
 * Drives the connect jobs end to end on a home screen that ConnectHome opens for one server type:
 * tap connect, wait with ConnectHome.until for the connected view, then check statuses, uptime,
 * speeds, services and notifications. Text views are watched with ConnectHome.seen before the tap,
 * so every distinct text they show is recorded in order. SSTP runs through MyService, OpenVPN and
 * shadowsocks through LaunchVPN, and SSH through the keep-alive and tunnel services. The last two
 * tests cover the disconnect prompt and the retry broadcast.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.fendano.app.screen.DsaV;
import com.fendano.app.screen.ExA;
import com.fendano.app.screen.HmA;
import com.fendano.app.service.MyService;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.TunnelVpnService;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.VpnStatus;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;
import settings.AppSettings;

/** Jobs 5-9: connect (SSTP, OpenVPN, shadowsocks, SSH), status display, disconnect prompt, retry. */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobsTest {
    final ConnectHome c = new ConnectHome();
    AppHost host;
    HmA home;

    /**
     * Opens the home screen for the type and keeps ConnectHome's host, so the test and ConnectHome
     * act on one host.
     */
    HmA home(String type) throws Exception {
        home = c.open(type);
        host = c.host;
        return home;
    }

    @Test
    public void sstpConnectShowsStatusUptimeAndSpeeds() throws Exception {
        home("sstp");
        // The watchers are attached before the tap; seen drops a text equal to the one before it,
        // so each list holds changes, not repeats.
        List<String> statuses = ConnectHome.seen(home.connectViewController.statusText);
        List<String> times = ConnectHome.seen(home.connectViewController.timeText);
        List<String> downs = ConnectHome.seen(home.speedViews.downloadView);
        List<String> ups = ConnectHome.seen(home.speedViews.uploadView);
        host.tap("buttonConnect");
        c.until("connected view", c::connectedView);
        int connecting = statuses.lastIndexOf("Connecting...");
        // Starting... must be the first status and Connecting... must come after it, with no
        // Starting... after the last Connecting...; for example, [Starting..., Connecting...,
        // Connected] passes.
        assertTrue(statuses.toString(), statuses.indexOf("Starting...") == 0 && connecting > 0 && !statuses.subList(connecting, statuses.size()).contains("Starting..."));
        assertEquals("Connected", statuses.get(statuses.size() - 1));
        assertEquals(1, host.external.size()); // the VPN consent, answered 10123 OK, which connected
        MyService service = host.running(MyService.class);
        assertNotNull(service.getClient());
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Sparkle VPN", ongoing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(AppSettings.isConnected());

        c.until("uptime 00 : 02", () -> times.contains("00 : 02"));
        assertTrue(times.indexOf("00 : 01") >= 0 && times.indexOf("00 : 01") < times.indexOf("00 : 02"));
        // The counters start at zero, so 250 received bytes give 250 × 8 = 2000 bits, shown as 2.0
        // Kbit/s, and 25 sent bytes give 200 bit/s; the leading space is part of the text.
        ShadowTrafficStats.setTotalRxBytes(250);
        ShadowTrafficStats.setTotalTxBytes(25);
        c.until("speeds", () -> downs.contains(" 2.0 Kbit/s") && ups.contains(" 200.0 bit/s"));

        // A second tap on connect while connected opens the DsaV prompt instead of connecting
        // again.
        host.tap("buttonConnect");
        assertTrue(host.top() instanceof DsaV);
    }

    /**
     * Shared by the OpenVPN and shadowsocks tests: both hand off to LaunchVPN and start at
     * Starting.... Both speeds read 0.0 bit/s because the traffic counters stay at zero.
     */
    void engineConnect(String type) throws Exception {
        home(type);
        List<String> times = ConnectHome.seen(home.connectViewController.timeText);
        host.tap("buttonConnect");
        assertTrue(host.started.get(host.started.size() - 1).getComponent().getClassName().equals(LaunchVPN.class.getName()));
        assertEquals("Starting...", c.text("textStatus"));
        c.until("connected view", c::connectedView);
        c.until("uptime 00 : 01", () -> times.contains("00 : 01"));
        c.until("engine speed", () -> c.text("textDownloadSpeed").equals(" 0.0 bit/s") && c.text("textUploadSpeed").equals(" 0.0 bit/s"));
        assertTrue(VpnStatus.isVPNActive() && AppSettings.isConnected());
    }

    @Test
    public void openVpnConnectReachesConnectedView() throws Exception {
        engineConnect("ovpn");
    }

    @Test
    public void shadowsocksConnectReachesConnectedView() throws Exception {
        engineConnect("ss1");
    }

    @Test
    public void sshConnectReachesConnectedView() throws Exception {
        home("ssh");
        List<String> times = ConnectHome.seen(home.connectViewController.timeText);
        host.tap("buttonConnect");
        assertTrue(KeepAliveService.isRunning() && TunnelVpnService.isRunning());
        // The SSH path is timed on the test clock: the status still reads Connecting... after 2000
        // ms, and the view is connected after 3500 ms in all.
        host.advance(2000);
        assertEquals("Connecting...", c.text("textStatus"));
        host.advance(1500);
        assertTrue(c.connectedView());
        // Waits for at least three distinct uptime texts, with the third not 00 : 00.
        c.until("uptime ticking", () -> times.size() >= 3 && !times.get(2).equals("00 : 00"));
        assertTrue(host.notifications().toString(), host.notifications().contains("notification 198809 [931996] Free VPN Forever / Connected"));
        assertTrue(c.connectedView() && AppSettings.isConnected());
    }

    @Test
    public void disconnectPromptOkStopsNoKeepsBackLeaves() throws Exception {
        home("ovpn");
        host.tap("buttonConnect");
        c.until("connected view", c::connectedView);
        host.tap("buttonConnect");
        // No closes the prompt and keeps both the connection and the home screen.
        host.tap("buttonNo");
        assertTrue(host.top() == home && c.connectedView() && VpnStatus.isVPNActive());

        host.tap("buttonConnect");
        // OK ends the session. 1500 ms later the uptime timer's executor is cleared and both
        // speeds read 0.0 bit/s, without the leading space they carry while connected.
        host.tap("buttonOK");
        host.advance(1500);
        assertFalse(VpnStatus.isVPNActive() || AppSettings.isConnected());
        assertNull(host.running(LocalVPNService.class).uptimeTimer.executor);
        assertEquals("0.0 bit/s", c.text("textDownloadSpeed"));
        assertEquals("0.0 bit/s", c.text("textUploadSpeed"));
        assertTrue(home.connectViewController.connectIcon.isShown() && !home.connectViewController.timeText.isShown());

        // Back from home starts ExA and leaves no activity on top.
        host.back();
        assertEquals(ExA.class.getName(), host.started.get(host.started.size() - 1).getComponent().getClassName());
        assertNull(host.top());
    }

    @Test
    public void retryConnectsOnceMoreWithTheOtherProtocol() throws Exception {
        home("ovpn");
        host.tap("buttonConnect");
        c.until("connected view", c::connectedView);
        // The retry broadcast drops the OpenVPN session, and after 800 ms a second LaunchVPN start
        // has followed.
        LocalBroadcastManager.getInstance(host.app).sendBroadcast(new Intent("com.free.foreveryone.vpn_retry_sp"));
        host.settle();
        assertFalse(VpnStatus.isVPNActive());
        host.advance(800);
        List<String> configs = new ArrayList<>();
        for (Intent i : host.started) if (i.hasExtra("de.blinkt.openvpn.profileData")) configs.add(i.getStringExtra("de.blinkt.openvpn.profileData"));
        assertEquals(2, configs.size());
        // The two profiles differ only in the protocol line: the first uses udp, the retry uses
        // tcp.
        assertTrue(configs.get(0).contains("proto udp") && configs.get(1).contains("proto tcp"));
        assertEquals(configs.get(0), configs.get(1).replace("proto tcp", "proto udp"));
        c.until("connected again", c::connectedView);
    }
}
