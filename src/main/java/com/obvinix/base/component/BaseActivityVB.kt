package com.obvinix.base.component

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * Screen whose content is the binding named by its type argument; [binding] is set in onCreate
 * before the subclass's own onCreate code runs.
 */
abstract class BaseActivityVB<VB : ViewBinding?> : BaseActivity() {

    private var viewBinding: VB? = null

    val binding: VB & Any get() = viewBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = inflateBinding<VB>(this, layoutInflater, null)
        setContentView(binding.root)
    }
}
