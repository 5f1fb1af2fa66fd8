/*
 * Loads an AdMob banner into a LinearLayout that the caller supplies and forwards the loaded event
 * to an AdLoadedListener. The caller sets container after construction and then calls loadBanner;
 * all other listener events are ignored.
 */
package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.free.foreveryone.vpn.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd {
    public app.callbacks.AdLoadedListener callback;
    public AdView adView;
    public LinearLayout container;
    public Context context;
    public String adUnitId;
    public AdSize adSize;

    public BannerAd(Context context, String adUnitId, AdSize adSize, app.callbacks.AdLoadedListener cb) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        callback = cb;
    }

    /**
     * Returns false and does nothing while container is null; otherwise it starts a load and
     * returns true without waiting for the result.
     */
    public boolean loadBanner() {
        if (null == container) {
            return false;
        }
        // An AdView with R.id.adView already in the container is reused as it is. Otherwise a new
        // one is added and given that id, this unit id and size.
        AdView adView = container.findViewById(R.id.adView);
        if (adView == null) {
            adView = new AdView(context);
            adView.setId(R.id.adView);
            container.addView(adView);
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(adSize);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        this.adView = adView;
        // The listener is attached after loadAd is called; it is the field below, which is built
        // when the object is constructed.
        adView.setAdListener(listener);
        return true;
    }

    public AdListener listener = new AdListener() {
        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdLoaded() {
            // With a null callback a finished load goes unreported.
            if (null != callback) {
                callback.onAdLoaded();
            }
        }
    };
}
