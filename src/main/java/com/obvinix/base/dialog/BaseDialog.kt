/*
 * Builds and shows a dialog fragment whose settings live in a Controller. The Builder fills
 * Controller.Params, and create() applies them to a new dialog's controller. Each getter override
 * then reads its value back from that controller. The controller is put into the instance-state
 * Bundle as a Parcelable and read back in onCreate, so settings survive recreation. show() commits
 * the dialog through the fragment manager the Builder stored.
 */
package com.obvinix.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity

class BaseDialog : AbsDialogFragment() {

    private var controller = com.obvinix.base.dialog.Controller()

    private val controllerKey = "Controller"

    class Builder(fragmentActivity: FragmentActivity) {

        private var builder: Controller.Params

        init {
            builder = Controller.Params()
            builder.setFragmentManager(fragmentActivity.supportFragmentManager)
        }

        fun setCustomView(view: View): Builder {
            builder.setCustomView(view)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            builder.setCancelable(cancelable)
            return this
        }

        fun create() = BaseDialog().apply {
            builder.applyTo(controller)
        }
    }

    override fun getStyle() = controller.getStyle()

    override fun getCustomView(): View? = controller.getCustomView()

    override fun getDimAmount(): Float = controller.getDimAmount()

    override fun getGravity(): Int = controller.getGravity()

    override fun getMarginBottom(): Int = controller.getMarginBottom()

    override fun getOnKeyListener(): DialogInterface.OnKeyListener? = controller.getOnKeyListener()

    override fun getHeight(): Int = controller.getHeight()

    override fun getWidth(): Int = controller.getWidth()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        val attributes = (if (dialog != null && window != null) window.attributes else null)

        // A window animation style of 0 turns off the enter and exit animation; nothing happens
        // when the dialog or its window is null.
        attributes?.windowAnimations = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Replaces the controller filled by create() with the parcelled copy; the assertion
            // throws if the Bundle lacks the key.
            controller = it.getParcelable(controllerKey)!!
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        controller.getOnDismissListener()?.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(controllerKey, controller)
        super.onSaveInstanceState(outState)
    }

    override fun isCancelableOutside() = controller.isCancelableOutside()

    fun show(): BaseDialog {
        try {
            // commitAllowingStateLoss lets this run after state is saved; failures, including a
            // null fragment manager, are printed and the dialog is still returned.
            controller.getFragmentManager()!!.beginTransaction().add(this, controller.getTag()).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }
}
