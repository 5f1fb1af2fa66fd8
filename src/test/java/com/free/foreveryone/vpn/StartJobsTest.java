/*
 * Robolectric tests for starts from the launcher: the splash, privacy, the splash's config and
 * login checks, and the home screen's first views and dialogs. Each test gets a new AppHost that
 * logs into log, serves either TestServer or a StartLoopback whose answer function can replace
 * chosen responses, then launches and advances host time. startAgain stands for a new process: it
 * finishes every screen, stops every service and runs the application's onCreate again before
 * launching. config rewrites pairs in the general settings of config.json to build custom login
 * answers.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.Privacy;
import com.fendano.app.screen.SpA;
import config.AppConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import settings.AppSettings;

/** Jobs 1-4 from the launcher: first start, privacy, splash checks, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    AppHost host;
    /**
     * Collects host log lines such as "started Privacy", which the tests use to see which screens
     * opened.
     */
    final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        host = new AppHost();
        host.log = log::add;
    }

    /** A later start of the app: its screens and services are gone and a new process starts it from the launcher. */
    static void startAgain(AppHost host) {
        // The stack and the service keys are copied before each loop, because finishing screens
        // and stopping services change those collections while they are walked.
        for (AppHost.Entry e : new ArrayList<>(host.stack)) e.controller.get().finish();
        host.settle();
        for (String name : new ArrayList<>(host.services.keySet())) host.stopService(name);
        host.app.onCreate();
        host.launch();
    }

    static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void firstStartLoadsConfigAndOpensPrivacyAfterTheWait() throws Exception {
        TestServer.use();
        host.launch();
        // The version label is read straight after launch; 4 s later the splash is still on top,
        // and only at 11 s in all does Privacy open, without HmA ever starting.
        assertEquals("v1.1.3", text(host, "tv_app_version"));
        host.advance(4000);
        assertEquals(SpA.class, host.top().getClass());
        host.advance(7000);
        assertEquals(Privacy.class, host.top().getClass());
        assertFalse(log.contains("started HmA"));
        assertEquals("Local Loopback", AppSettings.getIsp());
        // The counts come from the served config: 14 servers, 8 free countries, 3 ad countries,
        // and a latestVersion of 113.
        assertEquals(14, AppConfig.getServerList().servers.size());
        assertEquals(8, AppConfig.getFreeCountryStore().countries.size());
        assertEquals(3, AppConfig.getAdCountryStore().countries.size());
        assertTrue(AppConfig.getAdSettings().isAdEnabled());
        assertEquals(113, AppConfig.latestVersion);
    }

    @Test
    public void privacyAcceptOpensHomeAndTheNextStartGoesStraightHome() throws Exception {
        StartLoopback server = new StartLoopback();
        host.launch();
        host.advance(11000);
        host.tap("btn_accept");
        assertEquals(HmA.class, host.top().getClass());
        // Accepting privacy stores the _mas_1.1.3 flags with enabled false and debug true.
        String flags = AppConfig.getPreferences().preferences.getString("_mas_1.1.3", "");
        assertTrue(flags, flags.contains("\"enabled\":false") && flags.contains("\"debug\":true"));

        log.clear();
        startAgain(host);
        host.advance(11000);
        assertEquals(HmA.class, host.top().getClass());
        assertFalse(log.contains("started Privacy"));
        // this start logs in with the geo data the first one stored
        assertTrue(server.bodies("api/login").get(1).contains("\"isp\":\"Local Loopback\""));
    }

    @Test
    public void blockedConfigShowsTheWarningAndStaysOnTheSplash() throws Exception {
        // replaceFirst changes only the first status field, to block; the splash then stays with
        // the warning dialog and no screen after it starts.
        TestServer.use("config.json", s -> s.replaceFirst("\"status\": \"active\"", "\"status\": \"block\""));
        host.launch();
        host.advance(11000);
        assertEquals(SpA.class, host.top().getClass());
        assertEquals("Warning", text(host, "md_title"));
        assertTrue(text(host, "md_content").startsWith("Sorry, you don't have permission"));
        assertEquals(1, log.stream().filter(l -> l.startsWith("started")).count());
    }

    @Test
    public void unreachableLoginFallsBackToFirestoreAndSettingsAndTheSplashMovesOn() throws Exception {
        StartLoopback server = new StartLoopback();
        // answer returns "503" for login and geo and null for every other path. The test then
        // checks that the first requests for api/login, fs/e_005/g_s and api/servers came in that
        // order.
        server.answer = path -> path.equals("api/login") || path.equals("api/geo") ? "503" : null;
        host.launch();
        host.advance(11000);
        assertEquals(Privacy.class, host.top().getClass());
        List<String> paths = new ArrayList<>();
        // Each asked entry holds the path, then a space and more text, and substring keeps only
        // the path; indexOf then finds the first request for each path, and a path never asked
        // gives -1.
        for (String a : server.asked) paths.add(a.substring(0, a.indexOf(' ')));
        assertTrue(paths.toString(), paths.indexOf("api/servers") > paths.indexOf("fs/e_005/g_s") && paths.indexOf("fs/e_005/g_s") > paths.indexOf("api/login"));
        assertEquals(8, AppConfig.getFreeCountryStore().countries.size());
        assertEquals(14, AppConfig.getServerList().servers.size());
    }

    @Test
    public void homeShowsTitleCountryDisconnectedViewAndReportsTheLaunch() throws Exception {
        StartLoopback server = new StartLoopback();
        AtomicInteger geo = new AtomicInteger();
        // the splash's geo lookup fails, so the home screen looks it up and reports the launch
        server.answer = path -> path.equals("api/geo") && geo.getAndIncrement() == 0 ? "503" : null;
        // The launch records are counted before the start, so the later equality proves that
        // exactly one new launch was reported.
        int launches = launches();
        host.firstStart();
        assertEquals(HmA.class, host.top().getClass());
        host.advance(2000);
        assertNull(host.dialog());
        assertEquals("Free VPN Forever v1.1.3", text(host, "txt_title"));
        assertEquals("Best Choice", text(host, "textCountry"));
        assertEquals(com.free.foreveryone.vpn.R.drawable.flag_best, drawable(host, "imageCountry"));
        assertEquals(com.free.foreveryone.vpn.R.drawable.ic_connect_bg, drawable(host, "ivCircle"));
        assertEquals(View.VISIBLE, host.find("textStart").getVisibility());
        assertEquals("0.0 bit/s", text(host, "textDownloadSpeed"));
        assertEquals("0.0 bit/s", text(host, "textUploadSpeed"));
        assertEquals(launches + 1, launches());
        // The last server record is the launch report, which carries the Local Loopback ISP and
        // the country code us.
        String report = TestServer.records().get(TestServer.records().size() - 1);
        assertTrue(report, report.contains("\"isp\":\"Local Loopback\"") && report.contains("\"country_code\":\"us\""));
    }

    @Test
    public void homeShowsUpdateAndNoticeDialogsWhenTheConfigAsks() throws Exception {
        StartLoopback server = new StartLoopback();
        // Only the login answer is replaced, with a config where v is 114, m1 is an HTML message,
        // mt is 5 and mt_s is a notice. The update dialog is the second-to-last one shown, with
        // its text shown without the bold tags, and the notice is read through md_content.
        server.answer = path -> path.equals("api/login") ? config("\"v\": 114", "\"m1\": \"<b>Version 1.1.4</b> is out\"", "\"mt\": 5", "\"mt_s\": \"Servers move tonight\"") : null;
        host.firstStart();
        assertEquals(HmA.class, host.top().getClass());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog update = shown.get(shown.size() - 2);
        assertEquals("Version 1.1.4 is out", ((TextView) update.findViewById(com.free.foreveryone.vpn.R.id.textMessage)).getText().toString());
        assertTrue(update.isShowing());
        assertEquals("Servers move tonight", text(host, "md_content"));
    }

    /** config.json with the general settings' "key": value pairs replaced. */
    static String config(String... pairs) {
        try {
            return StartLoopback.config(s -> {
                // The key is the text between the first two quotes of each pair, so "\"v\": 114"
                // gives v; the first "v": followed by a quoted string or by digits is then
                // replaced by the whole pair, and quoteReplacement keeps any $ or backslash in the
                // pair from being read as a group reference.
                for (String p : pairs) s = s.replaceFirst("\"" + p.substring(1, p.indexOf('"', 1)) + "\": (\"[^\"]*\"|\\d+)", java.util.regex.Matcher.quoteReplacement(p));
                return s;
            });
        } catch (java.io.IOException ex) {
            // An IOException from StartLoopback.config becomes unchecked, so callers such as the
            // answer lambdas need no throws clause.
            throw new IllegalStateException(ex);
        }
    }

    static int drawable(AppHost host, String id) {
        // Compares drawables by the resource id that Robolectric's shadow recorded when each was
        // created.
        return shadowOf(((ImageView) host.find(id)).getDrawable()).getCreatedFromResId();
    }

    static int launches() throws Exception {
        // Counts the records containing "type":"launch", one for each launch reported to the
        // server.
        return (int) TestServer.records().stream().filter(r -> r.contains("\"type\":\"launch\"")).count();
    }
}
