/*
 * Robolectric tests for the branches the page tests rest on: every FAQ row, message rows with and
 * without images, removing messages and an empty store, the watch-again screen's OK and back, ad
 * screens under the server's ad settings, and the rules for restarting after a return from the
 * background. setUp serves TestServer, builds an AppHost and keeps the default shared preferences,
 * which tests fill before a screen opens. leave, text and title come from PageJobsTest, and row
 * forces a RecyclerView through a layout pass so that a chosen adapter position has a bound view.
 */
package com.free.foreveryone.vpn;

import static com.free.foreveryone.vpn.PageJobsTest.leave;
import static com.free.foreveryone.vpn.PageJobsTest.text;
import static com.free.foreveryone.vpn.PageJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fendano.app.screen.AdaA;
import com.fendano.app.screen.FaCaA;
import com.fendano.app.screen.FaqActivity;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.MA;
import com.fendano.app.screen.NtA;
import com.fendano.app.screen.WAV;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rules and branches jobs 15-20 rest on. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
    AppHost host;
    /**
     * The app's default shared preferences, where the tests write stored messages and unread
     * counts and read them back.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestServer.use();
        host = new AppHost();
        prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
    }

    Activity start(Class<? extends Activity> cls) {
        host.app.startActivity(new Intent(host.app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
        return host.top();
    }

    String string(String name) {
        // Looks up a string resource by name, so the FAQ checks compare against the app's own
        // resources; an unknown name gives id 0 and getString throws Resources.NotFoundException.
        return host.app.getString(host.app.getResources().getIdentifier(name, "string", host.app.getPackageName()));
    }

    /**
     * After the scroll, measure and layout are run by hand at a fixed 480 by 800 so that the
     * scrolled-to position gets a bound view holder; if it still has none, itemView throws a
     * NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void faqItemOpensItsOwnContentAndTheTenthNothing() {
        FaqActivity faq = (FaqActivity) start(FaqActivity.class);
        // Rows 0 to 8 each open FaCaA with the title and content resources numbered i + 1, so row
        // 0 gives string_faq_title_1; back returns to the list before the next row.
        for (int i = 0; i < 9; i++) {
            row(faq.recyclerView, i).performClick();
            host.settle();
            assertEquals(FaCaA.class, host.top().getClass());
            assertEquals(string("string_faq_title_" + (i + 1)), title(host.top()));
            assertEquals(string("string_faq_content_" + (i + 1)), text(host.top(), "textContent"));
            host.back();
        }
        // Row 9 shows string_faq_title_10, but a click on it leaves the FAQ screen on top.
        View last = row(faq.recyclerView, 9);
        assertEquals(string("string_faq_title_10"), ((TextView) last.findViewById(R.id.textView)).getText().toString());
        last.performClick();
        host.settle();
        assertEquals(faq, host.top());
    }

    @Test
    public void messageRowsAndScreenFollowTheImages() {
        prefs.edit().putString("_mnl_1.1.3", PageJobsTest.MESSAGES).commit();
        NtA screen = (NtA) start(NtA.class);
        // The first node's row shows its image count as "2 images"; the second has no images, so
        // its label is GONE.
        assertEquals("2 images", ((TextView) row(screen.recyclerView, 0).findViewById(R.id.textImage)).getText().toString());
        assertEquals(View.GONE, row(screen.recyclerView, 1).findViewById(R.id.textImage).getVisibility());

        row(screen.recyclerView, 1).performClick();
        host.settle();
        MA message = (MA) host.top();
        assertEquals("Maintenance", title(message));
        assertEquals(View.GONE, message.carouselView.getVisibility());
        // hideContent switches the content text between INVISIBLE and VISIBLE, so a second tap
        // shows it again.
        host.tap("hideContent");
        assertEquals(View.INVISIBLE, message.contentText.getVisibility());
        host.tap("hideContent");
        assertEquals(View.VISIBLE, message.contentText.getVisibility());
    }

    @Test
    public void removeDropsTheMessageFromListAndStore() {
        prefs.edit().putString("_mnl_1.1.3", PageJobsTest.MESSAGES).commit();
        NtA screen = (NtA) start(NtA.class);
        // Removing row 0 updates both the adapter and the stored document under _mnl_1.1.3: one
        // row remains, titled Maintenance, and the stored JSON no longer contains Welcome.
        row(screen.recyclerView, 0).findViewById(R.id.buttonRemove).performClick();
        host.settle();
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("Maintenance", text(screen, "textTitle"));
        String stored = prefs.getString("_mnl_1.1.3", "");
        assertFalse(stored, stored.contains("Welcome"));
        assertTrue(stored, stored.contains("Maintenance"));
    }

    @Test
    public void noStoredMessagesGiveAnEmptyList() {
        // With no stored document the list is empty, yet the unread count, set to 5 here, is still
        // reset to 0.
        prefs.edit().putInt("com.free.foreveryone.vpnunread_notifications", 5).commit();
        NtA screen = (NtA) start(NtA.class);
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(0, prefs.getInt("com.free.foreveryone.vpnunread_notifications", -1));
    }

    @Test
    public void watchAgainOkAndBackReturnWatch() {
        WAV wav = (WAV) start(WAV.class);
        // OK and the back key both finish the screen with watch true, the same result as
        // buttonWatch.
        host.tap("buttonOK");
        assertTrue(wav.isDestroyed());
        assertTrue(shadowOf(wav).getResultIntent().getBooleanExtra("watch", false));

        wav = (WAV) start(WAV.class);
        host.back();
        assertTrue(wav.isDestroyed());
        assertTrue(shadowOf(wav).getResultIntent().getBooleanExtra("watch", false));
    }

    /** With the server's ad settings (ads on, AdMob, units 7): banners and interstitials load, never fill, and the screens go on. */
    @Test
    public void adScreensWithServerAdSettings() {
        // Reaching home first loads the served config, so the ad screens run with the settings
        // named above. The AdaA start with index 7 runs on host time alone; its finish shows in
        // the log, the "###" log tag records the failed interstitial, and home is on top again
        // afterwards.
        toHome();
        List<String> log = new ArrayList<>();
        host.log = log::add;
        WAV wav = (WAV) start(WAV.class);
        assertNotNull(wav.adMobBanner);
        host.advance(1000);
        host.tap("buttonNo");
        assertFalse(shadowOf(wav).getResultIntent().getBooleanExtra("watch", true));

        host.app.startActivity(new Intent(host.app, AdaA.class).putExtra("index", 7).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.advance(1000);
        assertTrue(log.toString(), log.contains("finished AdaA"));
        assertTrue(ShadowLog.getLogsForTag("###").stream().anyMatch(l -> l.msg.equals("facebook inter failed No fill")));
        assertEquals(HmA.class, host.top().getClass());
    }

    @Test
    public void shortAbsenceOrGoogleInstallerStays() throws Exception {
        // With the interval at 3, a 0 ms absence stays on HmA; with the installer set to
        // com.google.android.feedback, a 3.2 s absence stays too; once the installer is cleared to
        // null, the same absence returns to SpA.
        TestServer.use("config.json", s -> s.replace("\"ad_bg_interval\": 60", "\"ad_bg_interval\": 3"));
        toHome();
        leave(host, 0);
        assertEquals(HmA.class, host.top().getClass());
        host.app.getPackageManager().setInstallerPackageName(host.app.getPackageName(), "com.google.android.feedback");
        leave(host, 3200);
        assertEquals(HmA.class, host.top().getClass());
        host.app.getPackageManager().setInstallerPackageName(host.app.getPackageName(), null);
        leave(host, 3200);
        assertEquals(com.fendano.app.screen.SpA.class, host.top().getClass());
    }

    @Test
    public void userOutsideTheAdCountriesStays() throws Exception {
        // Besides the interval, only the ad country code changes, to xx, so staying on HmA after
        // 3.2 s follows from that country setting.
        TestServer.use("config.json", s -> s.replace("\"ad_bg_interval\": 60", "\"ad_bg_interval\": 3").replace("\"ad_country_code\": \"us\"", "\"ad_country_code\": \"xx\""));
        toHome();
        leave(host, 3200);
        assertEquals(HmA.class, host.top().getClass());
    }

    /** A new user's first start, from the launcher to the home screen. */
    void toHome() {
        host.firstStart();
        assertEquals(HmA.class, host.top().getClass());
    }
}
