/*
 * A parameterized Robolectric test that runs one full session for each pair of ads_type and
 * ad_enable, with served config.json rewritten for that pair. Each run checks that launch,
 * privacy, the home actions, connect and disconnect, and a later launch all reach their screens
 * within fixed waits of host time. The runner builds one instance per pair through the constructor
 * and names each run after both values.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.fendano.app.screen.DsaV;
import com.fendano.app.screen.FBAK;
import com.fendano.app.screen.HmA;
import com.fendano.app.screen.Privacy;
import com.fendano.app.screen.SLaA;
import com.fendano.app.screen.SpA;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import java.util.Arrays;
import java.util.Collection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** Job 23: with every ad mode the config can pick, ads on or off, no ad fills and every flow goes on. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ServiceAdsTest {
    /**
     * Four ad types crossed with ads on and off give eight runs, named as type and flag, such as
     * "max N".
     */
    @Parameters(name = "{0} {1}")
    public static Collection<Object[]> modes() {
        return Arrays.asList(new Object[][] {
            {"google", "Y"}, {"facebook", "Y"}, {"max", "Y"}, {"other", "Y"},
            {"google", "N"}, {"facebook", "N"}, {"max", "N"}, {"other", "N"}});
    }

    final String adsType;
    final String adEnable;

    public ServiceAdsTest(String adsType, String adEnable) {
        this.adsType = adsType;
        this.adEnable = adEnable;
    }

    @Test
    public void everyFlowGoesOnWithoutAnAd() throws Exception {
        // The replace calls only change the config if config.json holds exactly "ads_type":
        // "google" and "ad_enable": "Y"; if it does not, the run uses the config as served.
        TestServer.use("config.json", s -> s.replace("\"ads_type\": \"google\"", "\"ads_type\": \"" + adsType + "\"")
                .replace("\"ad_enable\": \"Y\"", "\"ad_enable\": \"" + adEnable + "\""));
        AppHost host = new AppHost().bindable(LocalVPNService.class);
        host.launch();
        // 11 s of host time carries a new user from the splash to Privacy.
        host.advance(11000);
        assertEquals(Privacy.class, host.top().getClass());
        host.tap("btn_accept");
        assertEquals(HmA.class, host.top().getClass());

        host.tap("liFeedback");
        assertEquals(FBAK.class, host.top().getClass());
        host.back();
        host.tap("imageShare");
        assertEquals(Intent.ACTION_CHOOSER, host.external.get(host.external.size() - 1).getAction());
        host.tap("layoutServer");
        assertEquals(SLaA.class, host.top().getClass());
        host.back();
        host.advance(1000);
        assertEquals(HmA.class, host.top().getClass());
        host.tap("liRateUs");
        assertNotNull(host.dialog());
        host.back();

        host.tap("buttonConnect");
        TextView status = (TextView) host.find("textStatus");
        // until waits up to 10 s for Connected; the second connect tap then opens DsaV, and after
        // OK and 3 s the home screen is back with textStatus hidden.
        host.until(() -> "Connected".contentEquals(status.getText()), 10000);
        assertEquals("Connected", status.getText().toString());
        host.tap("buttonConnect");
        assertEquals(DsaV.class, host.top().getClass());
        host.tap("buttonOK");
        host.advance(3000);
        assertEquals(HmA.class, host.top().getClass());
        assertFalse(host.find("textStatus").isShown());

        // A second launch shows SpA again and, 11 s later, goes straight to HmA because privacy
        // was accepted earlier in the run.
        host.launch();
        assertEquals(SpA.class, host.top().getClass());
        host.advance(11000);
        assertEquals(HmA.class, host.top().getClass());
    }
}
