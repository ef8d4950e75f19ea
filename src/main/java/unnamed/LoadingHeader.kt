/*
 * Builds a SmartRefreshLayout header at least 60dp tall holding a 30dp LoadingView. The view is
 * added once, when the header is created, and the refresh layout starts it through
 * onStartAnimator.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.obvinix.base.widget.progress.LoadingView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Pull-to-refresh header: the app's LoadingView spinner, centred, spinning while the list
 * refreshes.
 */
class LoadingHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    private val loadingView = LoadingView(context)

    init {
        val size = DensityUtils.dp2px(context, 30f)
        addView(loadingView, RelativeLayout.LayoutParams(size, size).apply { addRule(CENTER_IN_PARENT) })
        // SimpleComponent is a RelativeLayout, so CENTER_IN_PARENT keeps the spinner centred
        // within this minimum height.
        minimumHeight = DensityUtils.dp2px(context, 60f)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        loadingView.startAnimation()
    }
}
