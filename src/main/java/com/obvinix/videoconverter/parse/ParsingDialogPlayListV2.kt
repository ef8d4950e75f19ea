/*
 * Shows a bottom sheet while a playlist parse runs and replaces it with the playlist result sheet
 * once a result arrives. The class gives the shared parsing dialog a fragment-scoped
 * ParseViewModelPlayListV2 and adds its own observer after the base one. The companion builds the
 * argument bundle.
 */
package com.obvinix.videoconverter.parse

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvinix.service.aidl.bean.ParseResultPlayListV2
import com.obvinix.videoconverter.parse.vm.ParseViewModelPlayListV2

class ParsingDialogPlayListV2 : ParsingDialogAbstractV2<ParseResultPlayListV2>() {

    override val viewModel: ParseViewModelPlayListV2 by lazy {
        ViewModelProvider(this)[ParseViewModelPlayListV2::class.java]
    }

    override fun observeResult(index: Int) {
        super.observeResult(index)


        viewModel.result.observe(viewLifecycleOwner) {
            if (it == null) return@observe

            // This sheet is shown on the activity's fragment manager because the current sheet is
            // dismissed next, and a child fragment would be removed along with it.
            ParseResultDialogPlayListV2.newInstance(index, url.toString())
                .show(requireActivity().supportFragmentManager, "bottomFragment")

            dismiss()
        }
    }

    companion object PlayListDialogFactory {
        fun create(index: Int, url: CharSequence, requestPlayList: Boolean): BottomSheetDialogFragment {
            val dialogFragment = ParsingDialogPlayListV2()
            val args = Bundle()


            args.putInt("index", index)
            args.putCharSequence("string", url)
            args.putBoolean("requestPlayList", requestPlayList)


            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
