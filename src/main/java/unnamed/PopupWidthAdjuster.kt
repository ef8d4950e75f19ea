/*
 * Gives every child of the popup view the width of its widest child, reading measuredWidth in a
 * first pass and then setting each child's layout width in a second.
 */
package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout

internal class PopupWidthAdjuster(private val popupView: ViewGroup) : Runnable {
    override fun run() {
        var width = 0
        val childCount = popupView.childCount
        for (i in 0 until childCount) {
            val v = popupView.getChildAt(i)
            width = maxOf(width, v.measuredWidth)
        }
        for (i in 0 until popupView.childCount) {
            val v = popupView.getChildAt(i)
            // Throws ClassCastException if a child's params aren't LinearLayout.LayoutParams.
            val params = v.layoutParams as LinearLayout.LayoutParams
            params.width = width
            v.layoutParams = params
        }
    }
}
