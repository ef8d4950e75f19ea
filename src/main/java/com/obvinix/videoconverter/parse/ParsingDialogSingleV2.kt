/*
 * Shows a bottom sheet while a single-item parse runs, then replaces itself with the single result
 * sheet when the view model posts a result. The class plugs ParseViewModelSingleV2 into the shared
 * parsing dialog. Its arguments can be filled in two ways: with an index, a URL and a playlist
 * flag, or with one parcelable parse request.
 */
package com.obvinix.videoconverter.parse

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.videoconverter.parse.vm.ParseViewModelSingleV2

class ParsingDialogSingleV2 : ParsingDialogAbstractV2<ParseResultSingleV2>() {


    override val viewModel: ParseViewModelSingleV2 by lazy {
        ViewModelProvider(this)[ParseViewModelSingleV2::class.java]
    }

    override fun observeResult(index: Int) {
        super.observeResult(index)


        // Null results are skipped. The first real result opens the result sheet with the same
        // index and URL, and then this sheet closes.
        viewModel.result.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            ParseResultDialogSingleV2.create(index, url.toString())
                .show(requireActivity().supportFragmentManager, "bottomFragment")

            dismiss()
        }
    }

    companion object SingleDialogFactory {
        fun createWithUrl(index: Int, url: CharSequence, requestPlayList: Boolean): BottomSheetDialogFragment {
            val dialogFragment = ParsingDialogSingleV2()
            val args = Bundle()


            args.putInt("index", index)
            args.putCharSequence("string", url)
            args.putBoolean("requestPlayList", requestPlayList)


            dialogFragment.arguments = args
            return dialogFragment
        }

        /**
         * Only the parcelable request is stored, under "request"; the "index", "string" and
         * "requestPlayList" keys are left unset.
         */
        fun createFromRequest(request: ParseRequest): BottomSheetDialogFragment {
            val dialogFragment = ParsingDialogSingleV2()
            val args = Bundle()


            args.putParcelable("request", request)


            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
