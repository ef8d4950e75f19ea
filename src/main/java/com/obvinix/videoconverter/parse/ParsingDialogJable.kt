/*
 * Plugs ParseViewModelJable into the base parsing sheet. When a non-null result arrives, it opens
 * ParseResultDialogJable and closes itself. Instances are built only from a ParseRequest
 * parcelable, which the base readArguments checks first.
 */
package com.obvinix.videoconverter.parse

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultJable
import com.obvinix.videoconverter.parse.vm.ParseViewModelJable

class ParsingDialogJable : ParsingDialogAbstractV2<ParseResultJable>() {
    /**
     * Lazy, so the view model is created on first access in onViewCreated and scoped to this
     * fragment.
     */
    override val viewModel: ParseViewModelJable by lazy {
        ViewModelProvider(this)[ParseViewModelJable::class.java]
    }

    companion object {
        fun create(request: ParseRequest): BottomSheetDialogFragment {
            val fragment = ParsingDialogJable()
            val args = Bundle().apply {
                putParcelable("request", request)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun observeResult(index: Int) {
        // Keeps the base error observer before adding the result observer.
        super.observeResult(index)
        val result = viewModel.result
        result.observe(viewLifecycleOwner) { data ->
            data ?: return@observe
            // Shown on the activity's fragment manager, so the new sheet outlives this one's
            // dismissal.
            ParseResultDialogJable.newInstance(index, url.toString()).show(
                requireActivity().supportFragmentManager,
                "bottomFragment"
            )
            dismiss()
        }
    }
}
