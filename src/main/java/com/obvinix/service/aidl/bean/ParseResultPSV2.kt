/*
 * Declares an empty open class that ParseResultPlayListV2 extends.
 */
package com.obvinix.service.aidl.bean

open class ParseResultPSV2
