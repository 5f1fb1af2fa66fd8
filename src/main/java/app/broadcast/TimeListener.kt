/*
 * Turns each uptime tick into a broadcast that only permission holders receive; when uptime is 3
 * and AdState.adShowing and AdState.disabled are both false, it also clears a stored loading flag.
 */
package app.broadcast

import android.content.Intent
import com.fendano.app.service.MyService
import com.greendao.bg.cores.UptimeTimer
import config.AppConfig
import adstate.AdState

class TimeListener(@JvmField val service: MyService) : UptimeTimer.UptimeListener {
    override fun onUptime(uptime: Long?) {
        val intent = Intent()
        intent.action = "foreveryone.BROADCAST_TIME1"
        intent.putExtra("uptime", uptime)
        // Both extras carry the same uptime value.
        intent.putExtra("remainingtime", uptime)

        if (!AdState.adShowing && !AdState.disabled) {
            if (uptime != null && uptime == 3L) {
                AppConfig.getPreferences().putBoolean("com.free.foreveryone.vpn_inter2_loading", false)
            }
            // Fails on a null uptime here
            uptime!!
        }

        // Only receivers holding ACCESS_NETWORK_STATE get this broadcast.
        service.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE")
    }
}
