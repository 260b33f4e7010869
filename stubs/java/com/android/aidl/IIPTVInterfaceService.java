// Stand-in for the Skyworth box's IPTV interface service AIDL (a box vendor service): ethernet switch.
package com.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIPTVInterfaceService extends IInterface {
    boolean setEthEnable(boolean enable) throws RemoteException;

    /**
     * There is no onTransact, so calls from another process go undispatched, unlike in generated
     * AIDL.
     */
    abstract class Stub extends Binder implements IIPTVInterfaceService {
        private static final String DESCRIPTOR = "com.android.aidl.IIPTVInterfaceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // Only a service in this process answers: there is no remote Skyworth service here.
        public static IIPTVInterfaceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IIPTVInterfaceService ? (IIPTVInterfaceService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
