/*
 * Runs a fixed troubleshooting sequence: it stops the tunnel, keep-alive and OpenVPN services,
 * switches Wi-Fi off and on, then restarts the app at the splash screen. The activity binds to the
 * OpenVPN internal service in onStart and unbinds in onStop; the binder, once connected, lets
 * DisconnectTask stop the OpenVPN connection. One second after onCreate the task runs in the
 * background, sleeping one second per step and publishing steps 1 to 16, which onProgressUpdate
 * turns into four staged counters. Back and Home only show a toast, so the user cannot leave
 * mid-run.
 */
package com.fendano.app.screen;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fendano.app.service.MyService;
import com.fendano.app.service.VpnAction;
import com.free.foreveryone.vpn.R;
import com.github.shadowsockssparkle.bg.LocalVPNService;
import com.greendao.bg.cores.KeepAliveService;
import com.greendao.bg.cores.TunnelVpnService;
import com.greendao.bg.cores.ServiceRegistry;

import de.blinkt.openvpn.core.VpnStatus;

import app.ui.BaseActivity;
import app.ui.ToastHelper;

public class TrbA extends BaseActivity {

    public TextView finishServiceText;
    public TextView estimatedTimeText;
    public TextView stopNetworkText;
    public TextView startNetworkText;
    public TextView restartAppText;

    public View stopNetworkLayout;
    public View startNetworkLayout;
    public View restartAppLayout;

    public View finishServiceProgress;
    public View stopNetworkProgress;
    public View startNetworkProgress;

    public View finishServiceCheck;
    public View stopNetworkCheck;
    public View startNetworkCheck;

    /**
     * Taken from the application context; DisconnectTask uses it to toggle Wi-Fi.
     */
    public WifiManager wifiManager;
    /**
     * Null until onServiceConnected and again after a disconnect; DisconnectTask skips the OpenVPN
     * stop while it is null.
     */
    public de.blinkt.openvpn.core.IOpenVPNServiceInternal vpnService;

