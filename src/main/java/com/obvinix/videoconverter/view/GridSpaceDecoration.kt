package com.obvinix.videoconverter.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing (in dp) around the items of a grid of spanCount columns: the outer edges get the
 * full left/right spacing, and the gap between two columns is shared by both; the first row gets
 * top above it, every row gets bottom below it.
 */
class GridSpaceDecoration(
    private val spanCount: Int,
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        val density = view.resources.displayMetrics.density
        outRect.left = ((left - column * left / spanCount.toFloat()) * density).toInt()
        outRect.right = ((column + 1) * right / spanCount.toFloat() * density).toInt()
        if (position < spanCount) outRect.top = (top * density).toInt()
        outRect.bottom = (bottom * density).toInt()
    }
}
