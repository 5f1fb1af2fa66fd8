/*
 * Tracks transmit and receive byte totals reported over a local socket bound to the stat file.
 * Each connection must send 16 bytes, two little-endian longs, tx then rx; any value that differs
 * from the stored one updates totals and sets changed.
 */
package app.stats

import android.net.LocalSocket
import com.github.shadowsockssparkle.aidl.TrafficStats
import com.github.shadowsockssparkle.net.LocalSocketListener
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Listens to local socket for byte updates and keeps track of totals.
 */
class TrafficMonitor(statFile: File) {
    var changed = false
    var lastUpdateTime = 0L

    val socketListener: LocalSocketListener = object : LocalSocketListener("TrafficMonitor-" + statFile.name, statFile) {
        // total tx & rx
        private val buffer = ByteArray(16)
        private val byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
        override fun accept(socket: LocalSocket) {
            // A single read must fill all 16 bytes, or the report is rejected with an IOException.
            if (socket.inputStream.read(buffer) != buffer.size) throw IOException("Unexpected traffic stat length")
            val tx = byteBuffer.getLong(0)
            val rx = byteBuffer.getLong(8)
            if (totals.txTotal != tx) {
                totals.txTotal = tx
                changed = true
            }
            if (totals.rxTotal != rx) {
                totals.rxTotal = rx
                changed = true
            }
        }
    }

    val totals = TrafficStats()
    /**
     * Most recent traffic stats snapshot.
     */
    var snapshot = TrafficStats()

    /**
     * This runs after totals and snapshot are initialized, so accept never sees an uninitialized
     * totals.
     */
    init {
        socketListener.start()
    }
}
