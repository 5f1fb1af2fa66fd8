// Stand-in for the shadowsocks engine's traffic callback interface.
package com.github.shadowsockssparkle.aidl;

import android.os.IInterface;

public interface TrafficCallback extends IInterface {
    void trafficUpdated(long profileId, TrafficStats stats);
}
