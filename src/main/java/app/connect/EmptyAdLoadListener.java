/*
 * Ad-loaded listener for the WAV screen whose callback takes no action.
 */
package app.connect;

import com.fendano.app.screen.WAV;
import app.callbacks.AdLoadedListener;

public class EmptyAdLoadListener implements AdLoadedListener {
    public EmptyAdLoadListener(WAV activity) {

    }

    @Override
    public void onAdLoaded() {

    }
}
