package app.ads;

import android.app.Activity;

import com.fendano.app.ads.EnumAdMode;

import app.callbacks.ResultCallback;

/**
 * One ad slot: the interstitial of the chosen network for a placement. MAX and VUNGLE have no
 * interstitial here, so their slots answer every show with false.
 */
public class AdHolder {
    public BaseInterstitial interstitial;

    public AdHolder(Activity activity, int placementId, EnumAdMode mode) {
        if (mode == EnumAdMode.ADMOB) {
            interstitial = new AdmobInterstitial(activity, placementId);
        } else if (mode == EnumAdMode.FACEBOOK) {
            interstitial = new FacebookInterstitial(placementId);
        } else if (mode == EnumAdMode.IRON) {
            interstitial = new IronSourceInterstitial(activity, placementId);
        }
    }

    /**
     * The interstitial answers cb itself: false at once when it has no ad loaded, otherwise
     * when the shown ad closes.
     */
    public void show(int closingMode, ResultCallback cb) {
        if (interstitial != null) {
            interstitial.show(cb);
        } else if (cb != null) {
            cb.onResult(false);
        }
    }
}
