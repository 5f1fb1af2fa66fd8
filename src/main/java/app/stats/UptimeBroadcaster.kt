package app.stats

import android.content.Intent
import com.github.shadowsockssparkle.bg.LocalVPNService
import com.greendao.bg.cores.UptimeTimer
import timer.UptimeNotifier
import ads.AdState

class UptimeBroadcaster(val owner: Any) : UptimeTimer.UptimeListener, UptimeNotifier.UptimeListener {

    override fun onUptime(uptime: Long) {
        (owner as LocalVPNService)
        val bi = Intent()
        bi.action = "foreveryone.BROADCAST_TIME"
        bi.putExtra("uptime", uptime)
        owner.sendBroadcast(bi)

        if (!(AdState.timerPaused || AdState.timerDisabled)) {
            try {
                // Runs only while the timer is neither paused nor disabled. toInt truncates values
                // beyond the Int range.
                owner.handleUptime(uptime.toInt())
            } catch (e: InterruptedException) {
            }
        }
    }
}
