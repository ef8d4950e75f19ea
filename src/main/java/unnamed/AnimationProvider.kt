/*
 * Supplies a default createAnimation that wraps the given adapter in a new BaseAnimation.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

interface AnimationProvider{
    fun createAnimation(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseAnimation {
        return BaseAnimation(baseQuickAdapter)
    }
}
