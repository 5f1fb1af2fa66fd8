// Stand-in for the OpenVPN engine's service interface (same process, no marshalling).
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {

    /**
     * Stops the engine; true when it was told to stop.
     */
    boolean a(boolean replaceConnection) throws RemoteException;

    abstract class a_3 extends Binder implements a_2 {
        public static final String DESCRIPTOR = "de.blinkt.openvpn.core.a_2";

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Null for a null binder or one that is not the engine's.
         */
        public static a_2 b(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof a_2 ? (a_2) local : null;
        }
    }
}
