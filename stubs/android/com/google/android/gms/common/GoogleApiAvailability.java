// Stand-in for Google Play services' availability check (not served): the services count as available, so the check completes at once.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleApiAvailability {
    public static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return new Task<Void>() {
            @Override
            public Task<Void> addOnCompleteListener(OnCompleteListener<Void> listener) {
                listener.onComplete(this);
                return this;
            }

            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public Void getResult() {
                return null;
            }
        };
    }
}
