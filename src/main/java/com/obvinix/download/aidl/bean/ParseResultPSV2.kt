/*
 * Empty open base shared by single-video and playlist parse results.
 */
package com.obvinix.download.aidl.bean

open class ParseResultPSV2 {
}
