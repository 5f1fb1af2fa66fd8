package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Wrapper around the default shared preferences. Objects are kept as JSON strings.
 */
public class AppPreferences {
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Parses the JSON stored under key. Throws when nothing is stored, so callers fall back to
     * their defaults in their catch.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            throw new IllegalStateException("nothing stored under " + key);
        }
        T value = new Gson().fromJson(json, cls);
        if (value == null) {
            throw new IllegalStateException("nothing stored under " + key);
        }
        return value;
    }
}
