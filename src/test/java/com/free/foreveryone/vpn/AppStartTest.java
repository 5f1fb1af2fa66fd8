/*
 * Launches the app from its launcher entry against the test server and checks that the first
 * screen is SpA, showing the version label.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.fendano.app.screen.SpA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        TestServer.use();
        host = new AppHost();
    }

    @Test
    public void launcherOpensSplashWithVersion() {
        host.launch();
        assertEquals(SpA.class, host.top().getClass());
        // The version label is found by its view id and compared as plain text, so any change to
        // its prefix or format fails here.
        assertEquals("v1.1.3", ((TextView) host.find("tv_app_version")).getText().toString());
    }
}
