// Stand-in for Facebook Audience Network (plain: never fills): a banner view that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public final String placementId;
    public final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /**
     * No listener can be set, so a load that never fills has no one to tell: the view stays empty.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
