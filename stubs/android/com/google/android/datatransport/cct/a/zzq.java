// Stand-in for the Google datatransport CCT backend (not served): the client info base type.
package com.google.android.datatransport.cct.a;

public abstract class zzq {

    public enum zzb {
    }
}
