/*
 * Pairs the HmA screen with a Handler bound to the Looper of the thread that constructs this
 * holder.
 */
package app.connect;

import android.os.Handler;

import com.fendano.app.screen.HmA;

public class MainHandlerHolder {
    public Handler handler = new Handler();
    public final HmA activity;

    public MainHandlerHolder(HmA activity) {
        this.activity = activity;
    }
}
