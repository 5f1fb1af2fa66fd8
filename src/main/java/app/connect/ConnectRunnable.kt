/*
 * Starts a VPN connection for one server profile. It broadcasts a connecting status and saves the
 * host and credentials to the default preferences. It then either starts the VPN service or asks
 * the user for VPN consent.
 */
package app.connect

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.preference.PreferenceManager
import app.config.Server
import com.fendano.app.opensstpclient.PreferenceKey
import com.fendano.app.service.MyService
import com.fendano.app.service.VpnAction
import settings.AppSettings

open class ConnectRunnable(
    @JvmField val owner: MainHandlerHolder,
    @JvmField val profile: Server
) : Runnable {
    override fun run() {
        // When connecting is not allowed, nothing is broadcast or saved.
        if (!AppSettings.canConnect) return

        val statusIntent = Intent()
        statusIntent.action = "foreveryone.BROADCAST_ACTION1"
        statusIntent.putExtra("status", "connecting")
        owner.activity.sendBroadcast(statusIntent, "android.permission.ACCESS_NETWORK_STATE")

        val activity: Activity = owner.activity
        val host: String = profile.ipAddress
        val name: String = profile.sstpUsername
        val pwd: String = profile.sstpPassword
        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit()
            .putString(PreferenceKey.HOST.value, host)
            .putString(PreferenceKey.USERNAME.value, name)
            .putString(PreferenceKey.PASSWORD.value, pwd)
            .putBoolean(PreferenceKey.TEST.value, true)
            .apply()

        // prepare returns null once consent is already granted; otherwise the returned intent
        // opens the system consent dialog.
        val intent = VpnService.prepare(activity)
        if (intent == null) {
            val serviceIntent = Intent(activity, MyService::class.java)
                .setAction(VpnAction.ACTION_CONNECT.value)
            // From Android O on, startForegroundService is used, so the service must promote
            // itself to the foreground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(serviceIntent)
            } else {
                activity.startService(serviceIntent)
            }
        } else {
            // The consent result returns to the activity's onActivityResult with request code
            // 10123.
            activity.startActivityForResult(intent, 10123)
        }
    }
}
