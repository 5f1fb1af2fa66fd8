// Stand-in for the SSTP engine's SSL layer: opens no socket, runs until cancelled.
package com.fendano.app.opensstpclient.packet

import android.net.VpnService
import com.fendano.app.opensstpclient.misc.LayerBridge
import config.ServerConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import java.net.Socket

class SslClient(
    val vpnService: VpnService,
    val bridge: LayerBridge,
    val serverConfig: ServerConfig,
    val test: Boolean
) {
    val coroutineJob: Job = Job()
    var socket: Socket? = null

    suspend fun run() {
        awaitCancellation()
    }
}
