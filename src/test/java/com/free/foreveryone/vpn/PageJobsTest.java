/*
 * Robolectric tests that open single screens of the app through an AppHost backed by a local
 * TestServer. Each test acts on a screen by tapping, touching or going back, then checks the new
 * top activity, its views, stored preferences, log lines and outgoing intents. setUp serves a
 * fresh TestServer before every test and keeps the base it returns, which the web-page checks
 * prefix to the expected URLs. start, text, title, loaded and touch are helpers the tests share;
 * leave, which PageRulesTest also uses, stands for a real-time absence by stopping the top screen,
 * sleeping and restarting it.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.fendano.app.screen.AaA;
import com.fendano.app.screen.AdaA;
import com.fendano.app.screen.FaCaA;
import com.fendano.app.screen.FaqActivity;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.MA;
import com.fendano.app.screen.NtA;
import com.fendano.app.screen.SpA;
import com.fendano.app.screen.TrbA;
import com.fendano.app.screen.UsP;
import com.fendano.app.screen.WAV;
import com.fendano.app.screen.Wb;
import com.fendano.app.service.MyService;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.TunnelVpnService;
import de.blinkt.openvpn.LaunchVPN;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** Jobs 15-20: about / web pages / FAQ, notifications, profile, troubleshooter, watch-again and ad screens, background restart. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
    /**
     * A stored notifications document with two nodes, the first with two image entries and the
     * second with none, so both the carousel and the no-image branches get exercised; the
     * assertions read a1 as the title and a2 as the content.
     */
    static final String MESSAGES = "{\"nodes\":["
            + "{\"a1\":\"Welcome\",\"a2\":\"New servers in Asia\",\"a3\":\"Today\",\"images\":[\"file:///android_asset/flags/jp_flag.png\",\"file:///android_asset/flags/sg_flag.png\"]},"
            + "{\"a1\":\"Maintenance\",\"a2\":\"Short break tonight\",\"a3\":\"Yesterday\"}]}";

    /**
     * A new host is built in every setUp, so no screen, service or log sink carries over between
     * tests.
     */
    AppHost host;
    /**
     * The value TestServer.use returns; the web-page assertions join it with a path to form the
     * URL the page must have loaded.
     */
    String base;

    @Before
    public void setUp() throws Exception {
        base = TestServer.use();
        host = new AppHost();
    }

    /**
     * An application context is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK for this
     * start; settle lets the launch run before top() is read, so the result is whatever ended on
     * top and may differ from cls if the screen moves on by itself.
     */
    Activity start(Class<? extends Activity> cls) {
        host.app.startActivity(new Intent(host.app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
        return host.top();
    }

    static String text(Activity a, String id) {
        // The view is resolved from its resource name at run time, so tests name views as strings;
        // an unknown name gives id 0, findViewById returns null and the cast call fails with a
        // NullPointerException.
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    static String title(Activity a) {
        // Needs an AppCompatActivity whose support action bar has a title set; otherwise the call
        // chain throws.
        return ((AppCompatActivity) a).getSupportActionBar().getTitle().toString();
    }

    static String loaded(Activity wb) {
        // Reads the URL that Robolectric's WebView shadow recorded for the last load on the view
        // with id webView.
        return shadowOf((WebView) wb.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static void touch(View v) {
        // Sends a down and then an up event at point (1, 1), 50 ms apart in event time, so the
        // view's own touch handling runs instead of performClick.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aboutShowsVersionOpensWebPagesAndFaq() {
        Activity about = start(AaA.class);
        assertEquals("Version 1.1.3", text(about, "textVersion"));

        host.tap("buttonPrivacy");
        assertEquals(Wb.class, host.top().getClass());
        // Both links must equal the TestServer base followed by a fixed path, so a change of
        // either the base or the path breaks these checks.
        assertEquals(base + "c101HJpdm101FjeS5odG1s", loaded(host.top()));
        host.back();
        host.tap("buttonTerms");
        assertEquals(base + "d101GVybXMuaHRtbAk0WoNg1LRy0NJonG", loaded(host.top()));
        host.back();

        host.tap("buttonFaq");
        assertEquals(FaqActivity.class, host.top().getClass());
        // The FAQ list holds ten entries; tapping the row whose text is the question opens FaCaA
        // titled with that same question.
        assertEquals(10, ((FaqActivity) host.top()).recyclerView.getAdapter().getItemCount());
        host.tap("What is a VPN?");
        assertEquals(FaCaA.class, host.top().getClass());
        assertEquals("What is a VPN?", title(host.top()));
        assertTrue(text(host.top(), "textContent").startsWith("A VPN sends your traffic"));
    }

    @Test
    public void notificationsListStoredMessagesAndOpenOne() {
        // The messages document and the unread count are written before the screen opens, and
        // commit is synchronous, so the screen finds both; opening it resets the count to 0, read
        // back with -1 as the default so a missing key would fail.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("_mnl_1.1.3", MESSAGES)
                .putInt("com.free.foreveryone.vpnunread_notifications", 2).commit();
        NtA screen = (NtA) start(NtA.class);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("com.free.foreveryone.vpnunread_notifications", -1));
        assertEquals(2, screen.recyclerView.getChildCount());
        assertNotNull(host.find("Welcome"));
        assertNotNull(host.find("Short break tonight"));

        // The row gets a raw touch and not a click, and settle must run before top() so the opened
        // screen is on top.
        touch(screen.recyclerView.getChildAt(0));
        host.settle();
        MA message = (MA) host.top();
        assertEquals("Welcome", title(message));
        assertEquals("New servers in Asia", text(message, "textContent"));
        // A pageCount of 2 matches the two images of the first node in MESSAGES.
        assertEquals(2, message.carouselView.pageCount);
        assertNotNull(message.carouselView.imageView.getDrawable());
    }

    @Test
    public void profileShowsDeviceAndSharesIt() throws Exception {
        Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        ShadowBuild.setModel("Test Phone");
        Activity profile = start(UsP.class);
        // The MAC is expected to be the fixed placeholder when the machine has no wlan0 interface;
        // otherwise the screen's own value is taken, so only the device id and the model are fixed
        // inputs here.
        String mac = NetworkInterface.getByName("wlan0") == null ? "02:00:00:00:00:00" : text(profile, "textMac");
        assertEquals("dev-42", text(profile, "textDeviceId"));
        assertEquals(mac, text(profile, "textMac"));
        assertEquals("Test Phone", text(profile, "textDeviceModel"));

        host.tap("action_share");
        // Intents that leave the app collect in host.external; the last one is the chooser, and
        // its EXTRA_INTENT carries the shared text, which joins the device id, MAC, model and an
        // S/N of n/a on four lines.
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("DevID: dev-42\nMAC: " + mac + "\nModel: Test Phone\nS/N: n/a", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void troubleshooterStopsTunnelsTogglesWifiAndRestarts() {
        // With LocalVPNService bindable, starting LaunchVPN in mode novpn brings up
        // KeepAliveService and TunnelVpnService, which gives the troubleshooter running tunnels to
        // stop.
        host.bindable(LocalVPNService.class);
        host.app.startActivity(new Intent(host.app, LaunchVPN.class).putExtra("de.blinkt.openvpn.mode", "novpn").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
        assertTrue(KeepAliveService.isRunning());
        assertTrue(TunnelVpnService.isRunning());

        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        List<String> log = new ArrayList<>();
        host.log = log::add;
        TrbA trb = (TrbA) start(TrbA.class);
        // Back is pressed at once and the troubleshooter stays on top, while its waiting toast
        // appears in the log.
        host.back();
        assertEquals(trb, host.top());
        assertTrue(log.contains("toast: Now troubleshooting, please wait for a moment..."));
        List<String> seen = new ArrayList<>();
        // Polls in 100 ms steps of host time for at most 25 s of wall time. Each distinct state of
        // the countdown text, with " wifi off" added while Wi-Fi is disabled, is kept in order and
        // repeats are dropped, so seen starts with the 16-second text and later holds the
        // 10-second text with Wi-Fi off.
        long end = System.currentTimeMillis() + 25000;
        while (host.top() instanceof TrbA && System.currentTimeMillis() < end) {
            String s = text(host.top(), "textEstimatedTime") + (wifi.isWifiEnabled() ? "" : " wifi off");
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(s)) seen.add(s);
            host.advance(100);
        }
        // After the loop the app has restarted at SpA, both tunnel services are stopped, MyService
        // runs and Wi-Fi is back on; the final texts are read from the kept trb reference because
        // it is no longer on top.
        assertEquals(SpA.class, host.top().getClass());
        assertFalse(KeepAliveService.isRunning());
        assertFalse(TunnelVpnService.isRunning());
        assertNotNull(host.running(MyService.class));
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Just wait for 16 seconds please.", seen.get(0));
        assertTrue(seen.toString(), seen.contains("Just wait for 10 seconds please. wifi off"));
        assertEquals("Just wait for 0 seconds please.", trb.estimatedTimeText.getText().toString());
        assertEquals("Restarting OLOW... (0s)", trb.restartAppText.getText().toString());
    }

    @Test
    public void watchAgainReturnsWatchAndAdScreenFinishes() {
        WAV wav = (WAV) start(WAV.class);
        host.tap("buttonWatch");
        assertTrue(wav.isDestroyed());
        // Each button finishes the screen with a result whose watch extra is true for buttonWatch
        // and false for buttonNo; the opposite defaults passed to getBooleanExtra make a missing
        // extra fail the check.
        assertTrue(shadowOf(wav).getResultIntent().getBooleanExtra("watch", false));

        wav = (WAV) start(WAV.class);
        host.tap("buttonNo");
        assertTrue(wav.isDestroyed());
        assertFalse(shadowOf(wav).getResultIntent().getBooleanExtra("watch", true));

        List<String> log = new ArrayList<>();
        host.log = log::add;
        // Started with no extras, AdaA logs its start and finish right away and leaves no activity
        // on top.
        start(AdaA.class);
        assertEquals(List.of("started AdaA", "finished AdaA"), log);
        assertNull(host.top());
    }

    @Test
    public void returningAfterTheBackgroundIntervalRestartsAtSplash() throws Exception {
        // ad_bg_interval drops from 60 to 3 so that a 3.2 s absence exceeds it; the return then
        // leaves a single stack entry, which is SpA.
        TestServer.use("config.json", s -> s.replace("\"ad_bg_interval\": 60", "\"ad_bg_interval\": 3"));
        host.firstStart();
        assertEquals(HmA.class, host.top().getClass());
        leave(host, 3200);
        assertEquals(SpA.class, host.top().getClass());
        assertEquals(1, host.stack.size());
    }

    /** The user leaves the app for ms of real time (the app's timer is a java.util.Timer) and comes back. */
    static void leave(AppHost host, long ms) {
        // Only the top entry goes through pause and stop, then restart and resume; AppHost.sleep
        // waits in real time, so an ms of 0 still runs the whole lifecycle with no absence.
        AppHost.Entry top = host.stack.get(host.stack.size() - 1);
        top.controller.pause().stop();
        AppHost.sleep(ms);
        top.controller.restart().resume();
        host.settle();
    }
}
