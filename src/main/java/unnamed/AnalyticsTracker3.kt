/*
 * Sends analytics events through AnalyticsTracker, each with a bundle of channel, version and
 * account-state entries that buildCommonBundle builds fresh for every call. The int and string
 * variants put their value under "item_category" inside that bundle. logEvent instead passes its
 * value to AnalyticsTracker as a separate argument.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.obvinix.videoconverter.DownloaderApp

object AnalyticsTracker3 {
    val instance: AnalyticsTracker3 get() = this

    fun logEvent(context: Context?, event: String, value: String) {
        val application = DownloaderApp.application
        val bundle: Bundle = buildCommonBundle()

        AnalyticsTracker.logEventWithCategory(
            application,
            event,
            value,
            bundle
        )
    }

    /**
     * 打印整数值的事件信息
     */
    fun logIntEvent(event: String, value: Int) {
        val bundle = buildCommonBundle()
        bundle.putInt("item_category", value)

        AnalyticsTracker.logEventWithValues(
            DownloaderApp.application,
            event,
            bundle
        )
    }

    /**
     * 打印字符串值的事件信息
     */
    fun logStringEvent(event: String, value: String) {
        val bundle = buildCommonBundle()
        bundle.putString("item_category", value)

        AnalyticsTracker.logEventWithValues(
            DownloaderApp.application,
            event,
            bundle
        )
    }

    /**
     * 构建通用的 Bundle，包含渠道、版本、购买状态、登录状态等信息
     */
    fun buildCommonBundle(): Bundle {
        // A new Bundle on every call, so keys a caller adds never leak into other events.
        val bundle = Bundle()
        bundle.putString("qudao", "SEO")
        bundle.putString("Version", "2.3.0")
        // "Yes" only when an account exists and its isPermissionValid is true; a missing account
        // gives "No".
        bundle.putString(
            "Buy",
            if (AccountManagerHolder.loginModel.accountModel?.isPermissionValid == true) "Yes" else "No"
        )
        bundle.putString(
            "Login",
            if (AccountManagerHolder.loginModel.accountModel != null) "Yes" else "No"
        )
        // Three outcomes: no account gives "NoLogin", otherwise loginModel.isValid picks "Yes" or
        // "NO".
        bundle.putString(
            "BuyPC",
            if (AccountManagerHolder.loginModel.accountModel == null) "NoLogin"
            else if (AccountManagerHolder.loginModel.isValid) "Yes"
            else "NO"
        )
        return bundle
    }

}
