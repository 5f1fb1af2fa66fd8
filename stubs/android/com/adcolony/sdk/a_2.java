// Stand-in for the AdColony SDK (plain: no ads, no network): applying new options, with nothing to apply them to.
package com.adcolony.sdk;

import android.content.Context;

import app.adsdk.AppOptions;

public class a_2 {

    public static void b(Context context, AppOptions options) {
    }
}
