/*
 * Marker interface with no members, implemented by the dispatcher's DefaultJNICallback.
 */
package com.video.download.ifa

interface JNICallback
