/*
 * Keeps one process-wide string list, loaded lazily from preferences and written back by save
 * under the same key.
 */
package app.config;

import com.google.gson.Gson;

import java.util.ArrayList;

import config.AppConfig;

public class StringListCache {
    public ArrayList<String> entries = new ArrayList<>();

    public static StringListCache INSTANCE;

    public static StringListCache getInstance() {
        if (INSTANCE == null) {
            try {
                // Any exception while reading falls back to an empty cache. The check and the
                // assignment are not synchronized.
                INSTANCE = AppConfig.getPreferences().getObject("__do_m__1.1.3", StringListCache.class);
            } catch (Exception e) {
                INSTANCE = new StringListCache();
            }
        }
        return INSTANCE;
    }

    public void save() {
        AppConfig.getPreferences().putString("__do_m__1.1.3", new Gson().toJson(this));
    }
}
