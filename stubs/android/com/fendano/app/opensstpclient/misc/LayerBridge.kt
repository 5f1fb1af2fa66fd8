// Stand-in for the SSTP engine's link between two neighbouring layers (no SSTP protocol here).
package com.fendano.app.opensstpclient.misc

class LayerBridge
