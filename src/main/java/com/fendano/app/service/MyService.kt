/*
 * Runs the VPN as a foreground service that either tears down or restarts a layered tunnel client,
 * depending on the intent action. A start closes any existing VpnClient and posts the ongoing
 * notification. It then attaches uptime and speed listeners and records the start time. Last, it
 * builds a new VpnClient and launches its SSL, SSTP, PPP and IP layers as separate coroutines. The
 * timer and monitor fields are stopped later by VpnClient.close.
 */
package com.fendano.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.util.Log
import com.greendao.bg.cores.TrafficMonitor
import com.greendao.bg.cores.UptimeTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import app.broadcast.SpeedListener
import app.broadcast.TimeListener
import androidx.core.app.NotificationCompat
import settings.AppSettings

class MyService : VpnService(), CoroutineScope {
    var client: VpnClient? = null
    /**
     * close only launches the teardown on the client's own scope, so this returns before the
     * layers have stopped.
     */
    override fun onDestroy() { client?.close() }
    val job: Job = Job()
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO + job
    val channelId="com.free.foreveryone.vpn";val channelName="Channel Two";
    val uptimeListener : UptimeTimer.UptimeListener = TimeListener(this)
    val speedListener : TrafficMonitor.SpeedListener = SpeedListener(this)
    val uptimeTimer: UptimeTimer = UptimeTimer()
    val trafficMonitor: TrafficMonitor = TrafficMonitor()
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or null action compares the string against false, which never matches, so
        // such a restart takes the connect path.
        val isDisconnect = VpnAction.ACTION_DISCONNECT.value == (intent?.action ?: false)
        return if (isDisconnect) {
            client?.close()
            Service.START_NOT_STICKY
        } else {
            // Ends any earlier session before a new one is built, so a second connect does not
            // leave two clients running.
            client?.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
            }
            val notificationBuilder = NotificationCompat.Builder(this, channelId).also {
                it.setSmallIcon(android.R.drawable.ic_secure)
                it.setContentTitle("Sparkle VPN")
                it.setOngoing(true)
                it.setPriority(NotificationCompat.PRIORITY_DEFAULT)}
            startForeground(8466504,notificationBuilder.build())
            uptimeTimer.setListener(uptimeListener)
            trafficMonitor.listener = null
            trafficMonitor.listener = speedListener
            AppSettings.setFirstStartTime(System.currentTimeMillis())
            VpnClient(this).also {
                Log.i(" >>> ","## launch sslClient::run")
                it.sslJob = it.launchJob(it.sslClient::run)
                Log.i(" >>> ","## launch sstpClient::run")
                it.sstpJob = it.launchJob(it.sstpClient::run)
                Log.i(" >>> ","## launch pppClient::run")
                it.pppJob = it.launchJob(it.pppClient::run)
                // ipClient is given the service before its job is launched, so the service is set
                // when run begins.
                it.ipClient.vpnService = this
                it.ipJob = it.launchJob(it.ipClient::run)
                client = it
            }
            Service.START_STICKY
        }
    }
}
