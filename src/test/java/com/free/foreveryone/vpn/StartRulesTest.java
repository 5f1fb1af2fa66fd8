/*
 * Robolectric tests that launch the app through AppHost, usually behind a StartLoopback that
 * overrides chosen API paths. They advance the host clock, then check the config stores, saved
 * settings and the top screen. setUp gives each test a new host whose log lines go into log.
 * StartJobsTest.startAgain starts the app again, and StartJobsTest.text reads dialog text.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adstate.AdState;
import com.fendano.app.ads.EnumAdMode;
import com.fendano.app.screen.Privacy;
import com.fendano.app.screen.SpA;
import config.AppConfig;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import settings.AppSettings;

/** The rules the start jobs rest on: stores, payload decode, ad mode, base URL fallback, the VPN interface check. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    AppHost host;
    /**
     * Cleared before a second start when only that run's lines should be checked.
     */
    final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        host = new AppHost();
        host.log = log::add;
    }

    /**
     * These counts are what the stores hold after a start against the unedited replacement data;
     * each test that empties or breaks a config expects them to be unchanged.
     */
    void assertStoresFull() {
        assertEquals(14, AppConfig.getServerList().servers.size());
        assertEquals(8, AppConfig.getFreeCountryStore().countries.size());
        assertEquals(3, AppConfig.getAdCountryStore().countries.size());
    }

    @Test
    public void storesKeepTheirListsWhenAConfigBringsNone() throws Exception {
        StartLoopback server = new StartLoopback();
        host.launch();
        host.advance(11000);
        assertStoresFull();
        // Each of the three list keys gets an empty array, and the old array moves to an x_ key,
        // e.g. "f_c": [ becomes "f_c": [], "x_f_c": [, which keeps the JSON valid.
        String empty = StartLoopback.config(s -> s.replaceAll("\"(server_list|f_c|ad_c)\": \\[", "\"$1\": [], \"x_$1\": ["));
        // the login's own path, then the settings request's (AppConfig.saveConfig), each in a new process
        server.answer = path -> path.equals("api/login") ? empty : null;
        StartJobsTest.startAgain(host);
        host.advance(11000);
        assertStoresFull();
        // Login fails with 503 and fs/ paths with 404, so the run falls through to api/servers,
        // which also brings empty lists; the size check proves that path was reached.
        server.answer = path -> path.equals("api/login") ? "503" : path.startsWith("fs/") ? "404" : path.equals("api/servers") ? empty : null;
        StartJobsTest.startAgain(host);
        host.advance(11000);
        assertTrue(server.bodies("api/servers").size() > 0);
        assertStoresFull();
        // Even with no lists from any source, the start still moves on to Privacy.
        assertEquals(Privacy.class, host.top().getClass());
    }

    @Test
    public void undecodableLoginPayloadFallsBackToFirestoreAndSettings() throws Exception {
        StartLoopback server = new StartLoopback();
        // The login answers with a result the app can't use, so the test expects exactly one
        // request to fs/e_005/g_s and full stores.
        server.answer = path -> path.equals("api/login") ? "{\"result\":\"eyJub3Qi\"}" : null;
        host.launch();
        host.advance(11000);
        assertEquals(1, server.bodies("fs/e_005/g_s").size());
        assertStoresFull();
        assertEquals(Privacy.class, host.top().getClass());
    }

    @Test
    public void adModeFollowsAdsTypeUnlessTheIspIsGoogle() throws Exception {
        StartLoopback server = new StartLoopback();
        // Each pair is an ads_type value and the EnumAdMode name it must produce; "unity" maps to
        // IRON.
        String[][] cases = {{"facebook", "FACEBOOK"}, {"max", "MAX"}, {"unity", "IRON"}, {"google", "ADMOB"}};
        for (String[] c : cases) {
            String login = StartLoopback.config(s -> s.replaceFirst("\"ads_type\": \"google\"", "\"ads_type\": \"" + c[0] + "\""));
            // Geo fails here, so no ISP is known and only ads_type decides the mode.
            server.answer = path -> path.equals("api/geo") ? "503" : path.equals("api/login") ? login : null;
            // The first round launches; later rounds fetch the config again on the screen already
            // shown, without relaunching.
            if (host.top() == null) host.launch();
            else ((SpA) host.top()).fetchServerConfig();
            host.settle();
            assertEquals(c[0], EnumAdMode.valueOf(c[1]), AdState.mode);
        }
        host.advance(11000);
        String facebook = StartLoopback.config(s -> s.replaceFirst("\"ads_type\": \"google\"", "\"ads_type\": \"facebook\""));
        // Geo now reports the ISP "Google Fiber"; ads_type says facebook, yet the mode must come
        // out as ADMOB.
        server.answer = path -> path.equals("api/login") ? facebook : path.equals("api/geo")
                ? "{\"ip\":\"127.0.0.1\",\"country_code\":\"us\",\"country_name\":\"United States\",\"connection\":{\"isp\":\"Google Fiber\"}}" : null;
        StartJobsTest.startAgain(host);
        host.advance(1000);
        assertEquals("Google Fiber", AppSettings.getIsp());
        ((SpA) host.top()).fetchServerConfig();
        host.settle();
        assertEquals(EnumAdMode.ADMOB, AdState.mode);
    }

    @Test
    public void theNextBaseUrlIsTriedAndNoneAnsweringStillLeavesTheSplash() throws Exception {
        String base = TestServer.use();
        int dead;
        // The socket is bound and closed at once, so the port is free and nothing listens on it.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        // A comma-separated list with the dead base first; the ISP from the live server's geo
        // proves the second base answered.
        TestServer.point("http://localhost:" + dead + "/," + base);
        host.launch();
        host.advance(11000);
        assertEquals("Local Loopback", AppSettings.getIsp());
        assertStoresFull();
        assertEquals(Privacy.class, host.top().getClass());

        // With only the dead base, nothing answers, and the log must still show Privacy being
        // started.
        TestServer.point("http://localhost:" + dead + "/");
        log.clear();
        StartJobsTest.startAgain(host);
        host.advance(11000);
        assertTrue(log.toString(), log.contains("started Privacy"));
    }

    /** The host can't bring a tunnel up: the splash is held to the interfaces this machine really has. */
    @Test
    public void vpnFoundDialogExactlyWhenATunnelInterfaceIsUp() throws Exception {
        TestServer.use();
        List<String> names = Arrays.asList("tun0", "tun1", "tun2", "tun3", "ppp0", "ppp1", "ppp2", "ppp3", "pptp0", "pptp1", "pptp2", "pptp3");
        boolean tunnel = false;
        // The |= keeps tunnel true once any listed interface is found up.
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) tunnel |= n.isUp() && names.contains(n.getName());
        host.launch();
        if (tunnel) {
            assertEquals("Another VPN or proxy is running on this device. Please turn it off and open the app again.", StartJobsTest.text(host, "md_content"));
            host.tap("OK");
            // After OK no screen is left, and the ISP stays empty because geo was never fetched.
            assertEquals(null, host.top());
            assertEquals("", AppSettings.getIsp());
        } else {
            assertEquals(null, host.dialog());
            host.advance(1000);
            assertEquals("Local Loopback", AppSettings.getIsp());
        }
    }
}
