package app.stats

import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.RemoteCallbackList
import com.github.shadowsockssparkle.aidl.TrafficCallback
import com.github.shadowsockssparkle.aidl.TrafficStats
import com.github.shadowsockssparkle.aidl.TrafficStatsStub
import com.github.shadowsockssparkle.bg.BaseService
import com.github.shadowsockssparkle.bg.ProxyService
import com.github.shadowsockssparkle.bg.TrafficUpdateTask
import com.github.shadowsockssparkle.utils.logException

/**
 * Manages the AIDL traffic callbacks of connected clients and schedules
 * traffic updates with a Handler.
 */
class TrafficCallbackManager(var service: ProxyService?) : TrafficStatsStub(), AutoCloseable {
    /**
     * Dead clients are also dropped from callbackTimes, so their interval no longer sets the
     * update rate.
     */
    val callbacks = object : RemoteCallbackList<TrafficCallback>() {
        override fun onCallbackDied(callback: TrafficCallback?, cookie: Any?) {
            super.onCallbackDied(callback, cookie)
            callback?.let { unregisterCallback(it) }
        }
    }

    // Update interval of each registered callback, keyed by its binder
    val callbackTimes = linkedMapOf<IBinder, Long>()
    val handler = Handler()

    /**
     * Falls back to "Idle" when there is no service, proxy or profile.
     */
    override fun getProfileName(): String = service?.proxy?.profile?.name ?: "Idle"

    /**
     * Uses the shortest registered interval, e.g. 1000 and 500 ms post after 500 ms. Posts nothing
     * when no callback is registered.
     */
    fun scheduleTrafficUpdate() {
        val task = TrafficUpdateTask(this, 0)
        val nextInterval = callbackTimes.values.minOrNull() ?: return
        handler.postDelayed(task, nextInterval)
    }

    /**
     * Registers a callback with its update interval in milliseconds. When the service is connected,
     * the callback immediately receives the current traffic stats.
     */
    override fun registerCallback(cb: TrafficCallback, interval: Long) {
        try {
            callbacks.register(cb)
            // Checked before the put so that only the first callback starts the schedule.
            val wasEmpty = callbackTimes.isEmpty()
            // put returns null only for a new binder. Registering again just changes the interval
            // and sends no immediate stats.
            if (callbackTimes.put(cb.asBinder(), interval) == null) {
                if (wasEmpty) scheduleTrafficUpdate()
                if (service?.state != BaseService.State.Connected) return
                val stats = TrafficStats()
                val proxy = service?.proxy ?: return
                val monitor = proxy.trafficMonitor
                val current = monitor?.snapshot
                val profileId = proxy.profile.id
                // The first update carries the active profile's id. The update under id 0 carries
                // the fresh stats plus the current snapshot.
                cb.trafficUpdated(profileId, current ?: stats)
                cb.trafficUpdated(0, if (current == null) stats else stats + current)
            }
        } catch (_: Exception) { }
    }
    override fun unregisterCallback(cb: TrafficCallback) {
        callbacks.unregister(cb)
        // Only a removal that empties the map cancels pending updates.
        if (callbackTimes.remove(cb.asBinder()) != null && callbackTimes.isEmpty()) {
            // Stop scheduling when no callbacks remain
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun broadcastToCallbacks(function: TrafficCallback.() -> Unit) {
        try {
            val count = callbacks.beginBroadcast()
            for (i in 0 until count) try {
                val item = callbacks.getBroadcastItem(i)
                item.function()
            } catch (_: DeadObjectException) { } catch (e: Exception) {   // an exception thrown in one callback shouldn't affect others
                logException(e)
            }
        } catch (_: Exception) { }
        callbacks.finishBroadcast()
    }

    override fun close() {
        // kill drops all callbacks and rejects later registrations. Pending handler tasks are then
        // removed so no update runs after close.
        callbacks.kill()
        handler.removeCallbacksAndMessages(null)
        service = null
    }
}
