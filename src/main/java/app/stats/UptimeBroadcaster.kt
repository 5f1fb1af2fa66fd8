/*
 * Sends an intent with each uptime tick and passes the tick to the VPN service while no ad is
 * showing and ads are enabled.
 */
package app.stats

import android.content.Intent
import com.github.shadowsockssparkle.bg.LocalVPNService
import com.greendao.bg.cores.UptimeTimer
import adstate.AdState

class UptimeBroadcaster(val owner: Any) : UptimeTimer.UptimeListener {

    override fun onUptime(uptime: Long) {
        (owner as LocalVPNService)
        // The cast above requires owner to be a LocalVPNService, throwing otherwise, and
        // smart-casts it for the calls below.
        val intent = Intent()
        intent.action = "foreveryone.BROADCAST_TIME"
        intent.putExtra("uptime", uptime)
        owner.sendBroadcast(intent)

        if (!(AdState.adShowing || AdState.disabled)) {
            try {
                owner.handleUptime(uptime.toInt())
            } catch (e: InterruptedException) {
            }
        }
    }
}
