/*
 * Shows the account screen for a signed-in user whose permission is not valid, with refresh,
 * sign-out and a purchase entry. On view creation it wires the views, subscribes to its
 * UserViewModel's LiveData and only then asks for the account and PC-permission data. Each account
 * result routes the user: a success with valid permission moves to the VIP destination, any other
 * success fills in the avatar and email, a failure shows a toast or returns to login depending on
 * its code, and a null result returns to login. The PC-permission flag picks which discount text
 * is shown.
 */
package com.obvinix.videoconverter.login

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.base.component.BaseActivity
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentUserBinding
import com.obvinix.videoconverter.login.dialog.SignOutConfirmDialog
import com.obvinix.videoconverter.login.vm.UserViewModel
import com.obvinix.videoconverter.sub.SubscribeActivity
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.setThrottledClickListener
import unnamed.setTopOffset

class UserFragment : BaseFragmentVB<FragmentUserBinding>() {

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this), so it
     * lasts across configuration changes of this fragment but is a separate instance from the one
     * in VipFragment.
     */
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this)[UserViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are attached before refreshData() starts the requests, so the first
        // results already have a handler.
        initView()
        observeViewModel()
        refreshData()
        AnalyticsTracker3.logIntEvent("Account_Center", 1)
    }


    private fun initView() {
        // On devices whose status bar height exceeds 100, the back button and the user layout are
        // both pushed down by 50.
        if (statusBarHeight > 100) {
            binding.back.setTopOffset(50)
            binding.userLayout.setTopOffset(50)
        }

        binding.avatar.scaleType = ImageView.ScaleType.FIT_XY

        binding.back.setOnClickListener {
            activity?.onBackPressed()
        }

        // The throttled listener limits repeated taps, and the snackbar shown here stays until the
        // result observer calls cleanup() on the activity.
        binding.refresh.setThrottledClickListener {
            (activity as? BaseActivity)?.showSnackbar("")
            viewModel.refresh(requireContext())
        }

        binding.logOut.setThrottledClickListener {
            // The event is logged on every tap, even when the dialog is then cancelled; sign-out
            // only runs from the dialog's confirm action.
            AnalyticsTracker3.logIntEvent("Sign_out", 1)
            val dialog = SignOutConfirmDialog()
            dialog.confirmAction = {
                (activity as? BaseActivity)?.showSnackbar("")
                viewModel.signOut(requireActivity())

            }
            dialog.show(requireActivity().supportFragmentManager, "signOutDialog")
        }

        binding.buyNow.setOnClickListener {
            val intent = Intent(requireContext(), SubscribeActivity::class.java)
            intent.putExtra("comeFrom", 997)
            (activity as? LoginActivity)?.launchForResult(intent)
        }

        try {
            val part1 = getString(R.string.discount_title_1)
            val part2 = getString(R.string.discount_title_2)
            val sb = SpannableStringBuilder()
            sb.append(part2)
            // Bold the text of the second title that follows the length of the first title
            val boldStart = part1.length + 1
            // Only part2 is appended, so both indices point into part2: if discount_title_1 has 10
            // characters and discount_title_2 has 30, characters 11 to 29 are bolded.
            val boldEnd = part2.length
            sb.setSpan(StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.discountTitleNormal.movementMethod = LinkMovementMethod.getInstance()
            binding.discountTitleNormal.text = sb
        } catch (e: Exception) {
            // Any failure while building or applying the span is only logged, and the view keeps
            // the text from its layout.
            AppLogger.log("initView: $e")
        }

    }

    private fun observeViewModel() {
        // cleanup() runs for every emission, before any branching, so the loading state is cleared
        // on success, on failure and on a null result alike.
        viewModel.accountResult.observe(viewLifecycleOwner) {
            (activity as? BaseActivity)?.cleanup()
            it?.let { base ->
                val model = base.data
                if (base.isSuccess && model != null) {
                    if (model.isPermissionValid) {
                        Navigation.findNavController(requireView()).navigate(R.id.navigation_vip)
                    } else {
                        updateAccount(model)
                    }
                } else {
                    // A failed result with code 403 sends the user back to login, code 601 shows
                    // the network error toast, and any other code shows the refresh-failed toast.
                    if(base.code == 403){
                        Navigation.findNavController(requireView()).navigate(R.id.navigation_login)
                    }else if(base.code == 601){
                        AppUtils.showToast(requireContext(), R.mipmap.wrong, R.string.error_network)
                    }else{
                        AppUtils.showToast(requireContext(), R.mipmap.wrong, R.string.refresh_failed)
                    }

                }
            } ?: run {
                Navigation.findNavController(requireView()).navigate(R.id.navigation_login)
            }
        }

        // True shows the first discount text and false shows the second.
        viewModel.pcPermission.observe(viewLifecycleOwner) {
            if (it) {
                binding.discountContent.text = getString(R.string.discount_content_1)
            } else {
                binding.discountContent.text = getString(R.string.discount_content_2)
            }
        }
    }

    private fun refreshData() {
        viewModel.loadData()
        viewModel.hasPCPermission()
    }

    /**
     * The avatar is loaded only when head_pic is not empty; otherwise the view keeps its current
     * image, and the placeholder shows only while a load is in progress.
     */
    private fun updateAccount(model: AccountModel) {

        val baseUrl = model.accountInfoModel.head_pic
        if (!baseUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(model.accountInfoModel.head_pic)
                .placeholder(R.mipmap.avatar)
                .into(binding.avatar)
        }

        binding.email.text = model.accountInfoModel.email

    }

}
