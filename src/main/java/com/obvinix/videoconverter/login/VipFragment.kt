/*
 * Shows membership details for a signed-in user whose permission is valid, using the same
 * UserViewModel flow as UserFragment but with the routing reversed. A successful result with valid
 * permission fills in the avatar, email, expiry and device count, while a success without it moves
 * to the user destination. Failures and null results are handled as in UserFragment: code 403 or
 * null goes to login, and other codes show a toast. Unlike UserFragment, it requests only loadData
 * and draws a rounded card background.
 */
package com.obvinix.videoconverter.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.base.component.BaseActivity
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentVipBinding
import com.obvinix.videoconverter.login.dialog.SignOutConfirmDialog
import com.obvinix.videoconverter.login.vm.UserViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AnalyticsTracker3
import unnamed.AppUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.dp
import unnamed.setThrottledClickListener
import unnamed.setTopOffset

class VipFragment : BaseFragmentVB<FragmentVipBinding>() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it does not share its state with
     * UserFragment's instance.
     */
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this)[UserViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
        viewModel.loadData()
        AnalyticsTracker3.logIntEvent("Account_Center", 1)
    }


    private fun initView() {
        if (statusBarHeight > 100) {
            binding.back.setTopOffset(50)
            binding.userLayout.setTopOffset(50)
        }

        binding.avatar.scaleType = ImageView.ScaleType.FIT_XY
        // The card background is drawn from a local resource with its corners rounded to 24dp.
        Glide.with(this)
            .load(R.mipmap.user_card_bg)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(24.dp)
                )
            )
            .into(binding.background)

        binding.back.setOnClickListener {
            activity?.onBackPressed()
        }

        // The snackbar shown here is cleared when the account observer calls cleanup().
        binding.refresh.setThrottledClickListener {
            (activity as? BaseActivity)?.showSnackbar("")
            viewModel.refresh(requireContext())
        }

        binding.logOut.setThrottledClickListener {
            AnalyticsTracker3.logIntEvent("Sign_out", 1)
            val dialog = SignOutConfirmDialog()
            // Sign-out runs only if the user confirms the dialog; the analytics event above fires
            // on every tap.
            dialog.confirmAction = {
                (activity as? BaseActivity)?.showSnackbar("")
                viewModel.signOut(requireActivity())
            }
            dialog.show(requireActivity().supportFragmentManager, "signOutDialog")
        }

    }

    private fun observeViewModel() {
        viewModel.accountResult.observe(viewLifecycleOwner) {
            (activity as? BaseActivity)?.cleanup()
            it?.let { base ->
                val model = base.data
                if (base.isSuccess && model != null) {
                    if (model.isPermissionValid) {
                        updateAccount(model)
                    } else {
                        Navigation.findNavController(requireView()).navigate(R.id.navigation_user)
                    }
                } else {
                    // Code 403 returns to login, code 601 shows the network error toast, and any
                    // other failure shows the refresh-failed toast.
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
    }

    /**
     * The lint warning is suppressed because the device count is built by string concatenation
     * rather than from a resource.
     */
    @SuppressLint("SetTextI18n")
    private fun updateAccount(model: AccountModel) {
        val baseUrl = model.accountInfoModel.head_pic
        if (!baseUrl.isNullOrEmpty()) {

            Glide.with(this)
                .load(model.accountInfoModel.head_pic)
                .placeholder(R.mipmap.avatar)
                .into(binding.avatar)
        }

        binding.email.text = model.accountInfoModel.email
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val expireTime = model.accountPermissionsInfo?.expire_time
        // When accountPermissionsInfo or its expire_time is null, the expiry and device views keep
        // whatever text they already had.
        expireTime?.let {
            val expireTm = it
            val deviceNumber = model.accountPermissionsInfo?.total_devices
            val devices = model.accountPermissionsInfo?.devices
            // An expiry time of 0 marks a perpetual licence; otherwise it is in seconds
            if (expireTm == 0) {
                binding.expireTime.text = getString(R.string.perpetual)
            } else {
                binding.expireTime.text = getString(R.string.valid_until)
                // Multiplying by 1000L turns seconds into Long milliseconds; an Int product would
                // overflow here, since 2,000,000,000 seconds times 1000 is far above
                // Int.MAX_VALUE.
                binding.expireTimeValue.text = dateFormat.format(Date(expireTm * 1000L))
            }
            binding.devices.text = getString(R.string.devices)
            // Shows used over total devices, so 2 devices used out of 3 displays "2/3"; a null
            // value prints as the text null.
            binding.devicesValue.text = "$devices/$deviceNumber"
        }
    }

}
