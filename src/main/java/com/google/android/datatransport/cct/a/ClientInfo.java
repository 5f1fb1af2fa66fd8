/*
 * Immutable pair of client type and Android client info whose equals, hashCode and toString all go
 * by both fields, so instances with equal fields act as one value.
 */
package com.google.android.datatransport.cct.a;

public final class ClientInfo extends zzq {
  public final zzq.zzb clientType;
  public final com.google.android.datatransport.cct.a.zza androidClientInfo;

  public ClientInfo(zzq.zzb clientType, com.google.android.datatransport.cct.a.zza androidClientInfo) {
    this.clientType = clientType;
    this.androidClientInfo = androidClientInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Null-aware match per field: two nulls are equal.
    if (o instanceof zzq) {
      ClientInfo that = (ClientInfo) o;
      return ((this.clientType == null ? that.clientType == null : this.clientType.equals(that.clientType)))
           && ((this.androidClientInfo == null ? that.androidClientInfo == null : this.androidClientInfo.equals(that.androidClientInfo)));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 then XORs in each field's hash, 0 for null; both fields null give
    // 1000003 squared wrapped to int, -721379959.
    int h = 1;
    h *= 1000003;
    h ^= (clientType == null) ? 0 : clientType.hashCode();
    h *= 1000003;
    h ^= (androidClientInfo == null) ? 0 : androidClientInfo.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ClientInfo{"
        + "clientType=" + clientType + ", "
        + "androidClientInfo=" + androidClientInfo
        + "}";
  }

}
