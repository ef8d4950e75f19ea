/*
 * Logs analytics events that carry shared user dimensions: each log call takes a fresh common
 * bundle, puts its value under "item_category" and hands it to AnalyticsTracker.logEventWithValues
 * with the application. The login and purchase flags are process-wide state set by
 * updateAccountInfo, and they read false until it runs.
 */
package unnamed

import android.os.Bundle

object AnalyticsTracker2 {
    @JvmField
    var isLoggedIn = false
    @JvmField
    var hasPurchased = false
    @JvmField
    var hasPcPurchase = false

    fun logIntEvent(event: String, value: Int) {
        val bundle = commonBundle
        val application = ServiceApplication.instance
        bundle.putInt("item_category", value)
        AnalyticsTracker.logEventWithValues(application, event, bundle)
    }

    fun logStringEvent(event: String, value: String) {
        val bundle = commonBundle
        val application = ServiceApplication.instance
        bundle.putString("item_category", value)
        AnalyticsTracker.logEventWithValues(application, event, bundle)
    }

    /* 渠道 版本 登录状态 购买状态*/
    val commonBundle: Bundle
        get() {

            // Built anew on each access, so the latest flags appear and keys added by one event
            // never leak into another.
            val versionName =
                ServiceApplication.instance.applicationContext
                    .packageManager
                    .getPackageInfo(ServiceApplication.instance.packageName, 0)
                    .versionName
            val bundle = Bundle()
            bundle.putString("qudao", "Const.DIMENSION_CHANNEL_EVENT_NAME")
            bundle.putString("Version", versionName)
            bundle.putString("Login", if (isLoggedIn) "Yes" else "No")
            bundle.putString("Buy", if (hasPurchased) "Yes" else "No")
            // Login takes priority here: a logged-out user reports NoLogin whatever hasPcPurchase
            // holds.
            bundle.putString(
                "BuyPC",
                if (!isLoggedIn) "NoLogin" else if (!hasPcPurchase) "NO" else "Yes"
            )
            return bundle
        }

    fun updateAccountInfo(booleans: BooleanArray) {
        // Arrays shorter than three are logged and ignored, which leaves the previous flags
        // unchanged.
        if (booleans.size < 3) {
            Logger.h("updateAccountInfo: " + booleans.size)
            return
        }
        isLoggedIn = booleans[0]
        hasPurchased = booleans[1]
        hasPcPurchase = booleans[2]
    }
}
