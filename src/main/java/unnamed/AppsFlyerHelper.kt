package unnamed

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Ids the pay page's tracking parameters carry. */
object AppsFlyerHelper {
    fun getAppsFlyerId(context: Context): String = AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""

    /** The advertising id; "" when Play services can't give it (or on the main thread). */
    fun getAdvertisingId(context: Context): String = try {
        AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
    } catch (e: Exception) {
        AppLogger.d(e)
        ""
    }
}
