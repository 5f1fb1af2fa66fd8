// Stand-in for the SSTP engine's PPP layer: runs until cancelled.
package com.fendano.app.opensstpclient.packet

import com.fendano.app.opensstpclient.misc.LayerBridge
import config.ConnectionOptions
import config.ServerConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation

class PppClient(
    val lower: LayerBridge,
    val upper: LayerBridge,
    val serverConfig: ServerConfig,
    val options: ConnectionOptions
) {
    val scopeJob: Job = Job()

    suspend fun run() {
        awaitCancellation()
    }
}
