// Stand-in for the engines' launch screen: hands the profile to the engine service (SSH: to KeepAliveService) and closes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.ServiceRegistry;

import app.config.ServerSnapshot;

public class LaunchVPN extends Activity {
    /**
     * The SSH profile of the next "novpn" launch.
     */
    public static ServerSnapshot sshProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("de.blinkt.openvpn.mode");
        if ("novpn".equals(mode)) {
            ServiceRegistry.register(new SshStateListener(getApplicationContext()));
            startService(new Intent(this, KeepAliveService.class).setAction("ACTION_START_SERVICE"));
        } else {
            // "ovpn" and "ss" profiles both run in the engine service.
            Intent intent = new Intent(this, LocalVPNService.class).setAction(LocalVPNService.ACTION_CONNECT);
            intent.putExtras(getIntent());
            startService(intent);
        }
        finish();
    }

    /**
     * The SSH session: once KeepAliveService is up (state 16) it has the tunnel service started and,
     * after the 3 s a handshake takes, reports "connected" if that service still runs.
     */
    public static class SshStateListener implements ServiceRegistry.StateListener {
        public final Context context;

        public SshStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onState(int state) {
            KeepAliveService service = KeepAliveService.instance == null ? null : KeepAliveService.instance.get();
            if (state != 16 || service == null) {
                return;
            }
            service.handler.sendEmptyMessage(16);
            service.handler.postDelayed(() -> {
                if (KeepAliveService.instance != null && KeepAliveService.instance.get() == service) {
                    Intent intent = new Intent("foreveryone.BROADCAST_ACTION1").putExtra("status", "connected");
                    context.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
                }
            }, 3000);
        }
    }
}
