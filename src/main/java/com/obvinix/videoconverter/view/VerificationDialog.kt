package com.obvinix.videoconverter.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.obvinix.base.component.DialogFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogCaptchaBinding
import kotlin.random.Random

/**
 * Asks the user to type the code drawn in the picture; the listener runs once the typed code
 * matches, and a wrong code draws a new one.
 */
class VerificationDialog : DialogFragmentVB<DialogCaptchaBinding>() {

    private var onVerified: (() -> Unit)? = null
    private var code = ""

    fun setOnVerifiedListener(listener: () -> Unit) {
        onVerified = listener
    }

    fun setOnVerified(listener: () -> Unit) = setOnVerifiedListener(listener)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x0))
        newCode()
        binding.ivCaptcha.setOnClickListener { newCode() }
        binding.btnCaptcha.setOnClickListener {
            if (binding.etCaptcha.text.toString().trim().equals(code, ignoreCase = true)) {
                dismiss()
                onVerified?.invoke()
            } else {
                Toast.makeText(requireContext(), R.string.verify_code_wrong_1, Toast.LENGTH_SHORT).show()
                binding.etCaptcha.setText("")
                newCode()
            }
        }
    }

    private fun newCode() {
        code = (1..4).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")
        binding.ivCaptcha.setImageBitmap(drawCode(code))
    }

    private fun drawCode(text: String): Bitmap {
        val bitmap = Bitmap.createBitmap(240, 80, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.LTGRAY)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = 48f
        text.forEachIndexed { i, c ->
            paint.color = Color.rgb(Random.nextInt(160), Random.nextInt(160), Random.nextInt(160))
            canvas.drawText(c.toString(), 30f + i * 48f, 56f + Random.nextInt(-8, 9), paint)
        }
        return bitmap
    }

    companion object {
        // Letters and digits that are not easily mistaken for one another
        private const val CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    }
}
