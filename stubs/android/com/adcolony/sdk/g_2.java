// Stand-in for the AdColony SDK controller (plain: no ads, no network): only the members AdHelper.kt names.
package com.adcolony.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adsdk.AppOptions;
import app.adsdk.Listener;

/**
 * Each getter returns the one part object created with the controller, most methods have empty
 * bodies, g only stores its options in r, Reporter.d logs every message at error level whatever
 * its type, level and console flag, and Storage reads and writes plain text files without regard
 * to the encrypted flag.
 */
public class g_2 {
    public final Registry registry = new Registry();
    public final Storage storage = new Storage();
    public final Reporter reporter = new Reporter();
    public final AppSetManager appSetManager = new AppSetManager();
    public final Session session = new Session();
    public final Part D = new Part();
    public final Part d = new Part();
    public final Part a = new Part();
    public final Collection<Object> u = new ArrayList<>();
    public AppOptions r;
    public boolean B;
    public boolean E;

    public Registry q() {
        return registry;
    }

    public Storage o() {
        return storage;
    }

    public Reporter p() {
        return reporter;
    }

    public AppSetManager m() {
        return appSetManager;
    }

    public Session t() {
        return session;
    }

    public void c() {
    }

    public void e() {
    }

    public void g(AppOptions options, boolean useApplicationContext) {
        r = options;
    }

    public void i(boolean first, boolean second) {
    }

    public interface Module {
        void destroy();
    }

    public static class Registry {
        public final Map<Integer, Module> modules = new LinkedHashMap<>();
        public final Map<String, List<Listener>> listeners = new HashMap<>();

        public synchronized void addListener(String type, Listener listener) {
            List<Listener> list = listeners.get(type);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(type, list);
            }
            list.add(listener);
        }
    }

    /**
     * Reads and writes whole text files.
     */
    public static class Storage {

        public StringBuilder a(String path, boolean encrypted) throws IOException {
            StringBuilder sb = new StringBuilder();
            try (FileReader reader = new FileReader(new File(path))) {
                char[] buffer = new char[1024];
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    sb.append(buffer, 0, n);
                }
            }
            return sb;
        }

        public void b(String path, String content, boolean encrypted) throws IOException {
            try (FileWriter writer = new FileWriter(new File(path))) {
                writer.write(content);
            }
        }
    }

    public static class Reporter {

        public void d(int type, int level, String message, boolean toConsole) {
            android.util.Log.println(android.util.Log.ERROR, "AdColony", message);
        }
    }

    public static class AppSetManager {
        public String appSetId = "";
        public final AtomicBoolean appSetIdReady = new AtomicBoolean(false);

        public void load(Context context, Object unused) {
        }
    }

    public static class Session {
        public boolean j;

        public void c(boolean value) {
        }

        public void d(boolean value) {
        }
    }

    public static class Part {

        public void a() {
        }

        public void b(boolean value) {
        }

        public void f() {
        }
    }
}
