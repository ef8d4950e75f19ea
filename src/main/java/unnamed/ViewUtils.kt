package unnamed

import android.view.View
import android.view.ViewGroup

/*
 * Status-bar offsets: on a tall status bar the screens push a view down by a few px, through its
 * top margin or, for the padding names, its top padding. The other names below are the same two
 * operations.
 */

fun View.addTopMargin(px: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin += px
    layoutParams = params
}

fun adjustTopPadding(view: View, px: Int) =
    view.setPadding(view.paddingLeft, view.paddingTop + px, view.paddingRight, view.paddingBottom)

fun View.setTopPadding(px: Int) = adjustTopPadding(this, px)
fun View.setTopOffset(px: Int) = addTopMargin(px)
fun View.adjustTopSpacing(px: Int) = addTopMargin(px)
fun View.applyTopOffset(px: Int) = addTopMargin(px)
fun View.shiftDown(px: Int) = addTopMargin(px)
fun View.shiftTop(px: Int) = addTopMargin(px)

object ViewUtils {
    fun adjustTopMargin(view: View, px: Int) = view.addTopMargin(px)
    fun adjustPosition(view: View, px: Int) = view.addTopMargin(px)
    fun adjustTopPadding(view: View, px: Int) = unnamed.adjustTopPadding(view, px)
    fun applyTopOffset(view: View, px: Int) = view.addTopMargin(px)
    fun shift(view: View, px: Int) = view.addTopMargin(px)
}

typealias ViewScroller = ViewUtils
typealias ViewAnimations = ViewUtils
