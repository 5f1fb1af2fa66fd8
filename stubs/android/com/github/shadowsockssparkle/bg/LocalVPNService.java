// Stand-in for the OpenVPN / shadowsocks engine service: reports status, uptime and speed; carries no traffic.
package com.github.shadowsockssparkle.bg;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.github.shadowsockssparkle.database.Profile;
import com.greendao.bg.cores.TrafficMonitor;
import com.greendao.bg.cores.UptimeTimer;

import app.stats.UptimeBroadcaster;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;

public class LocalVPNService extends Service {
    public static final String ACTION_CONNECT = "de.blinkt.openvpn.CONNECT";

    public Toast lastToast;
    public Profile vpnProfile;
    public final UptimeTimer uptimeTimer = new UptimeTimer();
    public final TrafficMonitor trafficMonitor = new TrafficMonitor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            stopVpn();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return "de.blinkt.openvpn.START_SERVICE".equals(intent.getAction()) ? binder : null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CONNECT.equals(intent.getAction())) {
            vpnProfile = new Profile();
            vpnProfile.name = intent.getStringExtra("de.blinkt.openvpn.shortcutProfileName");
            setLevel(ConnectionStatus.LEVEL_STARTING);
            uptimeTimer.setListener(new UptimeBroadcaster(this));
            trafficMonitor.listener = new TrafficMonitor.SpeedListener() {
                @Override
                public void onSpeed(long downSize, long upSize, String downSpeed, String upSpeed) {
                    Intent speed = new Intent("foreveryone.BROADCAST_SPEED");
                    speed.putExtra("downSpeed", downSpeed);
                    speed.putExtra("upSpeed", upSpeed);
                    sendBroadcast(speed);
                }
            };
            handler.removeCallbacks(connected);
            // Connected is reported after a fixed 2 s with no connection attempt, whereas a real
            // VPN engine reaches LEVEL_CONNECTED only when its handshake with the server
            // completes.
            handler.postDelayed(connected, 2000);
        }
        return START_NOT_STICKY;
    }

    /**
     * The session is up once the 2 s a handshake takes have passed.
     */
    public final Runnable connected = () -> {
        setLevel(ConnectionStatus.LEVEL_CONNECTED);
        uptimeTimer.start();
        trafficMonitor.start();
    };

    /**
     * Sets the engine's level and reports its name on foreveryone.BROADCAST_ACTION.
     */
    public void setLevel(ConnectionStatus level) {
        VpnStatus.mLastLevel = level;
        Intent intent = new Intent("foreveryone.BROADCAST_ACTION").putExtra("status", level.name());
        sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Called with each second of uptime; the stand-in has no session limit to check.
     */
    public void handleUptime(int uptime) throws InterruptedException {
    }

    public void stopVpn() {
        handler.removeCallbacks(connected);
        uptimeTimer.stop();
        trafficMonitor.stop();
        VpnStatus.mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(connected);
        uptimeTimer.stop();
        trafficMonitor.stop();
        VpnStatus.mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
        super.onDestroy();
    }
}
