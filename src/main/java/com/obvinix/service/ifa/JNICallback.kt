package com.obvinix.service.ifa

/**
 * Marker interface with no members; DefaultJNICallback below is its only implementation shown.
 */
interface JNICallback
