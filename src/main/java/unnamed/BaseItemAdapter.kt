/*
 * Base for item delegates that create and bind view holders and receive click, attach and recycle
 * callbacks. Every callback has a no-op default, so subclasses override only what they need. The
 * delegate also keeps selected and checked position lists.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemAdapter<T, VH : BaseViewHolder> {
    var context: Context? = null
    /**
     * Created on first access without locking, so these lists must only be touched from one
     * thread.
     */
    private val selectedPositions: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf()
    }
    private val checkedPositions: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf()
    }
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): VH
    abstract fun bind(holder: VH, item: T)
    /**
     * Returns the live list rather than a copy, so changes made by callers change the adapter's
     * selection state.
     */
    fun getSelectedIds(): ArrayList<Int> = selectedPositions
    fun getCheckedIds(): ArrayList<Int> = checkedPositions
    open fun convertPayloads(holder: VH, item: T, payloads: List<Any>) = Unit
    open fun onItemClick(holder: VH, view: View, data: T, position: Int) = Unit
    /**
     * Returning false leaves the long click unconsumed.
     */
    open fun onItemLongClick(holder: VH, view: View, data: T, position: Int): Boolean = false

    open fun onItemChildClick(holder: VH, view: View, data: T, position: Int) = Unit

    open fun onFailedToRecycleView(holder: VH): Boolean = false

    open fun onItemChildLongClick(holder: VH, view: View, data: T, position: Int): Boolean = false

    open fun onViewAttachedToWindow(holder: VH) = Unit

    open fun onViewDetachedFromWindow(holder: VH) = Unit

    /**
     * context stays null until this is called.
     */
    fun attachContext(context: Context) {
        this.context = context
    }
}
