/*
 * Carries the download service's calls from the UI process into the service process and back. The
 * UI gets a handle through Stub.asInterface, which is a Proxy when the service lives in another
 * process. Each Proxy method writes DESCRIPTOR and its arguments into a Parcel, sends them under a
 * fixed transaction code and waits for the reply. In the service process, Stub.onTransact picks
 * the case by that code, reads the arguments back in the same order, calls the abstract method the
 * service implements and writes the result. Both sides must agree on the transaction codes, on the
 * argument order and on DESCRIPTOR. Callbacks cross as binders and are rebuilt on the receiving
 * side.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.obvinix.convert.bean.VideoConvertIndexRequest;
import com.obvinix.service.aidl.bean.DownloadRequest;
import com.obvinix.service.aidl.bean.DownloadRequestByQuality;
import com.obvinix.service.aidl.bean.ParseRequest;
import com.obvinix.service.aidl.bean.ParseResultV2;

/**
 * Binder interface of com.obvinix.service.DownloadService (the ':mservice' process), written in
 * the shape the AIDL tool generates: Stub on the service side, Proxy for the UI process.
 */
public interface IDownloadService extends IInterface {
    /**
     * Every Proxy call writes this as its interface token, and every Stub case checks it with
     * enforceInterface before reading arguments. A token that does not match makes
     * enforceInterface reject the call. The Stub also returns this string for
     * INTERFACE_TRANSACTION, so both processes must be built with the same value.
     */
    String DESCRIPTOR = "unnamed.IDownloadService";

    /**
     * The three methods that take a Parcelable request (startDownload, startDownloadByQuality,
     * parseVideo) send a null request as a 0 marker with no body. The Stub then passes null to the
     * implementation, so implementations must accept a null request.
     */
    int startDownload(DownloadRequest request) throws RemoteException;
    int startDownloadByQuality(DownloadRequestByQuality request) throws RemoteException;
    /**
     * The id-based queries come back as an int that the Proxy turns into a boolean: any value
     * other than 0 counts as true.
     */
    boolean isCompleted(int id) throws RemoteException;
    /**
     * Int arrays cross with their length first. A null array is sent as length -1 and arrives as
     * null, and an empty array arrives as a zero-length array.
     */
    void removeTasks(int[] ids) throws RemoteException;
    boolean isDownloading(int id) throws RemoteException;
    boolean isPaused(int id) throws RemoteException;
    void pauseAll() throws RemoteException;
    void resumeAll() throws RemoteException;
    void cancelTasks(int[] states) throws RemoteException;
    void cancelTask(int count) throws RemoteException;
    /**
     * The callback is sent as its binder and rebuilt in the service process through
     * ConvertCallback2.Stub.asInterface. The object the implementation receives can therefore be a
     * different object from the one the caller passed.
     */
    void registerCallback(ConvertCallback2 callback) throws RemoteException;
    void unregisterCallback(ConvertCallback2 callback) throws RemoteException;
    int submitUrl(String url) throws RemoteException;
    ParseResultV2 parseVideo(ParseRequest request) throws RemoteException;
    void submitConvertTasks(VideoConvertIndexRequest[] tasks) throws RemoteException;
    void registerStatusCallback(ConvertCallback callback) throws RemoteException;
    void unregisterStatusCallback(ConvertCallback callback) throws RemoteException;
    /**
     * A null flags array arrives as null through writeBooleanArray and createBooleanArray, the
     * same way the int arrays do. The implementation must handle a null array as well as one of
     * any length.
     */
    void setFlags(boolean[] flags) throws RemoteException;
    void reset() throws RemoteException;
    void hideNotification() throws RemoteException;
    void shutdown() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position in this list.
         * FIRST_CALL_TRANSACTION is 1, so startDownload is 1 and shutdown is 1 + 20 = 21.
         * Inserting or moving an entry shifts the codes of every entry after it. A Proxy and a
         * Stub built from different lists would then run the wrong method on the other side.
         */
        static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_startDownloadByQuality = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isCompleted = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_removeTasks = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isDownloading = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isPaused = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_pauseAll = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_resumeAll = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_cancelTasks = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_cancelTask = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_submitUrl = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_parseVideo = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_submitConvertTasks = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_registerStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_unregisterStatusCallback = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setFlags = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_hideNotification = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_shutdown = IBinder.FIRST_CALL_TRANSACTION + 20;

