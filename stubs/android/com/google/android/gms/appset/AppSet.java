// Stand-in for Google Play services App Set (plain: not available): the query fails as on a device without Play services.
package com.google.android.gms.appset;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class AppSet {

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient() {
            @Override
            public Task<AppSetIdInfo> getAppSetIdInfo() {
                throw new IllegalStateException("App Set ID is not available: no Google Play services");
            }
        };
    }
}
