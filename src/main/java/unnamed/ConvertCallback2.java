/*
 * Carries download-state updates across a Binder boundary. A caller holding an IBinder gets a
 * ConvertCallback2 from Stub.asInterface, and its Proxy flattens each DownloadData into a Parcel.
 * The receiving side extends Stub, whose onTransact rebuilds it and calls onDownloadState. The
 * descriptor, transaction code and parcel layout (a presence int, then the object when it is 1)
 * must match on both sides.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvinix.service.aidl.bean.DownloadData;

/**
 * Download-state callback from the ':mservice' process to the UI, written in the shape the AIDL
 * tool generates (oneway).
 */
public interface ConvertCallback2 extends IInterface {
    String DESCRIPTOR = "unnamed.ConvertCallback2";

    void onDownloadState(DownloadData data) throws RemoteException;

    abstract class Stub extends Binder implements ConvertCallback2 {
        static final int TRANSACTION_onDownloadState = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process yields the object itself, so no parceling happens; a binder
         * from another process is wrapped in a Proxy.
         */
        public static ConvertCallback2 asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ConvertCallback2) return (ConvertCallback2) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onDownloadState) {
                // The token is checked before the presence int is read; that int and the object
                // follow in the order Proxy writes them.
                data.enforceInterface(DESCRIPTOR);
                DownloadData arg = data.readInt() != 0 ? DownloadData.CREATOR.createFromParcel(data) : null;
                onDownloadState(arg);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ConvertCallback2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDownloadState(DownloadData value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (value != null) {
                        data.writeInt(1);
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A oneway transaction with no reply parcel returns at once, so failures
                    // inside the receiver's onDownloadState are not reported back here.
                    remote.transact(TRANSACTION_onDownloadState, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
