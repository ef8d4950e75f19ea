package unnamed

import android.content.Context

/** dp to px for the device's display density. DisplayUtils is the same helper. */
object DensityUtils {
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

typealias DisplayUtils = DensityUtils

/** This many dp in px, for the system display density. */
val Int.dp: Int get() = (this * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()
