/*
 * Publishes the account state and a PC-permission flag to UI observers through LiveData. Each
 * action runs in a coroutine in viewModelScope, so it stops when the view model is cleared.
 * loadData posts a cached account, refresh replaces it with a fresh repository response, and
 * signOut clears it to null.
 */
package com.obvinix.videoconverter.login.vm

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountCenterProvider
import unnamed.AppLogger
import unnamed.PcPermissionCodes

class UserViewModel : ViewModel() {
    val accountRepository = AccountCenterProvider.getInstance()


    private val mutableAccountResult = MutableLiveData<BaseResponseModel<AccountModel>>()
    val accountResult: LiveData<BaseResponseModel<AccountModel>> = mutableAccountResult
    val pcPermission: MutableLiveData<Boolean> = MutableLiveData()
    fun hasPCPermission() {
        viewModelScope.launch {
            // Only English locales are checked for the PC permission
            val permission = if (Locale.getDefault().language == Locale("en").language) {
                accountRepository.hasPCPermissionHelperSuspend(PcPermissionCodes.getCodes())
            } else {
                false
            }
            pcPermission.value = permission
        }
    }

    fun loadData() {
        viewModelScope.launch {
            val cacheData = accountRepository.getCachedAccount()
            // With no cached account nothing is posted, so observers keep whatever value they had.
            if (cacheData != null) {
                mutableAccountResult.value = BaseResponseModel(261,"success",cacheData)
            }
        }
    }

    fun refresh(context: Context) {
        viewModelScope.launch {
            val start=System.currentTimeMillis()
            val refresh = accountRepository.refreshSuspend(context)
            val end=System.currentTimeMillis()
            AppLogger.e("refresh: $refresh")
            val delta = end - start
            // Keep the refresh running for about two seconds at least
            if(delta<1900){
                delay((2000-delta))
            }
            mutableAccountResult.value = refresh
        }

    }

    fun signOut(context: Activity) {
        viewModelScope.launch {
            accountRepository.signOutSuspend(context)
            // Observers receive null here, so they must treat a null value as signed out.
            mutableAccountResult.value =null
        }

    }
}
