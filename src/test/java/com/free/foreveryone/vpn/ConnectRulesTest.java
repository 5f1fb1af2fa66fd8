/*
 * Checks the rules under the connect jobs by sending broadcasts straight to the home screen
 * instead of going through a real engine. Covered are the status levels by name, the disconnect
 * debounce, the 60-second server list reuse, the uptime and rate formats, retry give-up, and the
 * stopping of the SSTP and SSH services. send and level post intents on the app and settle the
 * host, so receivers run before the asserts. fail posts the retry broadcast and routes the host's
 * log into the shared log list. reports reads the test server's records past a given count and
 * keeps the server IPs of the failure records.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.HomeConnectViewController.EnumRunningStatus;
import com.fendano.app.service.MyService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.TrafficMonitor;
import com.greendao.bg.cores.TunnelVpnService;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

/** The rules the connect jobs rest on: status names and ordinals, debounce, reuse window, formats, retry, stops. */
@RunWith(RobolectricTestRunner.class)
public class ConnectRulesTest {
    final ConnectHome c = new ConnectHome();

    void send(String action, String key, Object value) {
        Intent intent = new Intent(action);
        // Uptime goes as a long extra and status as a string; any value that is not a Long is cast
        // to String.
        if (value instanceof Long) intent.putExtra(key, (Long) value);
        else intent.putExtra(key, (String) value);
        c.host.app.sendBroadcast(intent);
        // Settling delivers the broadcast before the caller checks the screen.
        c.host.settle();
    }

    /** The engine's level, as the engine reports it. */
    void level(ConnectionStatus level) {
        // The engine's static last level is set as well, so it agrees with the level name in the
        // broadcast.
        VpnStatus.mLastLevel = level;
        send("foreveryone.BROADCAST_ACTION", "status", level.name());
    }

