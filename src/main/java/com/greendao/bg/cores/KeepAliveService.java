/*
 * Runs the app's companion service. A start intent with ACTION_START_SERVICE records a weak
 * self-reference, builds an ongoing notification that opens the launcher activity, reports state
 * 16 to the StateListener and registers the service as the Refreshable. A worker thread then binds
 * a server socket and posts message 17 to a handler, which moves the service to the foreground.
 * onDestroy and onTaskRemoved call shutdown, which closes the socket, clears the self-reference,
 * reports state 32 and drops foreground status.
 */
package com.greendao.bg.cores;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.fendano.app.screen.HmA;
import com.free.foreveryone.vpn.R;

import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.util.Random;

import androidx.core.app.NotificationCompat;

public class KeepAliveService
  extends Service
  implements Handler.Callback, Runnable, ServiceRegistry.Refreshable
{

  public final Random random = new Random();
  /**
   * Weak, so the static field does not keep a destroyed service alive; it is set in onStartCommand
   * and cleared by shutdown or by isRunning.
   */
  public static WeakReference<KeepAliveService> instance;
  public static int state = 0;
  public ServerSocket serverSocket;
  public NotificationCompat.Builder notificationBuilder;
  public Handler handler;
  public NotificationManager notificationManager;
  public int reconnectAttempts = 0,failureCount = 0;
  public String lastError;

  public KeepAliveService() {
  }

    /**
     * A socket that was never opened makes close throw, and the exception is swallowed, so the
     * listener, notification and foreground teardown still run.
     */
    public final void shutdown() {
        clearError();
        
        try {
            serverSocket.close();
        } catch (Exception e) {}
        
        instance = null;

        ServiceRegistry.StateListener stateListener = ServiceRegistry.stateListener;
        if (stateListener != null) {
            stateListener.onState(32);
        }
        if (notificationManager != null) {
            notificationManager.cancel(931995);
        }
        stopForeground(true);
    }

  /**
   * Returns true only while a started service is still reachable; a collected reference is reset
   * to null, so later calls stop at the first check.
   */
  public static boolean isRunning() {
    if (instance == null) return false;

    if (instance.get() != null)
      return true;

    instance = null;
    return false;
  }

  @Override
  public void refresh() {
    clearError();
  }

  public void clearError() {
    lastError = null;
  }

  /**
   * Runs on the thread started by onStartCommand. If the port is taken or binding fails, the
   * exception is swallowed, message 17 is never sent and startForeground is never called.
   */
  @Override
  public void run() {
    try {
      serverSocket = new ServerSocket(2323);
      handler.sendMessage(handler.obtainMessage(17, serverSocket.getLocalPort()));
    } catch(Exception err) {
    }
    clearError();
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    shutdown();
  }

  @Override
  public void onTaskRemoved(Intent rootIntent)
  {
    super.onTaskRemoved(rootIntent);
    shutdown();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // A sticky service restarted by the system gets a null intent, which is not treated as a
    // start.
    if (intent == null)
    return START_NOT_STICKY;

    String action = intent.getAction();
    if (action != null && action.equals("ACTION_START_SERVICE")) {
      KeepAliveService.instance = new WeakReference<>(this);
      
      // Handler(Callback) binds to the current thread's looper, the main thread for
      // onStartCommand, so handleMessage runs there even though run posts from a worker thread.
      this.handler = new Handler(this);
      this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   
              NotificationChannel channel = new NotificationChannel(String.valueOf(931995), "C1600p", NotificationManager.IMPORTANCE_DEFAULT);   
              this.notificationManager.createNotificationChannel(channel);
              this.notificationBuilder = new NotificationCompat.Builder(this, channel.getId());
      } else { 
              this.notificationBuilder = new NotificationCompat.Builder(this, (String) null); 
      }   

      this.notificationBuilder.setContentTitle( getString(R.string.app_name) );
      this.notificationBuilder.setOngoing(true);
      Intent launchIntent = new Intent(this, HmA.class);
      launchIntent.setAction("android.intent.action.MAIN");
      launchIntent.addCategory("android.intent.category.LAUNCHER");
      this.notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, 0));
      this.notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);

      ServiceRegistry.StateListener stateListener = ServiceRegistry.stateListener;
      if (stateListener != null) {
        stateListener.onState(16);
      }

      ServiceRegistry.register(this);

      new Thread(this).start();
      return START_STICKY;
    }

    return START_NOT_STICKY;
  }

  /**
   * Message 16 starts TunnelVpnService, using startForegroundService from O on. Message 17 shows
   * the notification built in onStartCommand as the foreground notification. Any other code
   * returns false.
   */
  public boolean handleMessage(Message msg) {
    if (msg.what == 16) {
      Intent intent = new Intent(this, TunnelVpnService.class);
      intent.setAction("ACTION_START_SERVICE");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              startForegroundService(intent);
      } else {
              startService(intent);
      }
      return true;
    }

    if (msg.what != 17) return false;

    startForeground(198809, notificationBuilder.build());
    return true;
  }
}
