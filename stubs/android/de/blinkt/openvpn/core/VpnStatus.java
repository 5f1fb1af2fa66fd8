// Stand-in for the OpenVPN engine's status holder: the current level and a log.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.LinkedList;

public class VpnStatus {
    public static final LinkedList<LogItem> logbuffer = new LinkedList<>();
    public static volatile ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /**
     * True while the engine is anywhere between starting and connected.
     */
    public static boolean isVPNActive() {
        return mLastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static synchronized void logException(Throwable t) {
        Log.w("VpnStatus", t);
        logbuffer.add(new LogItem(String.valueOf(t)));
    }
}
