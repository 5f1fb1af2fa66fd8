// Stand-in for Facebook Audience Network (plain: never fills): initialization.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
