/*
 * Base for bottom sheets that inflate their ViewBinding by reflection, based on the subclass's
 * generic type argument. onCreateView fills sheetBinding, and onViewCreated then calls
 * setupWindow, which needs that binding. setupWindow clears the sheet container's background and
 * pads the root for the system bars.
 */
package com.obvinix.videoconverter.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.reflect.ParameterizedType
import unnamed.AppLogger

abstract class AbstractBottomSheetDialogFragment<T: ViewBinding> : BottomSheetDialogFragment() {

    lateinit var sheetBinding: T
    val binding: T get() = sheetBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Walk up the class hierarchy to find the ViewBinding type argument and inflate it through its static inflate()
        var currentKlass: Class<*> = this.javaClass
        // Example: for Foo extending AbstractBottomSheetDialogFragment<BarBinding>, Foo's generic
        // superclass yields BarBinding on the first pass. The loop stops once currentKlass is this
        // abstract class itself.
        while (BottomSheetDialogFragment::class.java != currentKlass.superclass) {
            for (type in (currentKlass.genericSuperclass as ParameterizedType).actualTypeArguments) {
                if (ViewBinding::class.java.isAssignableFrom(type as Class<*>)) {
                    val method = type.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    @Suppress("UNCHECKED_CAST")
                    sheetBinding = method.invoke(null, layoutInflater, container, false) as T
                    return sheetBinding.root
                }
            }
            currentKlass = currentKlass.superclass
        }
        throw NoSuchMethodException("ViewBinding not found.")
    }

    /**
     * Each failure is logged and not rethrown, so a missing dialog or window only skips this
     * styling and does not stop the sheet from opening.
     */
    fun setupWindow() {
        try {
            requireDialog().setOnShowListener { dialog: DialogInterface ->
                try {
                    val view = requireView()
                    (view.parent as ViewGroup).setBackgroundColor(0)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }

            val window = requireDialog().window!!
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
                try {
                    val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // The top inset stays 0 because a bottom sheet does not reach the status bar,
                    // while the bottom padding keeps the content above the navigation bar.
                    sheetBinding.root.setPadding(inset.left, 0, inset.right, inset.bottom)
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
                // Returning CONSUMED keeps the insets from being dispatched any further, so child
                // views do not pad for them a second time.
                WindowInsetsCompat.CONSUMED
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
