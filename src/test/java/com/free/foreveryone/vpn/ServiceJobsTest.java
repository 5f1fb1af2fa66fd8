/*
 * Robolectric tests for the status notification service and for push messages. service sends start
 * or stop actions straight to MyVPNService, and status picks the posted notification with id
 * 8466503, whose text must match OFF or ON exactly. One test follows that notification through a
 * connect and a disconnect on the home screen. Two check that a start reads the settings documents
 * into AppConfig, but not in mode 1 or when a stop comes first. push hands data maps to the
 * messaging service, and only code 10001 posts a notification.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.fendano.app.firebase.MyFirebaseMessagingService;
import com.fendano.app.service.MyVPNService;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import config.AppConfig;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 21 and 22: the status notification service (from the home screen, then from its intents) and push messages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Both strings follow the format host.notifications reports: the id, the package in brackets,
     * then the title and the text joined by " | ".
     */
    static final String OFF = "notification 8466503 [com.free.foreveryone.vpn] Your connection is not protected. VPN | is OFF";
    static final String ON = "notification 8466503 [com.free.foreveryone.vpn] Your connection is protected. VPN | is ON";
    AppHost host;

    @Before
    public void setUp() throws Exception {
        TestServer.use();
        host = new AppHost();
    }

    void service(String... actions) {
        // Every action is started in order before a single settle, so a start followed by a stop
        // are both delivered before the work that start schedules runs.
        for (String action : actions) host.app.startService(new Intent(action).setClassName(host.app, MyVPNService.class.getName()));
        host.settle();
    }

    String status() {
        // Returns null when no status notification is posted, which the stop test relies on.
        for (String n : host.notifications()) if (n.startsWith("notification 8466503 ")) return n;
        return null;
    }

    @Test
    public void statusNotificationFollowsTheHomeScreen() throws Exception {
        host.bindable(LocalVPNService.class).firstStart();
        assertEquals(OFF, status());
        host.tap("buttonConnect");
        host.until(() -> ON.equals(status()), 10000);
        assertEquals(ON, status());
        host.tap("buttonConnect");
        host.tap("buttonOK");
        host.advance(2000);
        assertEquals(OFF, status());
        service("vpn.action.stop");
        assertNull(status());
        assertNull(host.running(MyVPNService.class));
    }

    @Test
    public void startListensToTheSettingsDocuments() throws Exception {
        // r_t, pub and wip_0 are rewritten to values unlike the defaults, so the test can see that
        // they were read into AppConfig as retryType 2, publisher 7 and wip0 "w-7".
        TestServer.use("fs/e_005/g_s.json", s -> s.replace("\"r_t\": 1", "\"r_t\": 2").replace("\"pub\": 1", "\"pub\": 7")
                .replace("\"wip_0\": \"\"", "\"wip_0\": \"w-7\""));
        service("vpn.action.start");
        host.until(() -> AppConfig.publisher == 7L && AppConfig.getServerList().servers.size() > 0, 5000);
        assertEquals(7L, AppConfig.publisher);
        assertEquals("w-7", AppConfig.wip0);
        assertEquals(2, AppConfig.retryType);
        // the first snapshot of e_005/d001 runs the settings request, which stores the server list
        assertEquals(14, AppConfig.getServerList().servers.size());
    }

    @Test
    public void noListenersInMode1OrAfterStop() throws Exception {
        // With mode 1 set before the start, publisher is still 0 after 2 s and the server list
        // stays empty.
        AppConfig.mode = 1L;
        service("vpn.action.start");
        host.advance(2000);
        assertEquals(0L, AppConfig.publisher);
        assertTrue(AppConfig.getServerList().servers.isEmpty());
        service("vpn.action.stop");

        // a stop before the documents arrive leaves the settings as they were
        AppConfig.mode = 0L;
        service("vpn.action.start", "vpn.action.stop");
        host.advance(2000);
        assertEquals(0L, AppConfig.publisher);
        assertTrue(AppConfig.getServerList().servers.isEmpty());
    }

    void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // keyValues is read as key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException; with no arguments the message carries an empty data map.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setClassName(host.app, MyFirebaseMessagingService.class.getName());
        ((FirebaseMessagingService) host.service(intent).get()).onMessageReceived(new RemoteMessage(data));
        host.settle();
    }

    @Test
    public void pushWithCode10001PostsItsTitleAndContent() {
        push("code", "10001", "title", "Server news", "content", "New servers in Tokyo");
        // Code 10001 posts notification 1001, with the title and content joined as its text.
        assertEquals(Arrays.asList("notification 1001 [com.free.foreveryone.vpn] Server news | New servers in Tokyo"), host.notifications());
    }

    @Test
    public void otherPushesPostNothing() {
        // Code 10002, an empty map and a map with no code all post nothing.
        push("code", "10002", "title", "Other", "content", "Not shown");
        push();
        push("title", "No code", "content", "Not shown");
        assertEquals(Arrays.asList(), host.notifications());
    }
}
