/*
 * Runs the VPN side. A start intent registers the service as the Stoppable, records a weak
 * self-reference, shows a foreground "connecting" notification and listens for reconnect
 * broadcasts. A worker thread then establishes a tunnel interface routing all IPv4 traffic,
 * switches the notification to "connected" and starts the shared traffic monitor. The static
 * uptime timer and traffic monitor pass their ticks to listeners that rebroadcast them as intents.
 * Stopping goes through StopThread, reached from stop, onTaskRemoved and onRevoke, which
 * unregisters the receiver, stops both timers, cancels notifications and stops the service.
 */
package com.greendao.bg.cores;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;

import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Locale;

import settings.AppSettings;

import androidx.core.app.NotificationCompat;

import config.AppConfig;

import adstate.AdState;

public class TunnelVpnService
  extends VpnService
  implements Runnable, ServiceRegistry.Stoppable
{
  public static WeakReference<TunnelVpnService> instance;
  /**
   * Static, so one timer and one monitor are shared by every instance of the service and keep
   * their state between starts.
   */
  public static UptimeTimer uptimeTimer = new UptimeTimer();
  public static TrafficMonitor trafficMonitor = new TrafficMonitor();

  public final BroadcastReceiver reconnectReceiver = new ReconnectReceiver(this);

  public volatile boolean running;

  public NotificationManager notificationManager;

  public NotificationCompat.Builder notificationBuilder;


  /**
   * Broadcasts only to receivers holding ACCESS_NETWORK_STATE, with the same value under both
   * uptime and remainingtime. Every path sends exactly one broadcast per tick; the mode 1 branch
   * only returns early to skip the preference check.
   */
  public UptimeTimer.UptimeListener uptimeListener = new UptimeTimer.UptimeListener() {
    @Override
    public void onUptime(Long uptime) {
      final Intent uptimeIntent = new Intent();
      uptimeIntent.setAction("foreveryone.BROADCAST_TIME1");
      uptimeIntent.putExtra("uptime", uptime);
      uptimeIntent.putExtra("remainingtime", uptime);
      if (!AdState.disabled) {
          if (AdState.adShowing) {
              // Do nothing
          } else {
              if (AppConfig.mode == 1L) {
                  sendBroadcast(uptimeIntent, "android.permission.ACCESS_NETWORK_STATE");
                  return;
              }
              // Comparing the Long with an int unboxes it, so this fires on the tick whose
              // whole-second uptime is 3, provided ads are enabled and not showing and mode is not
              // 1.
              if (uptime == 3) {
                  AppConfig.getPreferences().putBoolean("com.free.foreveryone.vpn_inter2_loading", false);
              }
          }
      }
      sendBroadcast(uptimeIntent, "android.permission.ACCESS_NETWORK_STATE");
    }
  };

  public TrafficMonitor.SpeedListener speedListener = new TrafficMonitor.SpeedListener() {
    @Override
    public void onSpeed(long downSize, long upSize, String downSpeed, String upSpeed) {
      try {
                final Intent speedIntent = new Intent();
                speedIntent.setAction("foreveryone.BROADCAST_SPEED1");
                downSize = 0;
                speedIntent.putExtra("downSize", "" + downSize); 
                speedIntent.putExtra("downSpeed", downSpeed);
                upSize = 0;
                speedIntent.putExtra("upSize", "" + upSize);
                speedIntent.putExtra("upSpeed", upSpeed);
                sendBroadcast(speedIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
  };

  public static boolean isRunning() {
    if (instance == null) return false;

    if (instance.get() != null)
      return true;

    instance = null;
    return false;
   
  }

  /**
   * Rebuilds the single notification, id 198809, from a status string. onStartCommand passes true
   * to start the foreground; later updates pass false and only re-post it.
   */
  public final void updateNotification( int statusResId,boolean startForeground ) {
    final String title = getString( R.string.app_name );
    final String status = getString( statusResId );
    notificationBuilder.mActions.clear();
    notificationBuilder.setStyle( null );
    notificationBuilder.setContentTitle( title );
    notificationBuilder.setContentText( status );

    // Entering the connected status restarts the uptime timer; its start stops any earlier run, so
    // uptime counts from 0 again.
    if(statusResId == R.string.ssh_notification_connected)
        uptimeTimer.start();

    if(startForeground)
      startForeground(198809,notificationBuilder.build());
    else
      notificationManager.notify( 198809,notificationBuilder.build() );
    
  }

  public final void stopInBackground() {
    new StopThread(this).start();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
  }

  @Override
  public void onDestroy()
  {
    instance = null;
    try {
      unregisterReceiver(reconnectReceiver);
    }
    catch (Exception e){}
    super.onDestroy();
  }

  @Override
  public void onRevoke()
  {
    super.onRevoke();

    // Stops through the registry's current Stoppable, which is this service once onStartCommand
    // has registered it.
    ServiceRegistry.stopTunnel();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (intent == null)
    return START_NOT_STICKY;

    String action = intent.getAction();

    if ((action != null) && (action.equals("ACTION_START_SERVICE"))) {
      ServiceRegistry.register(this);
      TunnelVpnService.instance = new WeakReference<>(this);
      // Sets the default locale to English, which also sets the number format, such as the decimal
      // point in TrafficMonitor's rate strings.
      Locale.setDefault(Locale.ENGLISH);

      notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              NotificationChannel channel = new NotificationChannel(String.valueOf(931996), "SV2", NotificationManager.IMPORTANCE_DEFAULT);
              notificationManager.createNotificationChannel(channel);
              notificationBuilder = new NotificationCompat.Builder(this, channel.getId());
      } else {
              notificationBuilder = new NotificationCompat.Builder(this, (String) null);
      }
      notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
      notificationBuilder.setContentTitle( this.getString( R.string.app_name) );
      notificationBuilder.setOngoing(true);
      Intent launchIntent = new Intent(this, HmA.class);
      launchIntent.setAction("android.intent.action.MAIN");
      launchIntent.addCategory("android.intent.category.LAUNCHER");
      notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, 0));

      // The receiver is registered on every start. A start while running drops the earlier
      // registration first; the service and its notification stay. StopThread and onDestroy
      // unregister it and absorb the exception thrown when it is not registered.
      if (running)
        unregisterReceiver(reconnectReceiver);
      registerReceiver(reconnectReceiver, new IntentFilter("ACTION_RECONNECT_SSH_TUNNEL"));
      updateNotification(R.string.ssh_notification_connecting,true);

      // Set after the receiver is registered, so the next start knows there is a registration to
      // drop.
      running = true;
      new Thread(this).start();
      return START_STICKY;
    }
    return START_NOT_STICKY;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent)
  {
    super.onTaskRemoved(rootIntent);
    stopInBackground();
  }

  @Override
  public void run() {
    try {
      uptimeTimer.setListener(uptimeListener);
      trafficMonitor.listener = speedListener;
      new Builder().setSession(getString(R.string.app_name)).addAddress(InetAddress.getByName("10.0.0.2"), 32).addRoute(InetAddress.getByName("0.0.0.0"), 0).establish();
      updateNotification(R.string.ssh_notification_connected, false);
      trafficMonitor.start();
    } catch(Exception e) {
    }
  }

  public class StopThread
    extends Thread
  {
    public final TunnelVpnService service;

    public StopThread(TunnelVpnService service)
    {
      this.service = service;
    }
    @Override
    public void run() {
      // Cleared first, so a start that follows does not try to unregister the receiver removed
      // below.
      service.running = false;

      try {
        service.unregisterReceiver(service.reconnectReceiver);
      }
      catch (Exception e){}
      uptimeTimer.stop();trafficMonitor.stop();
      try {

        notificationManager.cancelAll();
        service.stopSelf();
      }
      catch (Exception e){}
    }
  }

  public class ReconnectReceiver
    extends BroadcastReceiver
  {
    public final TunnelVpnService service;
    public ReconnectReceiver(TunnelVpnService service)
    {
      this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      // Puts the notification back to connecting and asks the registered Refreshable to refresh;
      // in KeepAliveService that clears its last error.
      if ((action != null) && (action.equals("ACTION_RECONNECT_SSH_TUNNEL"))) {
        service.updateNotification(R.string.ssh_notification_connecting,false);
        ServiceRegistry.refreshService();
      }
    }
  }

  /**
   * Clears the self-reference at once, so isRunning reports false before the background stop
   * finishes.
   */
  public void stop()
  {
    instance = null;
    stopInBackground();
    stopSelf();
  }
}
