package com.free.foreveryone.vpn;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/** The replacement API server of stubs/server, started once for all tests on a free port; the app is pointed at it by its base-URL preference. */
public final class TestServer {
    static final File RECORDS = new File("target/test-records.jsonl");

    /** Starts the server if needed and points the app's base-URL setting at it. */
    public static String use() throws Exception {
        String base = System.getProperty("test.api.base");
        if (base == null) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            RECORDS.delete();
            Process p = new ProcessBuilder("java", "stubs/server/ApiServer.java", String.valueOf(port), RECORDS.getPath())
                    .redirectErrorStream(true).redirectOutput(new File("target/test-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            base = "http://localhost:" + port + "/";
            for (int i = 0; i < 100 && !up(base); i++) Thread.sleep(200);
            System.setProperty("test.api.base", base);
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("com.free.foreveryone.vpn_api_base", base).commit();
        return base;
    }

    static boolean up(String base) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "api/geo").openConnection();
            return c.getResponseCode() == 200;
        } catch (IOException ex) {
            return false;
        }
    }

    /** The records the server wrote (one JSON object a line), oldest first. */
    public static List<String> records() throws IOException {
        return RECORDS.exists() ? Files.readAllLines(RECORDS.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }
}
