/*
 * Inflates the dialog's content through inflateBinding, which finds the ViewBinding type argument
 * on the class chain, and returns its root as the dialog view. Reading binding before onCreateView
 * has run throws, since the field is still null.
 */
package com.obvinix.base.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Dialog fragment whose view is the binding named by its type argument.
 */
abstract class DialogFragmentVB<VB : ViewBinding?> : DialogFragment() {

    private var viewBinding: VB? = null

    val binding: VB & Any get() = viewBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = inflateBinding<VB>(this, inflater, container)
        return binding.root
    }
}
