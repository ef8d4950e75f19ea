package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * Tab view with a red point that marks news on its page. bindLayout inflates the tab's layout
 * into this view; the view with the given id is the red point.
 */
class TabBadgeView(context: Context) : FrameLayout(context) {

    private var redPoint: View? = null

    fun bindLayout(@LayoutRes layoutId: Int, @IdRes redPointId: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)
        redPoint = findViewById(redPointId)
    }

    fun setRedPoint(show: Boolean) {
        redPoint?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
