// Stand-in for the shadowsocks engine's traffic totals.
package com.github.shadowsockssparkle.aidl

class TrafficStats(var txTotal: Long = 0L, var rxTotal: Long = 0L) {
    operator fun plus(other: TrafficStats) = TrafficStats(txTotal + other.txTotal, rxTotal + other.rxTotal)
}
