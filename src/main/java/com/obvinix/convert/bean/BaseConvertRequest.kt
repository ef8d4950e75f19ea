/*
 * Base for conversion requests that holds input and output details and stamps each instance with a
 * unique id from a shared atomic counter.
 */
package com.obvinix.convert.bean

import java.util.concurrent.atomic.AtomicInteger

abstract class BaseConvertRequest(
    var inputUri: String,
    val inputExtension: String,
    var outputName: String,
    var duration: Int
) {
    /**
     * Assigned once, at construction, so each new object, including one rebuilt from a parcel,
     * takes the next counter value.
     */
    val taskId = idCounter.getAndIncrement()
    var tag: String? = null

    companion object {
        @JvmField
        val idCounter = AtomicInteger(0)
    }
}
