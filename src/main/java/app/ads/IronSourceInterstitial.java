/*
 * Drives the IronSource interstitial through the SDK's static calls for one placement id. The
 * constructor registers an IronSourceInterstitialListener bound to this object when an activity is
 * given, then starts a load. show displays whatever interstitial the SDK reports ready.
 */
package app.ads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceInterstitial extends BaseInterstitial {
    public int placementId = 0;
    public app.callbacks.AdEventListener loadedCallback;
    public app.callbacks.ResultCallback callback;
    public Activity activity;
    public int failCount;

    public IronSourceInterstitial(Activity activity, int placementId) {
        super();
        this.placementId = placementId;
        this.activity = activity;
        if (null != activity) {
            IronSource.setInterstitialListener(new IronSourceInterstitialListener(this));
        }
        loadAd();
    }

    @Override
    public void setLoadListener(app.callbacks.AdEventListener callback) {
        loadedCallback = callback;
    }

    @Override
    public void show(app.callbacks.ResultCallback cb) {
        // Readiness comes from the SDK as a whole, not from this object or its placementId.
        if (IronSource.isInterstitialReady()) {
            callback = cb;
            IronSource.showInterstitial();
        } else {
            if (null != cb) {
                cb.onResult(false);
            }
        }
    }

    /**
     * Requests a load on every call, with no check for an ad already loaded or loading.
     */
    public void loadAd() {
        IronSource.loadInterstitial();
    }
}
