package unnamed

import android.content.Context
import android.os.Handler
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * Connection to Google Play's install-referrer service, opened once at start-up. Listeners get
 * the connection status (an InstallReferrerClient.InstallReferrerResponse code).
 */
object PlayerManager {
    private var client: InstallReferrerClient? = null
    private var lastStatus: Int? = null
    private val listeners = mutableListOf<Pair<Handler?, (Int) -> Unit>>()

    @Synchronized
    fun initialize(context: Context) {
        if (client != null) return
        val referrerClient = InstallReferrerClient.newBuilder(context.applicationContext).build()
        client = referrerClient
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                dispatch(responseCode)
            }

            override fun onInstallReferrerServiceDisconnected() {
                dispatch(InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED)
            }
        })
    }

    /**
     * With replay, a status that already arrived is given to the listener at once. A handler
     * makes the listener run on its thread.
     */
    @Synchronized
    fun registerListener(context: Context, replay: Boolean, handler: Handler?, listener: (Int) -> Unit) {
        listeners.add(handler to listener)
        val status = lastStatus
        if (replay && status != null) {
            deliver(handler, listener, status)
        }
    }

    @Synchronized
    private fun dispatch(status: Int) {
        lastStatus = status
        for ((handler, listener) in listeners) {
            deliver(handler, listener, status)
        }
    }

    private fun deliver(handler: Handler?, listener: (Int) -> Unit, status: Int) {
        if (handler == null) listener(status) else handler.post { listener(status) }
    }
}
