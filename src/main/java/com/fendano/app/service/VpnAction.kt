/*
 * Intent action strings; MyService checks only DISCONNECT, and anything else connects.
 */
package com.fendano.app.service

enum class VpnAction(val value: String) {
    ACTION_CONNECT("foreveryonevpn_proto2.START"),
    ACTION_DISCONNECT("foreveryonevpn_proto2.STOP")
}
