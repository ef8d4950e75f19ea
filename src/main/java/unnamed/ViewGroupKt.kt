/*
 * Inflates a layout with this ViewGroup's context, as a child layout of this group.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate2(@LayoutRes layoutResId: Int): View {
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    // attachToRoot false gives the view layout params from this parent without adding it, so the
    // caller decides when to add it.
    return layoutInflater.inflate(layoutResId, this, false)
}
