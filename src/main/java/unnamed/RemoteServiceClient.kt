/*
 * Describes a client bound to a remote service. A Builder holding a Context is the only shown way
 * to get one. Each build() call creates a new RemoteServiceClientImpl, so callers must keep the
 * instance they register a callback with.
 */
package unnamed

import android.content.Context
import android.os.RemoteException

abstract class RemoteServiceClient {

    // =============================
    // Builder Class
    // =============================
    class Builder(private val mContext: Context) {
        fun build(): RemoteServiceClient {
            return RemoteServiceClientImpl(mContext)
        }
    }

    // =============================
    // Abstract Methods
    // =============================
    abstract fun disconnect()
    /**
     * Declares RemoteException for Java callers, which must catch it when the binder is
     * unavailable.
     */
    @Throws(RemoteException::class)
    abstract fun getBinder(): RemoteBinder
    abstract fun isConnected(): Boolean
    abstract fun registerCallback(callback: RemoteCallback)

    // =============================
    // Companion Object
    // =============================
    companion object {
        // Shortcut for Builder(context).
        fun createBuilder(context: Context): Builder {
            return Builder(context)
        }
    }
}
