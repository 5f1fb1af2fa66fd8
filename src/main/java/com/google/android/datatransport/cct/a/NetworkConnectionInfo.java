/*
 * Immutable network type and mobile subtype pair, read by NetworkConnectionInfoEncoder and
 * compared, hashed and printed by both fields, so equal fields mean equal values.
 */
package com.google.android.datatransport.cct.a;

public final class NetworkConnectionInfo extends zzy {
  public final zzy.zzc networkType;
  public final zzy.zzb mobileSubtype;

  public NetworkConnectionInfo(zzy.zzc networkType, zzy.zzb mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof zzy) {
      NetworkConnectionInfo that = (NetworkConnectionInfo) o;
      // Each field matches only when both are null or equals agrees.
      return ((this.networkType == null ? that.networkType == null : this.networkType.equals(that.networkType)))
           && ((this.mobileSubtype == null ? that.mobileSubtype == null : this.mobileSubtype.equals(that.mobileSubtype)));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same 1000003 multiply-then-XOR fold as ClientInfo, null adding 0; networkType's hash is
    // multiplied by 1000003 once afterwards, mobileSubtype's not at all.
    int h = 1;
    h *= 1000003;
    h ^= (networkType == null) ? 0 : networkType.hashCode();
    h *= 1000003;
    h ^= (mobileSubtype == null) ? 0 : mobileSubtype.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{"
        + "networkType=" + networkType + ", "
        + "mobileSubtype=" + mobileSubtype
        + "}";
  }

}
