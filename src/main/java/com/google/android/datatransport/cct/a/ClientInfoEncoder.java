package com.google.android.datatransport.cct.a;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Writes a ClientInfo as "clientType", using the enum name, and "androidClientInfo" as a nested
 * object. A null field is left out rather than written as null.
 */
public final class ClientInfoEncoder implements ObjectEncoder {

  @Override
  public void encode(Object value, Object context) throws EncodingException, IOException {
    // Both casts are unchecked, so any other argument types throw ClassCastException.
    final ClientInfo clientInfo = (ClientInfo) (value);
    final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) (context);
    zzq.zzb clientType = clientInfo.clientType;
    if (clientType != null) {
    objectEncoderContext.add("clientType", clientType.name());
    }
    zza androidClientInfo = clientInfo.androidClientInfo;
    if (androidClientInfo != null) {
    objectEncoderContext.add("androidClientInfo", androidClientInfo);
    }

  }
  
}
