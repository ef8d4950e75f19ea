package com.obvinix.service.ifa

/**
 * What the native library calls back with its JSON results; DefaultJNICallback below is its only
 * implementation shown.
 */
interface JNICallback {
    fun callback(json: String?)
}
