/*
 * Two public switches: enabled starts true and debug starts false.
 */
package app.config;

public class FeatureFlags {

    public boolean enabled = true;
    public boolean debug = false;

}
