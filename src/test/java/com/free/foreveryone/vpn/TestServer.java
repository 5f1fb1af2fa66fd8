package com.free.foreveryone.vpn;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import org.robolectric.RuntimeEnvironment;

/** The replacement API server of stubs/server, started once for all tests on a free port; the app is pointed at it by its base-URL preference. */
public final class TestServer {
    static final File RECORDS = new File("target/test-records.jsonl");
    /** The data folder, port and process of the server use(file, edit) started last. */
    static File data;
    static int port;
    static Process changed;

    /** Starts the server with the data of stubs/server if needed and points the app's base-URL setting at it. */
    public static String use() throws Exception {
        String base = System.getProperty("test.api.base");
        if (base == null) {
            RECORDS.delete();
            base = start(new File("stubs/server"));
            System.setProperty("test.api.base", base);
        }
        return point(base);
    }

    /** Starts a second server whose data file (e.g. config.json) is changed by edit, and points the app at it. */
    public static String use(String file, UnaryOperator<String> edit) throws Exception {
        data = Files.createTempDirectory(new File("target").toPath(), "test-data").toFile();
        copy(new File("stubs/server"), data);
        change(file, edit);
        String base = start(data);
        port = Integer.parseInt(base.replaceAll(".*:(\\d+)/$", "$1"));
        changed = last;
        return point(base);
    }

    /** Changes a data file of the server use(file, edit) started last; the server reads its data on every request. */
    public static void change(String file, UnaryOperator<String> edit) throws IOException {
        Path path = new File(data, file).toPath();
        Files.write(path, edit.apply(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
    }

    /** Stops the server use(file, edit) started last, as an outage would; restart() brings it back on its port. */
    public static void stop() throws InterruptedException {
        changed.destroy();
        changed.waitFor();
    }

    public static void restart() throws Exception {
        start(data, port);
        changed = last;
    }

    static String point(String base) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("com.free.foreveryone.vpn_api_base", base).commit();
        return base;
    }

    static Process last;

    static String start(File data) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        return start(data, port);
    }

    static String start(File data, int port) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("java", new File("stubs/server/ApiServer.java").getAbsolutePath(), String.valueOf(port), RECORDS.getAbsolutePath());
        pb.environment().put("API_DATA", data.getAbsolutePath());
        Process p = last = pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/test-server.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        String base = "http://localhost:" + port + "/";
        for (int i = 0; i < 100 && !up(base); i++) Thread.sleep(200);
        return base;
    }

    static void copy(File from, File to) throws IOException {
        for (File f : from.listFiles()) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                target.mkdirs();
                copy(f, target);
            } else if (!f.getName().endsWith(".jsonl")) {
                Files.copy(f.toPath(), target.toPath());
            }
        }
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
