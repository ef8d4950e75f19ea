/*
 * Turns a layout-parameter value into a MeasureSpec: WRAP_CONTENT becomes UNSPECIFIED and every
 * other value becomes EXACTLY, with the size taken from the value's size bits. The object forwards
 * to the same function.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

fun toMeasureSpec(param: Int): Int {
    var mode = View.MeasureSpec.EXACTLY
    when (param) {
        ViewGroup.LayoutParams.WRAP_CONTENT -> mode = View.MeasureSpec.UNSPECIFIED
        ViewGroup.LayoutParams.MATCH_PARENT -> mode = View.MeasureSpec.EXACTLY
        else -> mode = View.MeasureSpec.EXACTLY
    }
    return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(param), mode)
}

/** Callers that write MeasureSpecUtil.toMeasureSpec reach the function above. */
object MeasureSpecUtil { fun toMeasureSpec(param: Int): Int = unnamed.toMeasureSpec(param) }
