package com.google.android.datatransport.cct.a;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Writes an a_2 as "clientType", using the enum name, and "androidClientInfo" as a nested object.
 * A null field is left out rather than written as null.
 */
public final class c_2 implements ObjectEncoder {

  @Override
  public void encode(Object o, Object o1) throws EncodingException, IOException {
    // Both casts are unchecked, so any other argument types throw ClassCastException.
    final a_2 clientInfo = (a_2) (o);
    final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) (o1);
    zzq.zzb clientType = clientInfo.a;
    if (clientType != null) {
    objectEncoderContext.add("clientType", clientType.name());
    }
    zza androidClientInfo = clientInfo.b;
    if (androidClientInfo != null) {
    objectEncoderContext.add("androidClientInfo", androidClientInfo);
    }

  }
  
}
