/*
 * Wraps one Facebook Audience Network interstitial for a placement. The constructor looks up the
 * placement's unit, creates the ad and loads it. Each loadAd builds a fresh listener that reloads
 * after dismissal and reports clicks and dismissals through callback. The same listener reports
 * load results through loadedCallback. show displays a loaded, valid ad and otherwise reports
 * false.
 */
package app.ads;

import android.util.Log;

import app.config.AdSettings;
import app.config.AdConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fendano.app.MyApp;
import com.fendano.app.screen.SpA;

public class FacebookInterstitial extends BaseInterstitial {
    public int placementId = 0;
    public InterstitialAd interstitial;
    public app.callbacks.AdEventListener loadedCallback;
    public app.callbacks.ResultCallback callback;
    /**
     * Set by onError for error code 1001 only; reset when a load starts or an ad loads.
     */
    public boolean loadFailed = false;

    public FacebookInterstitial(int placementId) {
        super();
        this.placementId = placementId;
        if (null == interstitial) {
            AdSettings settings = config.AppConfig.getAdSettings();
            AdConfig unit = settings.getFacebookUnit("" + placementId);
            // An empty unit leaves interstitial null, so loadAd returns at once and show reports
            // false to any non-null cb.
            if (unit.isEmpty()) {
                return;
            }

            String adId = unit.getValue();
            interstitial = new InterstitialAd(MyApp.instance, adId);
        }

        loadAd();
    }

    @Override
    public void setLoadListener(app.callbacks.AdEventListener callback) {
        loadedCallback = callback;
    }

    @Override
    public void show(app.callbacks.ResultCallback cb) {
        if (null != interstitial && interstitial.isAdLoaded()) {
            // Stored before the invalidation check, so a later click or dismissal of this object's
            // ad still reaches cb.
            callback = cb;
            // An ad can be loaded yet invalidated. It is then not shown, a new load starts, and
            // false is reported.
            if (interstitial.isAdInvalidated()) {
                loadAd();
                cb.onResult(false);
                return;
            }
            interstitial.show();
        } else {
            // Without a loaded ad, a non-null cb gets false and no new load is started here.
            if (loadFailed) {
                if (null != cb) {
                    cb.onResult(false);
                }
            } else {
                if (null != cb) {
                    cb.onResult(false);
                }
            }
        }
    }

    public void loadAd() {
        if (null == interstitial) {
            return;
        }

        // A loaded ad is kept as it is until it is invalidated. Each new load gets its own
        // listener.
        if (interstitial.isAdLoaded() && !interstitial.isAdInvalidated()) {
            // already loaded ad
        } else {
            // Reset before each new load request.
            loadFailed = false;
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // it should take care of reloading ad
                    loadAd();
                    if (null != callback) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (null != adError && adError.getErrorCode() == 1001) {
                        // Error code 1001 is the only one recorded in loadFailed; other errors
                        // leave it as loadAd reset it.
                        loadFailed = true;
                    }
                    if (null != loadedCallback) {
                        // The load listener is cast to the SpA screen. For placement 3 that screen
                        // is flagged and told to handle the failure. For any placement the
                        // listener is then dropped, so it fires no more.
                        SpA activity = (SpA) loadedCallback;
                        if (placementId == 3) {
                            Log.e("###", "ad failed");
                            activity.adFailed = true;
                            activity.handleAdFailure();
                        }
                        loadedCallback = null;
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    loadFailed = false;
                    // Fires once per registered listener, then clears it.
                    if (null != loadedCallback) {
                        loadedCallback.onAdLoadEnded(placementId);
                        loadedCallback = null;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // A click reports true through the show callback; a later dismissal reports
                    // false through that same callback.
                    if (null != callback) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            }).build();

            interstitial.loadAd(loadAdConfig);
        }
    }
}
