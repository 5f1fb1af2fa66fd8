/*
 * Marks the splash screen as timed out, then calls proceedWhenReady with that flag already set.
 */
package app.connect;

import com.fendano.app.screen.SpA;

public class SplashTimeoutRunnable implements Runnable {
    public final SpA activity;

    public SplashTimeoutRunnable(SpA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timedOut = true;
        activity.proceedWhenReady();
    }
}
