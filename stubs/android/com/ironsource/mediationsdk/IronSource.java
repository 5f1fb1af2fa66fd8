// Stand-in for the ironSource SDK (plain: never fills): every load fails later on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public static InterstitialListener interstitialListener;

    /**
     * The real SDK starts up here and needs onResume and onPause for the activity lifecycle. In
     * this stub all three calls ignore their arguments and do nothing.
     */
    public static void init(Activity activity, String appKey) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(noFill());
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Nothing is ever ready, so there is nothing to show.
     */
    public static void showInterstitial() {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (banner != null && banner.getBannerListener() != null) {
                    banner.getBannerListener().onBannerAdLoadFailed(noFill());
                }
            }
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill");
    }
}
