// Stand-in for the TCL box's BiMIptvService AIDL interface (a box vendor service): time, network, input source.
package com.tcl.matrix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface BiMIptvInterface extends IInterface {
    boolean setTime(long when) throws RemoteException;

    boolean setNetwork(int type, int operation) throws RemoteException;

    void setStorageInputSource() throws RemoteException;

    /**
     * There is no onTransact, so calls from another process go undispatched, unlike in generated
     * AIDL.
     */
    abstract class Stub extends Binder implements BiMIptvInterface {
        private static final String DESCRIPTOR = "com.tcl.matrix.aidl.BiMIptvInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // Only a service in this process answers: there is no remote TCL service here.
        public static BiMIptvInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof BiMIptvInterface ? (BiMIptvInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
