package app.adapter;

import android.util.Log;

/**
 * Log lines of AdHelper's ad SDK helpers. level 0 is an error, 1 a warning, 2 information and
 * anything else debug output.
 */
public class Logger {

    public static void log(int type, int level, String message, boolean toConsole) {
        int priority = level == 0 ? Log.ERROR : level == 1 ? Log.WARN : level == 2 ? Log.INFO : Log.DEBUG;
        Log.println(priority, "AdHelper", message);
    }
}
