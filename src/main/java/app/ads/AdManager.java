/*
 * Holds the app-wide ad slots and sends show requests to them. initAds must run first. It picks
 * the app id for the current AdState.mode and disables ads when that id is empty. Otherwise it
 * builds the primary and secondary slots (placements 3 and 4) for every mode except IRON. showAd
 * then maps a group id to a slot and passes the callback on; a disabled state, a missing slot or
 * an unhandled group gets false at once.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.fendano.app.ads.EnumAdMode;
import com.google.android.gms.ads.MobileAds;

import adstate.AdState;
import settings.AppSettings;

public class AdManager {
    /**
     * Slot for group 6; when the network list names iron, only its interstitial field is used.
     */
    public static AdHolder ironSlot;
    public static AdHolder primarySlot;
    public static AdHolder secondarySlot;

    /**
     * No-op result callback; showAd takes this type, so callers pass it or a subclass that
     * overrides onResult.
     */
    public static class EmptyCallback implements app.callbacks.ResultCallback {
        @Override
        public void onResult(boolean clicked) {
        }
    }

    public static void initAds(Activity activity) {
        // Each mode takes its app id from the ad settings, and MAX and any unlisted mode get fixed
        // non-empty literals, so the disabled branch is reached only when a configured id is null
        // or empty.
        String id = (AdState.mode == EnumAdMode.ADMOB) ? config.AppConfig.getAdSettings().getAppId()
                : (AdState.mode == EnumAdMode.FACEBOOK) ? config.AppConfig.getAdSettings().getFacebookAppId()
                : (AdState.mode == EnumAdMode.MAX) ? "max"
                : (AdState.mode == EnumAdMode.IRON) ? config.AppConfig.getAdSettings().getIronSourceAppId()
                : "YOUR_APP_ID"
                ;
        // A null or empty id marks ads both ready and disabled, so showAd answers false to every
        // later request.
        if (TextUtils.isEmpty(id)) {
            AdState.ready = true;
            AdState.disabled = true;
        } else if (!AdState.disabled) {
            EnumAdMode mode = AdState.mode;
            if (mode == EnumAdMode.ADMOB) {
                MobileAds.initialize(activity);
            } else if (mode == EnumAdMode.FACEBOOK) {

            } else if (mode == EnumAdMode.MAX) {

            } else if (mode == EnumAdMode.VUNGLE) {

            }

            // IRON mode builds no slots here and stores true in the init-iron preference; every
            // other mode builds the placement 3 and 4 holders and stores false.
            if (mode != EnumAdMode.IRON) {
                primarySlot = new AdHolder(activity, 3, mode);
                secondarySlot = new AdHolder(activity, 4, mode);
                config.AppConfig.getPreferences().putBoolean("com.free.foreveryone.vpn_init_iron", false);
            } else {
                config.AppConfig.getPreferences().putBoolean("com.free.foreveryone.vpn_init_iron", true);
            }
        }
    }

    public static void showAd(int groupId, int closingMode, EmptyCallback cb) {
        if (AdState.disabled) {
            cb.onResult(false);
            return;
        }

        // Groups 1 and 8 and any unknown id report false without showing anything.
        if (groupId == 1) {
            cb.onResult(false);
        } else if (groupId == 3) {
            if (null == primarySlot) {
                cb.onResult(false);
            } else {
                primarySlot.show(closingMode, cb);
            }
        } else if (groupId == 4) {
            // Group 4 goes to the primary slot when AppSettings.usePrimarySlot() is true, else to
            // the secondary slot; a null slot reports false.
            if (AppSettings.usePrimarySlot()) {
                if (null == primarySlot) {
                    cb.onResult(false);
                } else {
                    primarySlot.show(closingMode, cb);
                }
            } else {
                if (null == secondarySlot) {
                    cb.onResult(false);
                } else {
                    secondarySlot.show(closingMode, cb);
                }
            }
        } else if (groupId == 6) {
            String id = config.AppConfig.getAdSettings().getAdNetworks();
            // With "iron" in the network list, the interstitial held in ironSlot is shown
            // through its show. Otherwise ironSlot is shown like the other slots.
            if (id.contains("iron")) {
                if (null == ironSlot) {
                    cb.onResult(false);
                } else {
                    // closingMode is not passed on in this path; the interstitial reports through
                    // cb alone, and a null interstitial reports false.
                    BaseInterstitial ad = ironSlot.interstitial;
                    if (ad != null) {
                        ad.show(cb);
                    } else {
                        cb.onResult(false);
                    }
                }
            } else {
                if (null == ironSlot) {
                    cb.onResult(false);
                } else {
                    ironSlot.show(closingMode, cb);
                }
            }
        } else if (groupId == 8) {
            cb.onResult(false);
        } else {
            cb.onResult(false);
        }
    }
}
