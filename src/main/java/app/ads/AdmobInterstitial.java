/*
 * Wraps one AdMob interstitial for a placement. The constructor looks up its ad unit, creates the
 * ad with its listener and starts a load. show either displays the loaded ad or reports false and
 * reloads. The listener reads callback, loadedCallback and placementId from this object to report
 * clicks, closes and load ends.
 */
package app.ads;

import android.app.Activity;

import app.config.AdSettings;
import app.config.AdConfig;

import com.fendano.app.MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial extends BaseInterstitial {
    public InterstitialAd interstitial;
    public int placementId = 1;
    public app.callbacks.ResultCallback callback;
    public  app.callbacks.AdEventListener loadedCallback;

    public AdmobInterstitial(Activity activity, int placementId) {
        super();
        this.placementId = placementId;
        if (null == interstitial) {
            AdSettings settings = config.AppConfig.getAdSettings();
            AdConfig unit = settings.getAdUnit("" + placementId);
            // With no unit configured, interstitial stays null and no load starts; show then
            // reports false and loadAd does nothing.
            if (unit.isEmpty()) {
                return;
            }
            String adId = unit.getValue();
            interstitial = new InterstitialAd(MyApp.instance);
            interstitial.setAdUnitId(adId);
            interstitial.setAdListener(new AdmobInterstitialListener(this));
        }

        loadAd();
    }

    @Override
    public  void setLoadListener(app.callbacks.AdEventListener callback) {
        loadedCallback = callback;
    }

    @Override
    public void show(app.callbacks.ResultCallback cb) {
        if (null != interstitial && interstitial.isLoaded()) {
            // Kept for the listener, which reports true when the user leaves the app and false on
            // close.
            callback = cb;
            interstitial.show();
        } else {
            // With a null cb nothing happens, not even a reload.
            if (null != cb) {
                loadAd();
                cb.onResult(false);
            }
        }
    }

    public void loadAd() {
        if (null == interstitial) {
            return;
        }

        // A load already running or finished is not repeated, so frequent calls start at most one
        // request.
        if (!interstitial.isLoading() && !interstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
    }
}
