/*
 * Ad result callback for the WAV screen that ignores the result.
 */
package app.connect;

import app.ads.AdManager;
import com.fendano.app.screen.WAV;

public class WavResultCallback extends AdManager.EmptyCallback {
    public WavResultCallback(WAV activity) {

    }

    @Override
    public void onResult(boolean shown) {
    }
}
