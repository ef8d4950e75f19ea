package unnamed

import android.content.Context

/**
 * The context of the ':mservice' process, where ConvertController runs.
 */
object App {
    val context: Context get() = ServiceApplication.instance
}
