package com.google.android.datatransport.cct.a;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Writes a NetworkConnectionInfo with both fields as enum names, mobileSubtype first. A null field
 * is left out rather than written as null.
 */
public final class NetworkConnectionInfoEncoder implements ObjectEncoder {

  @Override
  public void encode(Object value, Object context) throws EncodingException, IOException {
    // Both casts are unchecked, so any other argument types throw ClassCastException.
    final NetworkConnectionInfo networkConnectionInfo = (NetworkConnectionInfo) (value);
    final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) (context);
    zzy.zzb mobileSubtype = networkConnectionInfo.mobileSubtype;
    if (mobileSubtype != null) {
    objectEncoderContext.add("mobileSubtype", mobileSubtype.name());
    }
    zzy.zzc networkType = networkConnectionInfo.networkType;
    if (networkType != null) {
    objectEncoderContext.add("networkType", networkType.name());
    }

  }
  
}
