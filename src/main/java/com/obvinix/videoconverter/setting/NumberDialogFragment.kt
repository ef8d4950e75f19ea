/*
 * Shows a dialog for picking a number stored as "taskCount" in the "settings" preferences. On open
 * it checks the radio button for the saved value, which defaults to 3 when nothing is saved. On
 * confirm it writes the chosen value, calls confirmListener and dismisses itself.
 */
package com.obvinix.videoconverter.setting

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentDialogNumberBinding
import unnamed.DialogCallback

class NumberDialogFragment : DialogFragment() {

    var confirmListener: DialogCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = FragmentDialogNumberBinding.inflate(requireActivity().layoutInflater)
        val dialog = Dialog(requireActivity())
        val window = dialog.window
        if (null != window) {
            // A colour of 0 is fully transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(ColorDrawable(0x0))
        }
        dialog.setContentView(binding.root)

        val defaultValue = 3
        val key = "taskCount"
        val preferences = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
        val value = preferences.getInt(key, defaultValue)

        // Values start at 1 and child indices at 0, so a saved 3 checks the child at index 2; the
        // radio group's children must be in value order.
        val index = value - 1
        val childAt = binding.radioGroup.getChildAt(index)
        val radioButton = childAt as RadioButton
        radioButton.isChecked = true

        binding.confirm.setOnClickListener {

            // Because rb3 has no case of its own, both rb3 and "nothing checked" fall to else and
            // give 3, the same as the default.
            val value2 = when (binding.radioGroup.checkedRadioButtonId) {
                R.id.rb1 -> 1
                R.id.rb2 -> 2
                R.id.rb4 -> 4
                R.id.rb5 -> 5
                R.id.rb6 -> 6
                R.id.rb7 -> 7
                R.id.rb8 -> 8
                else -> 3
            }
            val sharedPreferences = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt(key, value2)
            // apply() updates the in-memory preferences at once, so a listener that reads
            // "taskCount" in the callback below already sees value2.
            editor.apply()


            confirmListener?.onClick(dialog)
            this.dismiss()
        }

        return dialog
    }

    /**
     * Has the same effect as assigning confirmListener directly.
     */
    fun setOnConfirmListener(listener: DialogCallback?) {
        confirmListener = listener
    }
}
