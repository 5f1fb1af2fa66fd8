// Stand-in for the OpenVPN engine's status holder: the current level and a log.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.LinkedList;

public class VpnStatus {
    public static final LinkedList<LogItem> a_5 = new LinkedList<>();
    public static volatile ConnectionStatus o = ConnectionStatus.LEVEL_NOTCONNECTED;

    /**
     * True while the engine is anywhere between starting and connected.
     */
    public static boolean e() {
        return o != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static synchronized void l(Throwable t) {
        Log.w("VpnStatus", t);
        a_5.add(new LogItem(String.valueOf(t)));
    }
}
