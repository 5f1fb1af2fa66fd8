/*
 * Runnable that swaps the service's previous toast for a new short one showing the VPN profile
 * name, then the given message.
 */
package app.stats

import android.widget.Toast
import com.github.shadowsockssparkle.bg.LocalVPNService
import java.util.Locale

class ToastMessageTask(private val service: LocalVPNService, private val message: String) : Runnable {

    override fun run() {
        // Cancelling the stored toast first leaves only the newest message on screen.
        if (service.lastToast != null) {
            service.lastToast?.cancel()
        }

        val locale = Locale.getDefault()
        val text = String.format(
            locale, "%s - %s",
            service.vpnProfile?.name, message
        )

        service.lastToast = Toast.makeText(
            service.baseContext, text, Toast.LENGTH_SHORT
        )
        service.lastToast?.show()
    }
}
