package com.google.android.datatransport.cct.a;

/**
 * Immutable pair of clientType and androidClientInfo. Equality and hashing use both fields, and
 * either may be null.
 */
public final class a_2 extends zzq {
  public final zzq.zzb a;
  public final com.google.android.datatransport.cct.a.zza b;

  public a_2(zzq.zzb clientType, com.google.android.datatransport.cct.a.zza androidClientInfo) {
    this.a = clientType;
    this.b = androidClientInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof zzq) {
      a_2 that = (a_2) o;
      return ((this.a == null ? that.a == null : this.a.equals(that.a)))
           && ((this.b == null ? that.b == null : this.b.equals(that.b)));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XOR-ing its hash. A null field
    // counts as 0, and int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= (a == null) ? 0 : a.hashCode();
    h *= 1000003;
    h ^= (b == null) ? 0 : b.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ClientInfo{"
        + "clientType=" + a + ", "
        + "androidClientInfo=" + b
        + "}";
  }

}
