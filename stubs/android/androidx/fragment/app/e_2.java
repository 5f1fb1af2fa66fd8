// Stand-in for the AdColony SDK's JSON array wrapper, under the name the code gives it.
package androidx.fragment.app;

import org.json.JSONArray;

public class e_2 {
    public final Object b;

    /**
     * An empty array; the argument is not used.
     */
    public e_2(int unused) {
        b = new JSONArray();
    }

    public e_2(JSONArray array) {
        b = array;
    }

    /**
     * The string at index, or null when there is none.
     */
    public String i(int index) {
        synchronized (b) {
            JSONArray array = (JSONArray) b;
            return array.isNull(index) ? null : array.optString(index);
        }
    }
}
