/*
 * An image view that implements Checkable. It adds android:state_checked to its drawable state so
 * selectors can swap images, and it calls an optional listener when the value changes.
 */
package com.obvinix.videoconverter.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkboxStyle) : AppCompatImageView(context, attrs,
    defStyleAttr), Checkable {

    private var checked = false

    init {
        // Checked once at construction, so the toggle click listener exists only if the attributes
        // or style made the view clickable.
        if (isClickable) {
            setOnClickListener { toggle() }
        }
    }

    private val checkedState = intArrayOf(android.R.attr.state_checked)
    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(checked: Boolean) {
        // Setting the same value returns early, so the listener fires only on a real change.
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        refreshDrawableState()
        onCheckedChangeListener?.invoke(this, this.checked)
    }

    private var onCheckedChangeListener: ((CheckableImageView, Boolean) -> Unit)? = null
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for state_checked. While the superclass constructor runs,
        // checked is still false, so checkedState is not read before it is initialised.
        val drawableState: IntArray = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, checkedState)
        }
        return drawableState
    }

    override fun toggle() {
        isChecked = !checked
    }

    fun setOnCheckedChangeListener(listener: ((CheckableImageView, Boolean) -> Unit)?) {
        onCheckedChangeListener = listener
    }


}
