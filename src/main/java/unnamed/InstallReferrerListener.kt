/*
 * Callback pair for a referrer setup finishing with an Int result, or for its service
 * disconnecting.
 */
package unnamed

interface InstallReferrerListener {
    fun onGetAppsReferrerSetupFinished(result: Int)
    fun onGetAppsServiceDisconnected()
}
