// Stand-in for the Google datatransport CCT backend (not served): the network connection info base type.
package com.google.android.datatransport.cct.a;

public abstract class zzy {

    public enum zzb {
    }

    public enum zzc {
    }
}
