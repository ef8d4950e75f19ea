package com.obvinix.base.component

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Finds the ViewBinding type argument on the way up from the class of [owner] and inflates it
 * through the binding's static inflate(LayoutInflater, ViewGroup, boolean).
 */
internal fun <VB> inflateBinding(owner: Any, inflater: LayoutInflater, container: ViewGroup?): VB {
    var klass: Class<*>? = owner.javaClass
    while (klass != null) {
        val type = klass.genericSuperclass
        if (type is ParameterizedType) {
            for (arg in type.actualTypeArguments) {
                if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) {
                    val method = arg.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    @Suppress("UNCHECKED_CAST")
                    return method.invoke(null, inflater, container, false) as VB
                }
            }
        }
        klass = klass.superclass
    }
    throw NoSuchMethodException("ViewBinding not found.")
}

/** Height of the status bar in px; 0 when the system gives none. */
@SuppressLint("InternalInsetResource", "DiscouragedApi")
internal fun statusBarHeightOf(resources: Resources): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
