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
import coroutine.AppScope
import coroutine.CoroutineJob
import coroutine.DispatcherPool
import coroutine.ScopeJob
import jobs.awaitSuspend
import jobs.createFlow
import kotlin.coroutines.CoroutineContext
import launcher.launchCoroutine

class VpnClient (
    val vpnService: MyService
) : AppScope {
    lateinit var sslJob: CoroutineJob
    lateinit var sstpJob: CoroutineJob
    lateinit var pppJob: CoroutineJob
    lateinit var ipJob: CoroutineJob
    override val coroutineContext: CoroutineContext get() = DispatcherPool.background + coroutineJob

    val coroutineJob: ScopeJob = createFlow()

    val sslClient: SslClient
    val sstpClient: SstpClient
    val pppClient: PppClient
    val ipClient: IpClient

    init {
        val prefs = PreferenceManager.getDefaultSharedPreferences(vpnService.applicationContext)
        // Host, username and password must be stored; a missing one throws NullPointerException
        // here.
        val host = prefs.getString(PreferenceKey.HOST.value, null)!!
        val username = prefs.getString(PreferenceKey.USERNAME.value, null)!!
        val password = prefs.getString(PreferenceKey.PASSWORD.value, null)!!
        val serverConfig = ServerConfig(host, Credentials(username, password))
        // Each bridge joins two neighbouring layers: SSL to SSTP, SSTP to PPP, PPP to IP.
        val sslBridge = LayerBridge()
        val sstpBridge = LayerBridge()
        val pppBridge = LayerBridge()
        val options = ConnectionOptions()
        val builder = vpnService.Builder()
        // The TEST flag defaults to true when unset.
        sslClient = SslClient(vpnService, sslBridge, serverConfig,prefs.getBoolean(PreferenceKey.TEST.value,true))
        sstpClient = SstpClient(sslBridge, sstpBridge, serverConfig, options )
        pppClient = PppClient(sstpBridge, pppBridge, serverConfig , options)
        ipClient =IpClient(builder, pppBridge, serverConfig)
    }

    /**
     * Requires all four lateinit jobs to be set, else UninitializedPropertyAccessException is
     * thrown inside the cleanup coroutine.
     */
    fun close() {
        // Waits for every layer and its job before releasing the socket and the tunnel
        launchCoroutine(this) {
            sslClient.coroutineJob.awaitSuspend()
            sstpClient.scopeJob.awaitSuspend()
            pppClient.scopeJob.awaitSuspend()
            ipClient.coroutineJob.awaitSuspend()
            sslJob.awaitSuspend()
            sstpJob.awaitSuspend()
            pppJob.awaitSuspend()
            ipJob.awaitSuspend()
            Log.i(" >>> ","sslClient :: release()")
            sslClient.socket?.close()
            ipClient.tunFd?.close()
            vpnService.manager.stop()
            vpnService.holder.stop()
        }
        // Runs at once, without waiting for the launched cleanup above.
        vpnService.stopForeground(true)
    }

    /**
     * Any exception from a layer stops the whole service, and onDestroy then closes this client.
     */
    fun launchJob(f: suspend () -> Unit): CoroutineJob {
        return launchCoroutine(this) {
            try {
                f()
            } catch (e: Exception) {
                vpnService.stopSelf()
            }
        }
    }
}
