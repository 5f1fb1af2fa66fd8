/*
 * Forwards AdMob interstitial events to the callbacks of its owning AdmobInterstitial and reloads
 * the owner after a close.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class AdmobInterstitialListener extends AdListener {
    public final AdmobInterstitial owner;

    public AdmobInterstitialListener(AdmobInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (null != owner.loadedCallback) {
            owner.loadedCallback.onAdLoadEnded(owner.placementId);
            // Cleared after a successful load so it fires once; a failed load leaves it set, so it
            // can fire again on the next load end.
            owner.loadedCallback = null;
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        if (null != owner.callback) {
            owner.callback.onResult(true);
        }
    }

    @Override
    public void onAdClosed() {
        // The next ad starts loading before false is reported.
        owner.loadAd();
        if (null != owner.callback) {
            owner.callback.onResult(false);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (null != owner.loadedCallback) {
            owner.loadedCallback.onAdLoadEnded(owner.placementId);
        }
    }
}
