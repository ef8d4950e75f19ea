/*
 * Exposes PayOptionSet as payOption, plus a paySuccess Boolean LiveData for holders to post and
 * observe.
 */
package com.obvinix.videoconverter.sub.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.PayOptionSet

class PayViewModel :ViewModel() {

    val payOption = PayOptionSet
    val paySuccess = MutableLiveData<Boolean>()

}
