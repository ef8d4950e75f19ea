/*
 * Adapts a Kotlin (T) -> Unit lambda into a LiveData Observer, forwarding each onChanged value to
 * it.
 */
package com.obvinix.videoconverter.main

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    @SuppressLint("NullSafeMutableLiveData")
    override fun onChanged(t: T) {
        function(t)
    }

    /**
     * Two observers are equal when both expose the same function delegate, so separate wrappers
     * around one lambda match each other.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
