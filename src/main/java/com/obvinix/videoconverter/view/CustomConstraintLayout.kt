/*
 * A ConstraintLayout that adds the custom state_error attribute to its drawable state while error
 * is true, so state-list backgrounds can show an error look.
 */
package com.obvinix.videoconverter.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvinix.videoconverter.R

class CustomConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object{
        val errorState=intArrayOf(R.attr.state_error)
    }
    // 定义一个标记位
    var error: Boolean = false

    // 重写onCreateDrawableState方法
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one slot for the merged error state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (error) {
            mergeDrawableStates(drawableState, errorState)
        }
        return drawableState
    }

    // 设置标记位
    fun setCustomState(value: Boolean) {
        // Only a change refreshes the drawable state; assigning error directly skips the refresh.
        if(error!=value){
            this.error = value
            refreshDrawableState()
        }
    }
}
