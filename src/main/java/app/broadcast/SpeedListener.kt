/*
 * Relays each traffic-monitor speed sample as a broadcast carrying the formatted download and
 * upload rates.
 */
package app.broadcast

import android.content.Intent
import com.fendano.app.service.MyService
import com.greendao.bg.cores.TrafficMonitor

class SpeedListener(@JvmField val service: MyService) : TrafficMonitor.SpeedListener {
    override fun onSpeed(rxBytes: Long, txBytes: Long, rxString: String, txString: String) {
        try {
            val intent = Intent()
            intent.action = "foreveryone.BROADCAST_SPEED1"
            // Size extras are always "0", so only the speed strings vary; send failures are
            // printed, not thrown.
            intent.putExtra("downSize", "0")
            intent.putExtra("downSpeed", rxString)
            intent.putExtra("upSize", "0")
            intent.putExtra("upSpeed", txString)
            service.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
