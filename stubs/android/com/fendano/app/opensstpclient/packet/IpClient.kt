// Stand-in for the SSTP engine's IP layer: sets up the tunnel, reports "connected" after a 2 s handshake, starts the service's timers.
package com.fendano.app.opensstpclient.packet

import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import com.fendano.app.opensstpclient.misc.LayerBridge
import com.fendano.app.service.MyService
import config.ServerConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.InetAddress
import kotlin.coroutines.resume

class IpClient(
    val builder: VpnService.Builder,
    val bridge: LayerBridge,
    val serverConfig: ServerConfig
) {
    lateinit var vpnService: MyService
    val coroutineJob: Job = Job()
    var tunFd: ParcelFileDescriptor? = null

    suspend fun run() {
        // establish() gives null (or throws) where the system has no VPN to give; the session goes on
        // without a tunnel then.
        try {
            tunFd = builder.setSession(serverConfig.host)
                .addAddress(InetAddress.getByAddress(byteArrayOf(10, 0, 0, 2)), 32)
                .addRoute(InetAddress.getByAddress(byteArrayOf(0, 0, 0, 0)), 0)
                .establish()
        } catch (e: Exception) {
            Log.w("IpClient", "no tunnel: $e")
        }
        // the handshake, on the main looper's clock as the other engines' stand-ins
        suspendCancellableCoroutine<Unit> { Handler(Looper.getMainLooper()).postDelayed({ it.resume(Unit) }, 2000) }
        val intent = Intent("foreveryone.BROADCAST_ACTION1").putExtra("status", "connected")
        vpnService.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE")
        vpnService.uptimeTimer.start()
        vpnService.trafficMonitor.start()
        awaitCancellation()
    }
}
