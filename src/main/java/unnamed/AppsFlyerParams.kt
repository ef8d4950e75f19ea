/*
 * Builds a query-string fragment that starts with "&" so it can be appended to an existing URL. It
 * combines the AppsFlyer and advertising IDs and the package name with fixed type, sid, pid and
 * version values.
 */
package unnamed

import android.content.Context

object AppsFlyerParams {

    fun buildTrackingParams(context: Context): String {
        val appsFlyerId = AppsFlyerHelper.getAppsFlyerId(context)
        val advertisingId = AppsFlyerHelper.getAdvertisingId(context)
        val packageName = context.packageName

        return "&rf[type]=2" +
                "&rf[sid]=134" +
                "&rf[appsflyer_id]=$appsFlyerId" +
                "&rf[app_version_name]=2.3.0" +
                "&rf[package_name]=$packageName" +
                "&rf[pid]=8382" +
                "&rf[advertising_id]=$advertisingId"
    }
}
