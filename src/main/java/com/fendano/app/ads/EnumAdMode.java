/*
 * Enumerates five ad modes, one constant per ad network option.
 */
package com.fendano.app.ads;

public enum EnumAdMode {
    ADMOB,
    FACEBOOK,
    MAX,
    IRON,
    VUNGLE
}