        public Stub() {
            // Registers this object under DESCRIPTOR. queryLocalInterface in the same process can
            // then find it, which lets asInterface skip parcels entirely.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadService asInterface(IBinder obj) {
            // A null binder gives a null handle, so callers must check the result before using it.
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder belongs to a Stub in the caller's own process, the Stub itself is
            // returned. Calls then run directly on the caller's thread, and arguments are shared
            // rather than parcelled.
            if (local instanceof IDownloadService) return (IDownloadService) local;
            // Otherwise the binder is remote, and each call goes through a new Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own Binder, so handing it out shares this very object.
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case follows the same order: check the token, read the arguments in the order
            // the Proxy wrote them, call the method, write the no-exception header, then write any
            // result. The Proxy reads the header before the result, so a result written before
            // writeNoException would be misread.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answered without enforceInterface, because the caller is asking which
                    // interface this is and sends no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is the presence marker the Proxy writes: 0 means the request
                    // was null, and anything else means a DownloadRequest body follows.
                    DownloadRequest _argrequest = data.readInt() != 0 ? DownloadRequest.CREATOR.createFromParcel(data) : null;
                    int _result = startDownload(_argrequest);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startDownloadByQuality: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadRequestByQuality _argrequest = data.readInt() != 0 ? DownloadRequestByQuality.CREATOR.createFromParcel(data) : null;
                    int _result = startDownloadByQuality(_argrequest);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    int _argid = data.readInt();
                    boolean _result = isCompleted(_argid);
                    reply.writeNoException();
                    // Booleans are written as 1 or 0, and the Proxy reads any value other than 0
                    // as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeTasks: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int array is read with its length prefix, so a null array from the
                    // caller arrives as null.
                    int[] _argids = data.createIntArray();
                    removeTasks(_argids);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDownloading: {
                    data.enforceInterface(DESCRIPTOR);
                    int _argid = data.readInt();
                    boolean _result = isDownloading(_argid);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    int _argid = data.readInt();
                    boolean _result = isPaused(_argid);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_pauseAll: {
                    data.enforceInterface(DESCRIPTOR);
                    pauseAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeAll: {
                    data.enforceInterface(DESCRIPTOR);
                    resumeAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelTasks: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _argstates = data.createIntArray();
                    cancelTasks(_argstates);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelTask: {
                    data.enforceInterface(DESCRIPTOR);
                    // A single int is read here. The name count is used as declared in the
                    // interface.
                    int _argcount = data.readInt();
                    cancelTask(_argcount);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a strong binder and is wrapped as a ConvertCallback2
                    // before it reaches the implementation.
                    ConvertCallback2 _argcallback = ConvertCallback2.Stub.asInterface(data.readStrongBinder());
                    registerCallback(_argcallback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ConvertCallback2 _argcallback = ConvertCallback2.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(_argcallback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the caller sent a null url, so submitUrl may
                    // receive null.
                    String _argurl = data.readString();
                    int _result = submitUrl(_argurl);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_parseVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    ParseRequest _argrequest = data.readInt() != 0 ? ParseRequest.CREATOR.createFromParcel(data) : null;
                    ParseResultV2 _result = parseVideo(_argrequest);
                    reply.writeNoException();
                    // A return Parcelable uses the same 1/0 presence marker as the arguments, so a
                    // null ParseResultV2 reaches the Proxy as null.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // return value, which some Parcelables use to release resources once
                        // written.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_submitConvertTasks: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray builds each element through the CREATOR. Each element
                    // carries its own presence marker, so null elements come back as null entries,
                    // and a null array comes back as null.
                    VideoConvertIndexRequest[] _argtasks = data.createTypedArray(VideoConvertIndexRequest.CREATOR);
                    submitConvertTasks(_argtasks);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ConvertCallback _argcallback = ConvertCallback.Stub.asInterface(data.readStrongBinder());
                    registerStatusCallback(_argcallback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ConvertCallback _argcallback = ConvertCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterStatusCallback(_argcallback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFlags: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the length-prefixed boolean array written by writeBooleanArray.
                    boolean[] _argflags = data.createBooleanArray();
                    setFlags(_argflags);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hideNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    hideNotification();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shutdown: {
                    data.enforceInterface(DESCRIPTOR);
                    shutdown();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder.onTransact. It handles the framework's
                    // own codes and returns false for the rest, which tells the caller the
                    // transaction was not understood.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Each method obtains a data Parcel and a reply Parcel from the pool and recycles both in
         * finally. This happens even when transact or readException throws, so a failed call does
         * not leak pooled parcels. The Proxy is the only holder of remote and does no locking, so
         * concurrent calls are made as separate binder transactions.
         */
        private static class Proxy implements IDownloadService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder so callers can pass it on or watch it for the
                // service's death.
                return remote;
            }

            @Override
            public int startDownload(DownloadRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token must be written first, because the Stub's enforceInterface reads
                    // it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous, so the calling thread waits until the
                    // service has run the method and written the reply. If the service process has
                    // died, transact throws a RemoteException.
                    remote.transact(TRANSACTION_startDownload, _data, _reply, 0);
                    // readException rethrows in this process an exception the service wrote into
                    // the reply header. It must run before the result is read, because the header
                    // comes first.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int startDownloadByQuality(DownloadRequestByQuality request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_startDownloadByQuality, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public boolean isCompleted(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    remote.transact(TRANSACTION_isCompleted, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds 1 or 0, and any value other than 0 is read as true.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public void removeTasks(int[] ids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeIntArray writes the length and then the elements, and writes -1 for a
                    // null array. The Stub's createIntArray undoes exactly this.
                    _data.writeIntArray(ids);
                    remote.transact(TRANSACTION_removeTasks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public boolean isDownloading(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    remote.transact(TRANSACTION_isDownloading, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public boolean isPaused(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    remote.transact(TRANSACTION_isPaused, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public void pauseAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pauseAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void resumeAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_resumeAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void cancelTasks(int[] states) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // cancelTasks sends its int array the same way as removeTasks. Only the
                    // transaction code tells the two calls apart.
                    _data.writeIntArray(states);
                    remote.transact(TRANSACTION_cancelTasks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void cancelTask(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int is sent as given, with no checking on this side.
                    _data.writeInt(count);
                    remote.transact(TRANSACTION_cancelTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void registerCallback(ConvertCallback2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder. Otherwise its binder is sent,
                    // and the service sees it as a remote object it can call back into.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void unregisterCallback(ConvertCallback2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public int submitUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString keeps null apart from the empty string, so the Stub can tell the
                    // two cases apart.
                    _data.writeString(url);
                    remote.transact(TRANSACTION_submitUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public ParseResultV2 parseVideo(ParseRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParseResultV2 _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_parseVideo, _data, _reply, 0);
                    _reply.readException();
                    // The reply's presence marker decides whether a ParseResultV2 body follows.
                    // With a 0 marker the Proxy returns null without reading further.
                    _result = _reply.readInt() != 0 ? ParseResultV2.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public void submitConvertTasks(VideoConvertIndexRequest[] tasks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray writes the length and then each element with its own marker.
                    // Flag 0 means the elements are written as ordinary arguments, not as return
                    // values.
                    _data.writeTypedArray(tasks, 0);
                    remote.transact(TRANSACTION_submitConvertTasks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void registerStatusCallback(ConvertCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Status callbacks use ConvertCallback rather than ConvertCallback2, and they
                    // travel the same way as the other callbacks.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerStatusCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void unregisterStatusCallback(ConvertCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterStatusCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void setFlags(boolean[] flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeBooleanArray encodes each flag as an int, so the Stub gets back an
                    // array of the same length with the same order.
                    _data.writeBooleanArray(flags);
                    remote.transact(TRANSACTION_setFlags, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void hideNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_hideNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void shutdown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // shutdown waits for its reply like the other calls, so any exception the
                    // service writes before returning is rethrown here. Once the service process
                    // is gone, later calls through this Proxy throw a RemoteException from
                    // transact.
                    remote.transact(TRANSACTION_shutdown, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
