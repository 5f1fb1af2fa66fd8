/*
 * Ad result callback for the DsaV screen that ignores the result entirely.
 */
package app.connect;

import app.ads.AdManager;
import com.fendano.app.screen.DsaV;

public class DsaVResultCallback extends AdManager.EmptyCallback {
    public DsaVResultCallback(DsaV activity) {

    }

    @Override
    public void onResult(boolean shown) {
    }
}
