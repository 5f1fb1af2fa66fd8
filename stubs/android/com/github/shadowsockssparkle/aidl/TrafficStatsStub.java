// Stand-in for the shadowsocks engine's traffic service binder.
package com.github.shadowsockssparkle.aidl;

import android.os.Binder;

public abstract class TrafficStatsStub extends Binder {
    public abstract String getProfileName();

    public abstract void registerCallback(TrafficCallback cb, long interval);

    public abstract void unregisterCallback(TrafficCallback cb);
}
