/*
 * Sends Firebase Analytics events with shared attribution and country parameters added. setup sets
 * the disabled flag, rebuilds commonParams from the referrer and logs app_open. logEvent copies
 * the caller's bundle and logs on a background coroutine, and logEventWithCategory delegates to
 * it. logEventWithValues logs on the calling thread into the caller's own bundle.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object  AnalyticsTracker {

    var disabled: Boolean = false

    val commonParams: MutableMap<String, String> = mutableMapOf()

    fun logEvent(context: Context?, event: String, mParams: Bundle) {
        // The checks run inside the coroutine, so disabled is read when the coroutine runs. An
        // empty event or a null context drops the event.
        CoroutineScope(Dispatchers.Default).launch {
            if (event.isNotEmpty() && context != null && !disabled) {
                val params = Bundle().apply {
                    this.putAll(mParams)
                }

                // Shared values are put last, so they override caller entries with the same key.
                for (entry in commonParams) {
                    params.putString(entry.key, entry.value)
                }
                FirebaseAnalytics.getInstance(context).logEvent(event, params)
            }
        }
    }

    fun logEventWithCategory(
        context: Context?,
        event: String,
        itemCategory: String,
        mParams: Bundle
    ) {
        mParams.putString("item_category", itemCategory)
        logEvent(context, event, mParams)
    }

    fun logEventWithValues(context: Context, event: String, values: Bundle) {
        if (disabled) return // Skip analytics tracking if disabled

        for (entry in commonParams) {
            values.putString(entry.key, entry.value)
        }

        FirebaseAnalytics.getInstance(context).logEvent(event, values)
    }

    fun setup(context: Context, referrer: Referrer?, disabled: Boolean) {
        this.disabled = disabled
        commonParams.clear()
        // A null referrer or an empty source both give "google-play". An empty term, content or
        // campaign stays empty.
        commonParams["source"] = referrer?.source?.takeIf { it.isNotEmpty() } ?: "google-play"
        commonParams["medium"] = referrer?.medium?.takeIf { it.isNotEmpty() } ?: "organic"
        commonParams["term"] = referrer?.term ?: ""
        commonParams["content"] = referrer?.content ?: ""
        commonParams["campaign"] = referrer?.campaign ?: ""
        commonParams["location"] = Locale.getDefault().country

        logEvent(context, "app_open", Bundle())
    }


}
