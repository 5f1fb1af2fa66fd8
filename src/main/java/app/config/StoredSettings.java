package app.config;

/**
 * Settings cached under "__ap_l__1.1.3". Nothing is stored there yet, so the defaults apply.
 */
public class StoredSettings {
}