    public ServiceConnection vpnConnection = new ServiceConnection() {

        @Override public void onServiceDisconnected(
                android.content.ComponentName componentName) {
            vpnService = null;
        }

        @Override public void onServiceConnected(
                android.content.ComponentName componentName,
                android.os.IBinder iBinder) {
            // Wraps the binder as the IOpenVPNServiceInternal interface that DisconnectTask calls.
            vpnService = de.blinkt.openvpn.core.IOpenVPNServiceInternal.Stub.asInterface(iBinder);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(this, LocalVPNService.class);
        // With BIND_AUTO_CREATE the service is created if needed; the binding lasts until onStop.
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindService(vpnConnection);
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked during the run; the activity closes only from onPostExecute.
        ToastHelper.showCustomToast(this, "Now troubleshooting, please wait for a moment...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_troubleshoot);

        setupToolbar("Troubleshoot");

        finishServiceText = findViewById(R.id.textFinishService);
        stopNetworkText = findViewById(R.id.textStopNetwork);
        startNetworkText = findViewById(R.id.textStartNetwork);
        estimatedTimeText = findViewById(R.id.textEstimatedTime);
        restartAppText = findViewById(R.id.textRestartApp);

        stopNetworkLayout = findViewById(R.id.layoutStopNetwork);
        startNetworkLayout = findViewById(R.id.layoutStartNetwork);
        restartAppLayout = findViewById(R.id.layoutRestartApp);

        finishServiceProgress = findViewById(R.id.progressFinishService);
        stopNetworkProgress = findViewById(R.id.progressStopNetwork);
        startNetworkProgress = findViewById(R.id.progressStartNetwork);

        finishServiceCheck = findViewById(R.id.checkFinishService);
        stopNetworkCheck = findViewById(R.id.checkStopNetwork);
        startNetworkCheck = findViewById(R.id.checkStartNetwork);

        stopNetworkLayout.setVisibility(View.GONE);
        startNetworkLayout.setVisibility(View.GONE);
        restartAppLayout.setVisibility(View.GONE);

        finishServiceCheck.setVisibility(View.GONE);
        stopNetworkCheck.setVisibility(View.GONE);
        startNetworkCheck.setVisibility(View.GONE);

        wifiManager =
                (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        // The initial texts match step 0: four seconds for the first stage and sixteen overall.
        finishServiceText.setText("Finishing Services... (4s)");
        estimatedTimeText.setText("Just wait for 16 seconds please.");

        // Starting the task one second later gives the binding from onStart a chance to connect;
        // if it has not, the OpenVPN stop is skipped.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                new DisconnectTask(TrbA.this)
                        .execute();
            }
        }, 1000L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so it shows the same toast instead of leaving.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Blocks the calling thread; an interrupt is printed and ends the wait early, so the step
     * continues sooner.
     */
    public static void sleepSeconds(TrbA activity,
            int seconds) {
        long millis = seconds * 1000;

        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it reaches the activity's vpnService, wifiManager and service methods
     * directly; context is the activity and builds the restart intent.
     */
    public class DisconnectTask extends AsyncTask<Void, Integer, Void> {

        public final Context context;

        public DisconnectTask(Context context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... unused) {
            // With a binder, the tunnel and keep-alive services are stopped first and their
            // failures swallowed, so stopVPN still runs; stopVPN failures are logged through
            // VpnStatus.
            if (vpnService != null) {
                try {
                    if (TunnelVpnService.isRunning()) {
                        ServiceRegistry.stopTunnel();
                    }

                    if (KeepAliveService.isRunning()) {
                        stopService(
                                new Intent(
                                        TrbA.this,
                                        KeepAliveService.class));
                    }
                } catch (Exception e) {
                    // nothing to do
                }

                try {
                    vpnService.stopVPN(false);
                } catch (RemoteException e) {
                    VpnStatus.logException(e);
                }
            }

            // The same two checks run again outside the binder block, so both services are stopped
            // even when no binder was connected.
            if (TunnelVpnService.isRunning()) {
                ServiceRegistry.stopTunnel();
            }
            if (KeepAliveService.isRunning()) {
                stopService(new Intent(TrbA.this, KeepAliveService.class));
            }
            // MyService is asked to disconnect, and a disconnected status is broadcast that only
            // receivers holding ACCESS_NETWORK_STATE get.
            startService(
                    new Intent(
                            TrbA.this,
                            MyService.class).setAction(VpnAction.ACTION_DISCONNECT.getValue()));
            Intent statusIntent = new Intent();
            statusIntent.setAction("foreveryone.BROADCAST_ACTION1");
            statusIntent.putExtra("status", "disconnected");
            sendBroadcast(statusIntent, "android.permission.ACCESS_NETWORK_STATE");

            // Each step sleeps one second and then publishes its number, so progress values run 1
            // to 16 about a second apart.
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(1);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(2);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(3);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(4);

            // Wi-Fi goes off right after step 4, when the Stopping Network row appears, and comes
            // back on after step 9, when Starting Network appears.
            wifiManager.setWifiEnabled(false);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(5);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(6);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(7);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(8);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(9);
            wifiManager.setWifiEnabled(true);

            sleepSeconds(TrbA.this,
                    1);
            publishProgress(10);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(11);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(12);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(13);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(14);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(15);
            sleepSeconds(TrbA.this,
                    1);
            publishProgress(16);

            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // Steps map to stages: 0 to 4 finishing services, 4 to 9 stopping network, 9 to 14
            // starting network, 14 to 16 restart. E.g. step 6 shows Stopping Network with 9 - 6 =
            // 3 s left and 10 s overall.
            int step = progress[0];

            if (step < 4) {
                finishServiceText.setText(new StringBuilder("Finishing Services... (").append(4 - step)
                        .append("s)").toString());
            } else if (step == 4) {
                // At each boundary step the finished stage swaps its progress view for a check
                // mark and the next stage's row becomes visible.
                finishServiceProgress.setVisibility(View.GONE);
                finishServiceCheck.setVisibility(View.VISIBLE);
                finishServiceText.setText("Finishing Services... (Done)");

                stopNetworkLayout.setVisibility(View.VISIBLE);
                stopNetworkText.setText("Stopping Network... (5s)");
            } else if (step < 9) {
                stopNetworkText.setText(new StringBuilder("Stopping Network... (").append(9 - step)
                        .append("s)").toString());
            } else if (step == 9) {
                stopNetworkProgress.setVisibility(View.GONE);
                stopNetworkCheck.setVisibility(View.VISIBLE);
                stopNetworkText.setText("Stopping Network... (Done)");

                startNetworkLayout.setVisibility(View.VISIBLE);
                startNetworkText.setText("Starting Network... (5s)");
            } else if (step < 14) {
                startNetworkText.setText(new StringBuilder("Starting Network... (").append(14 - step)
                        .append("s)").toString());
            } else if (step == 14) {
                startNetworkProgress.setVisibility(View.GONE);
                startNetworkCheck.setVisibility(View.VISIBLE);
                startNetworkText.setText("Starting Network... (Done)");

                restartAppLayout.setVisibility(View.VISIBLE);
                restartAppText.setText("Restarting OLOW... (2s)");
            } else if (step < 16) {
                restartAppText.setText(new StringBuilder("Restarting OLOW... (").append(16 - step)
                        .append("s)").toString());
            } else if (step == 16) {
                restartAppText.setText("Restarting OLOW... (0s)");
            }

            // Overall remaining time is 16 minus the step, e.g. 0 seconds at step 16.
            estimatedTimeText.setText(new StringBuilder("Just wait for ").append(16 - step)
                    .append(" seconds please.").toString());
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The activity finishes and SpA starts in a cleared task, so the app comes back
            // through the full splash flow.
            finish();

            Intent intent = new Intent(context, SpA.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
