/*
 * Inflates a ViewBinding for a dialog fragment by reflection. It reads the binding class from the
 * subclass's generic superclass and calls that class's static inflate(LayoutInflater, ViewGroup,
 * boolean).
 */
package com.obvinix.videoconverter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class AbstractDialogFragment<T: ViewBinding>: DialogFragment() {

    lateinit var sheetBinding: T
    val binding: T get() = sheetBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Works only when the concrete fragment directly extends this class with a concrete
        // binding type. An intermediate generic subclass makes one of the casts fail.
        val type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val m = (type as Class<*>).getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
        // The null receiver is used because inflate is static. The binding is unset until this
        // runs, so reading binding earlier throws.
        sheetBinding = m.invoke(null, layoutInflater, container, false) as T
        return sheetBinding.root
    }
}
