/*
 * Covers the error paths and limits of the home jobs, each test starting from the launcher with
 * its own test server config. reload runs the server list reload twice: once with the server
 * stopped, once with an extra country added. It does this in the two modes that is_a chooses.
 * Other tests check four things: optimize ignores taps while its progress shows, feedback rejects
 * blank fields and sends only once, the rate prompt follows rating_interval, and a forced update
 * without a direct link offers only the store.
 */
package com.free.foreveryone.vpn;

import static com.free.foreveryone.vpn.HomeSteps.count;
import static com.free.foreveryone.vpn.HomeSteps.home;
import static com.free.foreveryone.vpn.HomeSteps.records;
import static com.free.foreveryone.vpn.HomeSteps.rows;
import static com.free.foreveryone.vpn.HomeSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.fendano.app.screen.FBAK;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.SLaA;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.UnaryOperator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules and error paths of jobs 10-14: list reload by both sources, optimize guard, feedback checks, rate interval, update dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HomeRulesTest {
    /**
     * An extra server entry whose trailing comma lets it be put at the front of the f_c array.
     */
    static final String BRAZIL = "{\"id\": 9, \"city\": \"Sao Paulo\", \"country_name\": \"Brazil\", \"country_code\": \"br\", \"signal\": 60},";
    final List<String> log = new ArrayList<>();

    @Test
    public void reloadInServerListModeFetchesAgainKeepsListOnFailure() throws Exception {
        // Sets is_a to 1 for server list mode; the settings mode test keeps the config as served.
        reload(s -> s.replace("\"is_a\": 0", "\"is_a\": 1"));
    }

    @Test
    public void reloadInSettingsModeFetchesAgainKeepsListOnFailure() throws Exception {
        reload(s -> s);
    }

    /** Server list reload while the server is down (progress hides, list kept), then with a changed list (shown, shuffled). */
    void reload(UnaryOperator<String> mode) throws Exception {
        TestServer.use("config.json", mode);
        AppHost host = home(log);
        host.tap("layoutServer");
        assertEquals(HomeSteps.SERVED, rows(host));

        // With the server stopped the reload fails: the progress shows, hides after 2500 ms, and
        // the rows stay as before.
        TestServer.stop();
        host.tap("buttonReloadServer");
        assertTrue(shown(host, "progress"));
        host.advance(2500);
        assertFalse(shown(host, "progress"));
        assertEquals(HomeSteps.SERVED, rows(host));

        TestServer.restart();
        // After the restart, the config gains Brazil at the front, and the reload must show those
        // same names in any order.
        TestServer.change("config.json", s -> s.replace("\"f_c\": [", "\"f_c\": [" + BRAZIL));
        host.tap("buttonReloadServer");
        host.advance(2500);
        assertFalse(shown(host, "progress"));
        List<String> served = new ArrayList<>(List.of("Brazil"));
        served.addAll(HomeSteps.SERVED);
        List<String> shown = rows(host);
        assertEquals(new HashSet<>(served), new HashSet<>(shown));
        // The sizes are compared as well, because the set check alone would pass with duplicate
        // rows.
        assertEquals(served.size(), shown.size());
        assertNotEquals(served, shown); // shuffled: the served order comes back by chance once in 9! reloads
    }

    @Test
    public void optimizeIgnoresTapsWhileProgressShows() throws Exception {
        TestServer.use("config.json", HomeSteps.ONE_OVPN);
        AppHost host = home(log);
        host.tap("liOptimize");
        // The second tap comes at 1000 ms, while the first tap's progress still shows, so it is
        // ignored: only one LaunchVPN start by 3700 ms.
        host.advance(1000);
        host.tap("liOptimize");
        host.advance(2700);
        assertEquals("Connected", HomeSteps.text(host, "textStatus"));
        assertEquals(1, count(log, "started LaunchVPN"));
        assertFalse(shown(host, "optimizePG"));

        // With the progress hidden, a tap shows it again and starts a second connect.
        host.tap("liOptimize");
        assertTrue(shown(host, "optimizePG"));
        host.advance(2000);
        assertEquals(2, count(log, "started LaunchVPN"));
    }

    @Test
    public void feedbackNeedsProblemThenEmailWhitespaceCountsAsEmpty() throws Exception {
        TestServer.use();
        AppHost host = home(log);
        host.tap("liFeedback");
        String problem = "HomeRulesTest: no email " + System.nanoTime();
        // Each row holds the problem text, the email, and the field that must take focus.
        // Whitespace-only text counts as empty, and the problem is checked before the email.
        String[][] forms = {{"", "user@example.com", "text_problem"}, {" \t ", "user@example.com", "text_problem"},
                {problem, "", "text_email"}, {problem, "   ", "text_email"}};
        for (String[] form : forms) {
            host.type("text_problem", form[0]);
            host.type("text_email", form[1]);
            // The log is cleared each round, so it must hold exactly the one toast.
            log.clear();
            host.tap("reportButton");
            host.advance(500);
            assertEquals(List.of("toast: Invalid Submit Info!"), log);
            assertTrue(form[2], host.find(form[2]).isFocused());
            assertEquals(FBAK.class, host.top().getClass());
        }
        // None of the rejected forms reached the server.
        assertEquals(0, records("review", "problem", problem).size());
    }

    @Test
    public void feedbackSendsOnceAndAgainAfterFailedSend() throws Exception {
        TestServer.use("config.json", s -> s);
        AppHost host = home(log);
        host.tap("liFeedback");
        String problem = " HomeRulesTest: twice tapped " + System.nanoTime() + " ";
        host.type("text_problem", problem);
        host.type("text_email", " user@example.com ");
        // Two clicks before any time passes must still send one review; the spaces around the
        // problem and the email are kept as typed.
        host.find("reportButton").performClick();
        host.find("reportButton").performClick();
        host.advance(500);
        assertEquals(1, records("review", "problem", problem).size());
        assertEquals(" user@example.com ", records("review", "problem", problem).get(0).get("email"));
        assertEquals(HmA.class, host.top().getClass());

        host.tap("liFeedback");
        problem = "HomeRulesTest: sent while the server is down " + System.nanoTime();
        host.type("text_problem", problem);
        host.type("text_email", "user@example.com");
        // With the server down, the send fails: the form stays open, the network toast shows and
        // loadProgress is hidden. The same form is then sent again after the restart.
        TestServer.stop();
        log.clear();
        host.tap("reportButton");
        host.advance(500);
        assertEquals(FBAK.class, host.top().getClass());
        assertFalse(log.contains("toast: Thanks for your support"));
        assertTrue(log.toString(), log.contains("toast: Could not connect. Please check your network and try again."));
        assertFalse(shown(host, "loadProgress"));

        TestServer.restart();
        host.tap("reportButton");
        host.advance(500);
        assertEquals(1, records("review", "problem", problem).size());
        assertTrue(log.contains("toast: Thanks for your support"));
        assertEquals(HmA.class, host.top().getClass());
    }

    @Test
    public void ratePromptOnConfiguredIntervalNeverAgainOnceRated() throws Exception {
        // With rating_interval 3, the first two taps on the server row open the list and the third
        // shows the Rate us dialog instead.
        TestServer.use("config.json", s -> s.replace("\"rating_interval\": 5", "\"rating_interval\": 3"));
        AppHost host = home(log);
        for (int tap = 1; tap <= 2; tap++) {
            host.tap("layoutServer");
            assertEquals(SLaA.class, host.top().getClass());
            host.back();
        }
        host.tap("layoutServer");
        assertEquals(HmA.class, host.top().getClass());
        assertTrue(host.dialog() != null && shown(host, "Rate us"));
        host.tap("Rate");
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals("market://details?id=com.free.foreveryone.vpn", store.getDataString());

        // After Rate, four more taps pass the interval again and no dialog comes.
        for (int tap = 1; tap <= 4; tap++) {
            host.tap("layoutServer");
            assertEquals(SLaA.class, host.top().getClass());
            host.back();
        }
        assertNull(host.dialog());
    }

    @Test
    public void forcedUpdateWithoutDirectLinkStaysAndOffersStoreOnly() throws Exception {
        // is_u set to 1 forces the update, and with a_u left empty there is no direct download
        // button.
        TestServer.use("config.json", s -> s.replace("\"v\": 113", "\"v\": 114").replace("\"is_u\": 0", "\"is_u\": 1")
                .replace("\"m1\": \"\"", "\"m1\": \"Please update\""));
        AppHost host = home(log);
        host.external.clear();
        assertFalse(shown(host, "btnDirect"));
        // Back does not close the forced update dialog and opens nothing; only OK opens the store
        // page.
        host.back();
        assertTrue(shown(host, "btnOk"));
        assertEquals(0, host.external.size());
        host.tap("btnOk");
        assertEquals("market://details?id=com.free.foreveryone.vpn", host.external.get(0).getDataString());
    }
}
