/*
 * Carries conversion progress across a Binder boundary. A caller holding an IBinder gets a
 * ConvertCallback from Stub.asInterface, and its Proxy flattens each ConvertProgressData into a
 * Parcel. The receiving side extends Stub, whose onTransact rebuilds the object and calls
 * onProgress. Both sides must agree on the descriptor, the transaction code and the parcel layout:
 * a presence int, then the object when that int is 1.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvinix.convert.bean.ConvertProgressData;

/**
 * Conversion-progress callback from the ':mservice' process to the UI, written in the shape the AIDL
 * tool generates (oneway).
 */
public interface ConvertCallback extends IInterface {
    String DESCRIPTOR = "unnamed.ConvertCallback";

    void onProgress(ConvertProgressData data) throws RemoteException;

    abstract class Stub extends Binder implements ConvertCallback {
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, the object itself is returned and calls skip
         * parceling; only a binder from another process is wrapped in a Proxy.
         */
        public static ConvertCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ConvertCallback) return (ConvertCallback) local;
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
            if (code == TRANSACTION_onProgress) {
                // enforceInterface rejects a parcel whose token differs from DESCRIPTOR, and the
                // int read next must follow it, mirroring the order Proxy writes.
                data.enforceInterface(DESCRIPTOR);
                ConvertProgressData arg = data.readInt() != 0 ? ConvertProgressData.CREATOR.createFromParcel(data) : null;
                onProgress(arg);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ConvertCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(ConvertProgressData value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (value != null) {
                        data.writeInt(1);
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply returns without waiting for the receiver, so
                    // an exception thrown by the receiver's onProgress does not reach this caller.
                    remote.transact(TRANSACTION_onProgress, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
