/*
 * Declares an empty result type with no fields or members.
 */
package com.obvinix.download.aidl.bean

class ParseResultEmptyV2