    @Test
    public void statusListenerSwitchesOnLevelNamesAndOrdinals() throws Exception {
        HmA home = c.open("sstp");
        level(ConnectionStatus.LEVEL_STARTING);
        assertEquals("Starting...", c.text("textStatus"));
        // SERVER_REPLIED shows Authenticating..., NO_SERVER_REPLY_YET shows the waiting text, and
        // WAITING_FOR_USER_INPUT goes back to Starting....
        level(ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        assertEquals("Authenticating...", c.text("textStatus"));
        level(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        assertEquals("Waiting for the server...", c.text("textStatus"));
        level(ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
        assertEquals("Starting...", c.text("textStatus"));
        level(ConnectionStatus.LEVEL_CONNECTED);
        // The connected view shows only after a 300 ms step.
        c.host.advance(300);
        assertTrue(c.connectedView());
        // no reply while connected keeps the connected view
        level(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        assertTrue(c.connectedView());

        level(ConnectionStatus.LEVEL_DISCONNECTING);
        assertEquals(EnumRunningStatus.DISCON, home.connectViewController.runningStatus);
        // 1500 ms after a disconnect, both the status text and the uptime text are hidden.
        c.host.advance(1500);
        assertFalse(home.connectViewController.timeText.isShown() || home.connectViewController.statusText.isShown());

        level(ConnectionStatus.LEVEL_STARTING);
        // Paused shows its own text but counts as disconnected.
        level(ConnectionStatus.LEVEL_VPNPAUSED);
        assertEquals("Paused", c.text("textStatus"));
        assertEquals(EnumRunningStatus.DISCON, home.connectViewController.runningStatus);

        // a new start within the 1.4 s of a disconnect keeps its status on the screen
        level(ConnectionStatus.LEVEL_CONNECTED);
        c.host.advance(300);
        level(ConnectionStatus.LEVEL_DISCONNECTING);
        level(ConnectionStatus.LEVEL_STARTING);
        c.host.advance(1500);
        assertTrue(home.connectViewController.statusText.isShown());
        assertEquals("Starting...", c.text("textStatus"));
    }

    @Test
    public void disconnectEventsWithinHalfASecondAreIgnored() throws Exception {
        HmA home = c.open("sstp");
        // the debounce runs on the wall clock: these four events come within milliseconds
        for (String status : new String[] {"connected", "disconnected", "connected", "disconnected"}) {
            // The four broadcasts are sent with no settle between them. Each disconnect follows a
            // connect by far less than 500 ms and is dropped, which leaves CON.
            c.host.app.sendBroadcast(new Intent("foreveryone.BROADCAST_ACTION1").putExtra("status", status));
        }
        c.host.settle();
        assertEquals(EnumRunningStatus.CON, home.connectViewController.runningStatus);
        // A real sleep is used because the debounce reads the wall clock, not the test clock;
        // after 500 ms the next disconnect is accepted.
        Thread.sleep(500);
        send("foreveryone.BROADCAST_ACTION1", "status", "disconnected");
        assertEquals(EnumRunningStatus.DISCON, home.connectViewController.runningStatus);
    }

    @Test
    public void serverListIsReusedForSixtySeconds() throws Exception {
        HmA home = c.open("sstp");
        long now = System.currentTimeMillis();
        // A fetch 59 s old is inside the 60-second window, so checkAndConnect leaves the time
        // unchanged. At 61 s it fetches again and sets the time to at least now.
        home.lastServerFetchTime = now - 59_000;
        home.checkAndConnect(false);
        c.host.settle();
        assertEquals(now - 59_000, home.lastServerFetchTime);
        home.lastServerFetchTime = now - 61_000;
        home.checkAndConnect(false);
        c.host.settle();
        assertTrue(home.lastServerFetchTime >= now);
    }

    @Test
    public void uptimeAndRateFormats() throws Exception {
        c.open("sstp");
        // 65 s is 1 min 5 s, shown as 01 : 05. 3725 s is 1 h (3600 s) plus 125 s, that is 2 min 5
        // s, shown with hours as 01 : 02 : 05. Both time actions reach the same view.
        send("foreveryone.BROADCAST_TIME1", "uptime", 65L);
        assertEquals("01 : 05", c.text("textTime"));
        send("foreveryone.BROADCAST_TIME", "uptime", 3725L);
        assertEquals("01 : 02 : 05", c.text("textTime"));

        List<String> rates = Collections.synchronizedList(new ArrayList<>());
        // TrafficMonitor reports from its own thread, so results go into a synchronized list, and
        // the test polls with real sleeps of up to 100 × 20 ms for each sample.
        TrafficMonitor monitor = new TrafficMonitor();
        monitor.listener = (down, up, downSpeed, upSpeed) -> rates.add(downSpeed + "|" + upSpeed);
        monitor.start();
        for (int i = 0; i < 100 && rates.isEmpty(); i++) Thread.sleep(20);
        // The counters move only after the first sample, which therefore reads 0.0 both ways. 113
        // bytes × 8 = 904 bits, shown as 0.9 Kbit/s; 112 bytes × 8 = 896 bits, which stays in
        // bit/s.
        ShadowTrafficStats.setTotalRxBytes(113);
        ShadowTrafficStats.setTotalTxBytes(112);
        for (int i = 0; i < 100 && rates.size() < 2; i++) Thread.sleep(20);
        monitor.stop();
        assertEquals(List.of(" 0.0 bit/s| 0.0 bit/s", " 0.9 Kbit/s| 896.0 bit/s"), rates.subList(0, 2));
    }

    final List<String> log = new ArrayList<>();

    /** The engine's connection failure, as the engine reports it. */
    void fail() {
        // The host's log goes into this test's list, so toasts from the retry can be checked.
        c.host.log = log::add;
        LocalBroadcastManager.getInstance(c.host.app).sendBroadcast(new Intent("com.free.foreveryone.vpn_retry_sp"));
        c.host.advance(500);
    }

    /** The server IPs of the failure reports the server recorded after the first skip records. */
    static List<String> reports(int skip) {
        List<String> ips = new ArrayList<>();
        try {
            // Skipping the first skip records keeps reports recorded earlier out of the result.
            for (String line : TestServer.records().subList(skip, TestServer.records().size())) {
                JsonObject record = JsonParser.parseString(line).getAsJsonObject();
                if (record.get("type").getAsString().equals("failure")) ips.add(record.get("server_ip").getAsString());
            }
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
        return ips;
    }

    @Test
    public void retryGivesUpWithoutAnotherProtocol() throws Exception {
        c.open("sstp");
        c.host.tap("buttonConnect");
        // The record count is taken before the failure, so reports(before) sees only the new
        // records.
        int before = TestServer.records().size();
        fail();
        // SSTP has no second protocol to try, so the first failure gives the toast and a single
        // failure report for localhost.
        assertTrue(log.toString(), log.contains("toast: Could not connect. Please check your network and try again."));
        c.until("failure report", () -> reports(before).equals(List.of("localhost")));
    }

    @Test
    public void retryGivesUpOnTheSecondFailure() throws Exception {
        c.open("ovpn");
        c.host.tap("buttonConnect");
        int before = TestServer.records().size();
        fail();
        // The first OpenVPN failure is retried with no toast and no report; only the second
        // failure gives up.
        assertTrue(log.toString(), log.stream().noneMatch(l -> l.startsWith("toast")) && reports(before).isEmpty());
        fail();
        assertTrue(log.toString(), log.contains("toast: Could not connect. Please check your network and try again."));
        c.until("failure report", () -> reports(before).equals(List.of("localhost")));
    }

    @Test
    public void disconnectStopsSstpService() throws Exception {
        c.open("sstp");
        c.host.tap("buttonConnect");
        c.until("connected view", c::connectedView);
        c.host.tap("buttonConnect");
        c.host.tap("buttonOK");
        c.until("MyService stopped", () -> c.host.running(MyService.class) == null);
        assertTrue(c.host.notifications().stream().noneMatch(n -> n.contains("Sparkle VPN")));
    }

    @Test
    public void serverChangeFromSstpEndsTheSstpSession() throws Exception {
        TestServer.use("config.json", ConnectHome.only("sstp")); // a server of its own: its data changes below
        c.start();
        c.host.tap("buttonConnect");
        c.until("connected view", c::connectedView);
        // The config changes to one OpenVPN server and the list is reloaded. Optimize then
        // connects through it, which must stop MyService and remove the SSTP notification.
        TestServer.change("config.json", HomeSteps.ONE_OVPN);
        c.host.tap("layoutServer");
        c.host.tap("buttonReloadServer");
        c.host.advance(2500);
        c.host.back();
        c.host.tap("liOptimize");
        c.until("MyService stopped", () -> c.host.running(MyService.class) == null);
        c.until("OpenVPN connected", () -> VpnStatus.isVPNActive() && c.connectedView());
        assertTrue(c.host.notifications().stream().noneMatch(n -> n.contains("Sparkle VPN")));
    }

    @Test
    public void sshTunnelKeepsARepeatedStartAndEndsWithItsTask() throws Exception {
        // a sticky restart of the keep-alive service brings no intent; its end then still runs
        ServiceController<KeepAliveService> keepAlive = Robolectric.buildService(KeepAliveService.class).create();
        keepAlive.get().onStartCommand(null, 0, 1);
        keepAlive.destroy();

        c.open("ssh");
        c.host.tap("buttonConnect");
        c.until("connected view", c::connectedView);
        // A second start of the tunnel service while connected keeps it running with its Connected
        // notification.
        c.host.app.startService(new Intent("ACTION_START_SERVICE").setClass(c.host.app, TunnelVpnService.class));
        c.host.advance(1000);
        assertTrue(c.host.running(TunnelVpnService.class) != null && TunnelVpnService.isRunning());
        assertTrue(c.host.notifications().toString(), c.host.notifications().contains("notification 198809 [931996] Free VPN Forever / Connected"));

        // Removing the task stops the tunnel service and clears its running flag.
        c.host.running(TunnelVpnService.class).onTaskRemoved(null);
        c.until("tunnel stopped", () -> c.host.running(TunnelVpnService.class) == null);
        assertFalse(TunnelVpnService.isRunning());
    }

    @Test
    public void disconnectStopsSshServices() throws Exception {
        c.open("ssh");
        c.host.tap("buttonConnect");
        c.until("connected view", c::connectedView);
        c.host.tap("buttonConnect");
        c.host.tap("buttonOK");
        // 500 ms after OK, both SSH services report not running and no KeepAliveService instance
        // remains.
        c.host.advance(500);
        assertFalse(KeepAliveService.isRunning() || TunnelVpnService.isRunning());
        assertNull(c.host.running(KeepAliveService.class));
    }
}
