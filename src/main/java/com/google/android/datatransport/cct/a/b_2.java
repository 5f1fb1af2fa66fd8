package com.google.android.datatransport.cct.a;

/**
 * Immutable pair of networkType and mobileSubtype. Equality and hashing use both fields, and
 * either may be null.
 */
public final class b_2 extends zzy {
  public final zzy.zzc a;
  public final zzy.zzb b;

  public b_2(zzy.zzc networkType, zzy.zzb mobileSubtype) {
    this.a = networkType;
    this.b = mobileSubtype;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof zzy) {
      b_2 that = (b_2) o;
      return ((this.a == null ? that.a == null : this.a.equals(that.a)))
           && ((this.b == null ? that.b == null : this.b.equals(that.b)));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example with both fields null: h = 1000003 * 1000003 = 1000006000009, which wraps to
    // -721379959 as an int.
    int h = 1;
    h *= 1000003;
    h ^= (a == null) ? 0 : a.hashCode();
    h *= 1000003;
    h ^= (b == null) ? 0 : b.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{"
        + "networkType=" + a + ", "
        + "mobileSubtype=" + b
        + "}";
  }

}
