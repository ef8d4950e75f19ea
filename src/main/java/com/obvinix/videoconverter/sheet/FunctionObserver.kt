/*
 * Adapts a Kotlin function to a LiveData Observer, equal to another wrapper when both wrap an
 * equal function.
 */
package com.obvinix.videoconverter.sheet

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && this.function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
