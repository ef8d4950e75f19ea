/*
 * Shows the settings screen for a video conversion: a stack of thumbnails for the records held by
 * the view model, six option rows and a convert button. Each row's label is looked up in
 * ArgumentOptions by option index and language, at the position ResourceManager has stored for
 * that index. Tapping a row opens an ArgumentDialog whose pick goes to configureConvert before the
 * label is updated. The convert button either opens ConvertingDialog at once or sends the user to
 * SubscribeTrialActivity first, and resultLauncher opens the dialog only when that screen returns
 * RESULT_OK.
 */
package com.obvinix.videoconverter.convert.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.convert.AbstractToolBarFragment
import com.obvinix.videoconverter.convert.video.dialog.ConvertingDialog
import com.obvinix.videoconverter.convert.video.vm.ConvertArgumentsViewModel
import com.obvinix.videoconverter.databinding.FragmentVideoArgumentsBinding
import com.obvinix.videoconverter.sub.SubscribeTrialActivity
import unnamed.AccountCenter
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.ArgumentOptions
import unnamed.FragmentTransitions
import unnamed.ResourceManager

class ConvertArgumentsFragment : AbstractToolBarFragment<FragmentVideoArgumentsBinding>() {

    /**
     * Created lazily on first access through ViewModelProvider(this), so the instance is scoped to
     * this fragment and every later access reads the same records and settings.
     */
    val viewModel: ConvertArgumentsViewModel by lazy { ViewModelProvider(this)[ConvertArgumentsViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the binding is ready before any listener, thumbnail or
        // label touches it.
        setupClickListeners()
        setupHeader()
        setupFooter()
    }

    fun setupHeader() {

    }

    fun setupFooter() {

    }

    /**
     * Each label is built the same way: for option index k from 1 to 6, take the label list for
     * the current language and pick the entry at the position ResourceManager.getIntData(k)
     * returns. For example, if getIntData(3) returns 2, argumentText4 shows the third label of
     * option 3. The result shows stored values, not what any dialog has shown.
     */
    fun refreshArgumentTexts() {
        binding.argumentText2.text = ArgumentOptions.getOptionLabels(requireContext(), 1, ResourceManager.getLanguage()).get(ResourceManager.getIntData(1))
        binding.argumentText3.text = ArgumentOptions.getOptionLabels(requireContext(), 2, ResourceManager.getLanguage()).get(ResourceManager.getIntData(2))
        binding.argumentText4.text = ArgumentOptions.getOptionLabels(requireContext(), 3, ResourceManager.getLanguage()).get(ResourceManager.getIntData(3))
        binding.argumentText5.text = ArgumentOptions.getOptionLabels(requireContext(), 4, ResourceManager.getLanguage()).get(ResourceManager.getIntData(4))
        binding.argumentText6.text = ArgumentOptions.getOptionLabels(requireContext(), 5, ResourceManager.getLanguage()).get(ResourceManager.getIntData(5))
        binding.argumentText7.text = ArgumentOptions.getOptionLabels(requireContext(), 6, ResourceManager.getLanguage()).get(ResourceManager.getIntData(6))
    }

    override fun setupClickListeners() {
        // The base class's listeners are set first, and the ones below are added after them.
        super.setupClickListeners()

        binding.back.setOnClickListener {
            FragmentTransitions.navigate(parentFragmentManager, VideoSelectFragment(), 1)
        }

        // Up to three stacked thumbnails; beyond three the last slot shows a count instead
        val records = viewModel.getRecords()
        // Records fill file3, file2 and file1 in that order. With 5 records, file3 and file2 show
        // records 0 and 1, file1 gets a gray background and moreVideo reads "+3". With no records,
        // no slot is loaded or hidden.
        if (records.size > 2) {
            Glide.with(requireContext()).load(records.get(0).uri).into(binding.file3)
            Glide.with(requireContext()).load(records.get(1).uri).into(binding.file2)
            if (records.size == 3) {
                Glide.with(requireContext()).load(records.get(2).uri).into(binding.file1)
            } else {
                binding.file1.setBgColor(requireContext().getColor(R.color.gray_FFEFF2F4))
                binding.moreVideo.text = "+${records.size - 2}"
            }
        } else if (records.size == 2) {
            Glide.with(requireContext()).load(records.get(0).uri).into(binding.file2)
            Glide.with(requireContext()).load(records.get(1).uri).into(binding.file1)
            binding.file3.isVisible = false
        } else if (records.size == 1) {
            Glide.with(requireContext()).load(records.get(0).uri).into(binding.file1)
            binding.file2.isVisible = false
            binding.file3.isVisible = false
        }

        binding.layout1.setOnClickListener {
            FragmentTransitions.navigate(parentFragmentManager, ConversionFilesFragment(), 1)
        }

        // Runs once while the view is set up, so every row starts out showing its stored choice
        // before any dialog is opened.
        refreshArgumentTexts()

        // Every row follows the same pattern: a dialog is built for the row's option index, and
        // its listener gets the picked position and a pair. The pair's first value goes to
        // configureConvert together with the position. This format row then rebuilds all six
        // labels from stored values, while the other rows only copy the pair's second value into
        // their own label.
        binding.layout2.setOnClickListener {
            val optionFragment = ArgumentDialog.newInstance(1)
            optionFragment.setItemSelectedListener { pos, item ->
                AppLogger.debug("onCheckedChanged: $pos, $item")
                viewModel.configureConvert(1, item.first, pos)
                refreshArgumentTexts()
                // Dismissing inside the listener closes the dialog after one pick.
                optionFragment.dismiss()
            }
            optionFragment.show(parentFragmentManager, "ConvertArguments.FORMAT")
        }

        binding.layout3.setOnClickListener {
            val optionFragment = ArgumentDialog.newInstance(2)
            optionFragment.setItemSelectedListener { pos, item ->
                AppLogger.debug("onCheckedChanged: $pos, $item")
                viewModel.configureConvert(2, item.first, pos)
                binding.argumentText3.text = item.second
                optionFragment.dismiss()
            }
            optionFragment.show(parentFragmentManager, "ConvertArguments.RESOLUTION")
        }

        binding.layout4.setOnClickListener {
            // Rows 3 and 5 build their dialog with the current language passed in, while the other
            // rows use newInstance with only the index.
            val fragment = ArgumentDialog.newInstanceWithLanguage(3, ResourceManager.getLanguage())
            fragment.setItemSelectedListener { pos, item ->
                AppLogger.debug("onCheckedChanged: $pos, $item")
                viewModel.configureConvert(3, item.first, pos)
                binding.argumentText4.text = item.second
                fragment.dismiss()
            }
            fragment.show(parentFragmentManager, "ConvertArguments.RESOLUTION")
        }
        binding.layout5.setOnClickListener {
            val fragment = ArgumentDialog.newInstance(4)
            fragment.setItemSelectedListener { pos, item ->
                AppLogger.debug("onCheckedChanged: $pos, $item")
                viewModel.configureConvert(4, item.first, pos)
                binding.argumentText5.text = item.second
                fragment.dismiss()
            }
            fragment.show(parentFragmentManager, "ConvertArguments.RESOLUTION")
        }
        binding.layout6.setOnClickListener {
            val fragment = ArgumentDialog.newInstanceWithLanguage(5, ResourceManager.getLanguage())
            fragment.setItemSelectedListener { pos, item ->
                AppLogger.debug("onCheckedChanged: $pos, $item")
                viewModel.configureConvert(5, item.first, pos)
                binding.argumentText6.text = item.second
                fragment.dismiss()
            }
            fragment.show(parentFragmentManager, "ConvertArguments.RESOLUTION")
        }
        binding.layout7.setOnClickListener {
            val fragment = ArgumentDialog.newInstance(6)
            fragment.setItemSelectedListener { pos, item ->
                AppLogger.debug("onCheckedChanged: $pos, $item")
                viewModel.configureConvert(6, item.first, pos)
                binding.argumentText7.text = item.second
                fragment.dismiss()
            }
            fragment.show(parentFragmentManager, "ConvertArguments.RESOLUTION")
        }

        binding.convert.setOnClickListener {
            AnalyticsTracker3.logIntEvent("ConverterClick", 1)
            val user = AccountCenter.getInstance().getAccountModel()
            val isLogin = user != null
            // A missing account and an account whose isPermissionValid is false or null both lead
            // to the subscribe screen with comeFrom 994. Only a logged-in account with
            // isPermissionValid equal to true goes straight to ConvertingDialog with false.
            if (!isLogin || (user?.isPermissionValid != true)) {
                val intent = Intent(requireContext(), SubscribeTrialActivity::class.java)
                intent.putExtra("comeFrom", 994)
                resultLauncher.launch(intent)
            } else {
                ConvertingDialog.newInstance(false).show(parentFragmentManager, "converting")
            }
        }
    }


    /**
     * Registered as a property initializer, so the launcher exists when the fragment is created,
     * before the click listener can call launch on it.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityReuslt ->
            AppLogger.info("SubscribeActivity startForResult: resultCode: ${activityReuslt.resultCode}")
            // Any result other than RESULT_OK, such as the user backing out, is only logged and
            // starts no conversion. On success the dialog opens with true, unlike the direct path,
            // which passes false.
            if (Activity.RESULT_OK == activityReuslt.resultCode) {
                ConvertingDialog.newInstance(true).show(parentFragmentManager, "converting")
            }
        }
}
