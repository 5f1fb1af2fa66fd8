/*
 * Runs the home screen jobs from the launcher through HomeSteps.home, which returns the host and
 * fills the shared log; each test sets the test server's config first. Server picks and optimize
 * are checked by counting LaunchVPN starts in the log. Feedback is checked against the server's
 * review records. Share, rate and update links are checked through the intents the host caught in
 * external.
 */
package com.free.foreveryone.vpn;

import static com.free.foreveryone.vpn.HomeSteps.count;
import static com.free.foreveryone.vpn.HomeSteps.home;
import static com.free.foreveryone.vpn.HomeSteps.records;
import static com.free.foreveryone.vpn.HomeSteps.rows;
import static com.free.foreveryone.vpn.HomeSteps.shown;
import static com.free.foreveryone.vpn.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import com.fendano.app.screen.FBAK;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.SLaA;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 10-14: server list, optimize, feedback, share and rate, update dialog links; each from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HomeJobsTest {
    /**
     * The store page that the share text is formatted with.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.free.foreveryone.vpn";
    final List<String> log = new ArrayList<>();

    @Test
    public void serverListPicksCountryOrBestChoiceAndReconnects() throws Exception {
        TestServer.use("config.json", HomeSteps.ONE_OVPN);
        AppHost host = home(log);
        host.tap("layoutServer");
        assertEquals(SLaA.class, host.top().getClass());
        assertEquals(HomeSteps.SERVED, rows(host));

        // Tapping a country returns to home after 2500 ms, connected through that country; Best
        // Choice gets 5000 ms. Each pick starts LaunchVPN once, so two picks give a count of 2.
        host.tap("Germany");
        host.advance(2500);
        assertEquals(HmA.class, host.top().getClass());
        assertEquals("Germany", text(host, "textCountry"));
        assertEquals("Connected", text(host, "textStatus"));

        host.tap("layoutServer");
        host.tap("bestChoice");
        host.advance(5000);
        assertEquals(HmA.class, host.top().getClass());
        assertEquals("Best Choice", text(host, "textCountry"));
        assertEquals("Connected", text(host, "textStatus"));
        assertEquals(2, count(log, "started LaunchVPN"));
    }

    @Test
    public void optimizeTakesBestChoiceConnectsAndHidesProgress() throws Exception {
        TestServer.use("config.json", HomeSteps.ONE_OVPN);
        AppHost host = home(log);
        host.tap("layoutServer");
        host.tap("Germany");
        host.advance(2500);

        // The uptime clock is read before the tap, so elapsed counts from the tap.
        long tapped = SystemClock.uptimeMillis();
        host.tap("liOptimize");
        assertEquals("Best Choice", text(host, "textCountry"));
        // the clock is read, as running animations move it on frame by frame
        for (long elapsed = 0; elapsed < 3700; elapsed = SystemClock.uptimeMillis() - tapped) {
            // The progress must show before 3400 ms and be gone from 3600 ms. The 200 ms in
            // between is left unchecked because a step can overshoot by a frame.
            if (elapsed < 3400 || elapsed >= 3600) assertEquals("progress at " + elapsed + " ms", elapsed < 3400, shown(host, "optimizePG"));
            host.advance(100);
        }
        host.advance(2000);
        assertEquals("Connected", text(host, "textStatus"));
        assertEquals(2, count(log, "started LaunchVPN"));
    }

    @Test
    public void feedbackReachesServerThanksAndCloses() throws Exception {
        TestServer.use();
        AppHost host = home(log);
        host.tap("liFeedback");
        assertEquals(FBAK.class, host.top().getClass());
        // nanoTime makes the text distinct, so records finds only this review.
        String problem = "HomeJobsTest: drops after a minute " + System.nanoTime();
        host.type("text_problem", problem);
        host.type("text_email", "user@example.com");
        host.tap("reportButton");
        // The 500 ms lets the report reach the server before the records are read.
        host.advance(500);

        List<Map<String, Object>> reviews = records("review", "problem", problem);
        assertEquals(1, reviews.size());
        assertEquals("user@example.com", reviews.get(0).get("email"));
        assertTrue(log.contains("toast: Thanks for your support"));
        assertEquals(HmA.class, host.top().getClass());
    }

    @Test
    public void shareOpensChooserAndRateUsThePrompt() throws Exception {
        TestServer.use();
        AppHost host = home(log);
        host.tap("imageShare");
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent, whose text is the share string formatted with the
        // store page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(host.app.getString(R.string.string_format_share, STORE), send.getStringExtra(Intent.EXTRA_TEXT));

        host.tap("liRateUs");
        assertTrue(host.dialog() != null && shown(host, "Rate us"));
        // Rate opens a market link for the app's package.
        host.tap("Rate");
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.free.foreveryone.vpn", store.getDataString());
    }

    @Test
    public void updateDialogLinksOpenDownloadAndStorePage() throws Exception {
        // Raising v from 113 to 114 and filling m1 and a_u offers an update with a direct
        // download; p changes the package that the store links name.
        TestServer.use("config.json", s -> s.replace("\"v\": 113", "\"v\": 114")
                .replace("\"m1\": \"\"", "\"m1\": \"<b>1.1.4</b> is out\"")
                .replace("\"a_u\": \"\"", "\"a_u\": \"http://localhost/vpn-1.1.4.apk\"")
                .replace("\"p\": \"com.free.foreveryone.vpn\"", "\"p\": \"com.free.foreveryone.vpn.pro\""));
        AppHost host = home(log);
        // Intents caught during start are cleared, so the first one caught is the direct download.
        host.external.clear();
        assertTrue(shown(host, "btnDirect"));
        host.tap("btnDirect");
        assertEquals(Intent.ACTION_VIEW, host.external.get(0).getAction());
        assertEquals("http://localhost/vpn-1.1.4.apk", host.external.get(0).getDataString());

        host.tap("btnOk");
        host.back();
        // After the direct link, OK and back each open the store page for the package in p, which
        // gives three intents, and the dialog is gone.
        assertEquals(3, host.external.size());
        for (Intent store : host.external.subList(1, 3)) {
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.free.foreveryone.vpn.pro", store.getDataString());
        }
        assertEquals(null, host.dialog());
    }
}
