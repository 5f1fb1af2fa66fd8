// Stand-in for the SSTP engine's preference keys (no SSTP protocol here).
package com.fendano.app.opensstpclient

enum class PreferenceKey(val value: String) {
    HOST("HOST"),
    USERNAME("USERNAME"),
    PASSWORD("PASSWORD"),
    TEST("TEST")
}
