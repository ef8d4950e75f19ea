package com.obvinix.base.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Fragment whose view is the binding named by its type argument.
 */
abstract class BaseFragmentVB<VB : ViewBinding?> : Fragment() {

    private var viewBinding: VB? = null

    val binding: VB & Any get() = viewBinding!!

    /** Height of the status bar in px, read from the host screen's resources. */
    val statusBarHeight: Int get() = statusBarHeightOf(resources)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = inflateBinding<VB>(this, inflater, container)
        return binding.root
    }

    /** Hook for a page that applies window insets to its root itself; nothing by default. */
    open fun setupWindowInsets() {
    }
}
