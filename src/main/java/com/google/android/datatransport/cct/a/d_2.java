package com.google.android.datatransport.cct.a;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Writes a b_2 with both fields as enum names, mobileSubtype first. A null field is left out
 * rather than written as null.
 */
public final class d_2 implements ObjectEncoder {

  @Override
  public void encode(Object o, Object o1) throws EncodingException, IOException {
    // Both casts are unchecked, so any other argument types throw ClassCastException.
    final b_2 networkConnectionInfo = (b_2) (o);
    final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) (o1);
    zzy.zzb mobileSubtype = networkConnectionInfo.b;
    if (mobileSubtype != null) {
    objectEncoderContext.add("mobileSubtype", mobileSubtype.name());
    }
    zzy.zzc networkType = networkConnectionInfo.a;
    if (networkType != null) {
    objectEncoderContext.add("networkType", networkType.name());
    }

  }
  
}
