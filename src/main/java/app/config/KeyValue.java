/*
 * A plain mutable holder for one key and its value.
 */
package app.config;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
