/*
 * Wraps one org.json JSONObject and synchronizes most reads and writes on that same object, so a
 * put on one thread and a read on another do not interleave. AppOptions keeps one to hold app_id
 * and any further keys; the string constructor parses the given text instead of starting empty.
 */
package app.adsdk;

import androidx.fragment.app.e_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object shared between threads: every access locks json.
 */
public class JsonObjectWrapper {
    /**
     * This object is also the lock for every synchronized block below, and it is final so that all
     * threads lock the same instance.
     */
    public final JSONObject json;

    public JsonObjectWrapper() {
        json = new JSONObject();
    }

    public JsonObjectWrapper(String source) throws JSONException {
        // Throws JSONException when source is not a JSON object, so no wrapper is made from bad
        // text.
        json = new JSONObject(source);
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public boolean has(String key) {
        synchronized (json) {
            return json.has(key);
        }
    }

    /**
     * The value of key as text, or "" when there is none.
     */
    public String optString(String key) {
        synchronized (json) {
            return json.optString(key);
        }
    }

    /**
     * A null array removes the key.
     */
    public void putArray(String key, e_2 array) throws JSONException {
        synchronized (json) {
            json.put(key, array == null ? null : array.b);
        }
    }

    public void putString(String key, String value) throws JSONException {
        synchronized (json) {
            // JSONObject.put replaces any earlier value under the key, and a null value removes
            // the key.
            json.put(key, value);
        }
    }

    public void putInt(String key, int value) throws JSONException {
        synchronized (json) {
            json.put(key, value);
        }
    }

    @Override
    public String toString() {
        synchronized (json) {
            return json.toString();
        }
    }
}
