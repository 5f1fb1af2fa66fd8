/*
 * Builds and owns one VPN session as a stack of four layer clients (SSL, SSTP, PPP and IP),
 * chained by LayerBridge instances so that each layer shares a bridge with the layer below it. The
 * constructor reads the host and credentials from default shared preferences and wires the stack.
 * MyService then assigns the four lateinit jobs through launchJob. close cancels the layers and
 * their jobs in order on this client's IO scope, then releases the socket and tunnel descriptor
 * and stops the service's timer and monitor.
 */
package com.fendano.app.service

import android.preference.PreferenceManager
import android.util.Log
import com.fendano.app.opensstpclient.PreferenceKey
import com.fendano.app.opensstpclient.misc.LayerBridge
import com.fendano.app.opensstpclient.packet.IpClient
import com.fendano.app.opensstpclient.packet.PppClient
import com.fendano.app.opensstpclient.packet.SslClient
import com.fendano.app.opensstpclient.packet.SstpClient
import config.ConnectionOptions
import config.Credentials
import config.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class VpnClient (
    val vpnService: MyService
) : CoroutineScope {
    lateinit var sslJob: Job
    lateinit var sstpJob: Job
    lateinit var pppJob: Job
    lateinit var ipJob: Job
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO + coroutineJob

    val coroutineJob: Job = Job()

    val sslClient: SslClient
    val sstpClient: SstpClient
    val pppClient: PppClient
    val ipClient: IpClient

    init {
        val prefs = PreferenceManager.getDefaultSharedPreferences(vpnService.applicationContext)
        // If host, username or password is missing, !! throws here, so the client is never built
        // and no job starts.
        val host = prefs.getString(PreferenceKey.HOST.value, null)!!
        val username = prefs.getString(PreferenceKey.USERNAME.value, null)!!
        val password = prefs.getString(PreferenceKey.PASSWORD.value, null)!!
        val serverConfig = ServerConfig(host, Credentials(username, password))
        val sslBridge = LayerBridge()
        val sstpBridge = LayerBridge()
        val pppBridge = LayerBridge()
        val options = ConnectionOptions()
        val builder = vpnService.Builder()
        // The TEST preference defaults to true when unset.
        sslClient = SslClient(vpnService, sslBridge, serverConfig,prefs.getBoolean(PreferenceKey.TEST.value,true))
        sstpClient = SstpClient(sslBridge, sstpBridge, serverConfig, options )
        pppClient = PppClient(sstpBridge, pppBridge, serverConfig , options)
        ipClient =IpClient(builder, pppBridge, serverConfig)
    }

    fun close() {
        // Cancels every layer and its job, and waits for each to end, before releasing the socket
        // and the tunnel
        launch {
            sslClient.coroutineJob.cancelAndJoin()
            sstpClient.scopeJob.cancelAndJoin()
            pppClient.scopeJob.cancelAndJoin()
            ipClient.coroutineJob.cancelAndJoin()
            sslJob.cancelAndJoin()
            sstpJob.cancelAndJoin()
            pppJob.cancelAndJoin()
            ipJob.cancelAndJoin()
            Log.i(" >>> ","sslClient :: release()")
            sslClient.socket?.close()
            ipClient.tunFd?.close()
            vpnService.uptimeTimer.stop()
            vpnService.trafficMonitor.stop()
        }
        // Runs at once, without waiting for the launched teardown above to finish.
        vpnService.stopForeground(true)
    }

    fun launchJob(block: suspend () -> Unit): Job {
        return launch {
            try {
                block()
            } catch (e: Exception) {
                vpnService.stopSelf()
            }
        }
    }
}
