// Stand-in for the shadowsocks engine's helpers.
package com.github.shadowsockssparkle.utils

import android.util.Log

fun logException(t: Throwable) {
    Log.w("shadowsocks", t)
}
