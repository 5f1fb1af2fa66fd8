/*
 * Relays IronSource interstitial events to its owning IronSourceInterstitial. A ready ad ends the
 * one-shot load listener, and a close reloads and reports false. A failed show schedules a reload
 * after a growing delay and reports false.
 */
package app.ads;

import android.os.Handler;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.concurrent.TimeUnit;

public class IronSourceInterstitialListener implements InterstitialListener {
    public final IronSourceInterstitial owner;

    public IronSourceInterstitialListener(IronSourceInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onInterstitialAdReady() {
        if (null != owner.loadedCallback) {
            owner.loadedCallback.onAdLoadEnded(owner.placementId);
            owner.loadedCallback = null;
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        owner.loadAd();
        if (null != owner.callback) {
            owner.callback.onResult(false);
        }
    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        owner.failCount++;
        // The delay doubles with each counted failure and stops growing at the sixth: failCount 1
        // gives 2 s, 3 gives 8 s, and 6 or more gives 64 s.
        int min = Math.min(6, owner.failCount);
        long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, min));
        // The reload runs later through a Handler bound to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                owner.loadAd();
            }
        }, delayMs);

        if (null != owner.callback) {
            owner.callback.onResult(false);
        }
    }

    @Override
    public void onInterstitialAdClicked() {

    }


}
