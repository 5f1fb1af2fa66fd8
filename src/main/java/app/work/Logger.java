/*
 * Provides a process-wide logger with four severity methods. It is created lazily as a
 * Logcat-backed instance at debug level unless sInstance was assigned first. LogcatLogger forwards
 * a call to android.util.Log only when its threshold is at or below the call's level, and it
 * passes on just the first throwable. tagFor builds the prefixed tags used by the work classes.
 */
package app.work;

import android.util.Log;

/**
 * Logger for Android.
 */
public abstract class Logger {

    /**
     * Public, so assigning it before the first getInstance call replaces the default logger.
     */
    public static Logger sInstance;

    public abstract void debug(String tag, String message, Throwable... throwables);

    public abstract void info(String tag, String message, Throwable... throwables);

    public abstract void warning(String tag, String message, Throwable... throwables);

    public abstract void error(String tag, String message, Throwable... throwables);

    public static synchronized Logger getInstance() {
        if (sInstance == null) {
            Logger.sInstance = new Logger.LogcatLogger(Log.DEBUG);
        }
        return Logger.sInstance;
    }

    /**
     * The logger implementation for {@link Logger}.
     */
    public static class LogcatLogger extends Logger {

        public int mLoggingLevel;

        public LogcatLogger(int loggingLevel) {
            mLoggingLevel = loggingLevel;
        }

        @Override
        public void debug(String tag, String message, Throwable... throwables) {
            // Log.DEBUG is 3, INFO 4, WARN 5 and ERROR 6, so a threshold of Log.WARN drops debug
            // and info calls and keeps warnings and errors.
            if (mLoggingLevel <= Log.DEBUG) {
                if (throwables.length >= 1) {
                    Log.d(tag, message, throwables[0]);
                } else {
                    Log.d(tag, message);
                }
            }
        }

        @Override
        public void info(String tag, String message, Throwable... throwables) {
            if (mLoggingLevel <= Log.INFO) {
                if (throwables.length >= 1) {
                    Log.i(tag, message, throwables[0]);
                } else {
                    Log.i(tag, message);
                }
            }
        }

        @Override
        public void warning(String tag, String message, Throwable... throwables) {
            if (mLoggingLevel <= Log.WARN) {
                if (throwables.length >= 1) {
                    Log.w(tag, message, throwables[0]);
                } else {
                    Log.w(tag, message);
                }
            }
        }

        @Override
        public void error(String tag, String message, Throwable... throwables) {
            if (mLoggingLevel <= Log.ERROR) {
                if (throwables.length >= 1) {
                    Log.e(tag, message, throwables[0]);
                } else {
                    Log.e(tag, message);
                }
            }
        }
    }

    // Prefixes the tag with "WM-" and cuts it to at most 20 characters of the input.
    public static String tagFor(String tag) {
        // Example: "InputMerger" (11 characters) gives "WM-InputMerger". A 25-character tag keeps
        // its first 20 characters, giving 23 in all, which is the builder's initial capacity. A
        // null tag throws NullPointerException.
        int tagLength = tag.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        if (tagLength >= 20) {
            sb.append(tag.substring(0, 20));
        } else {
            sb.append(tag);
        }

        return sb.toString();
    }
}
