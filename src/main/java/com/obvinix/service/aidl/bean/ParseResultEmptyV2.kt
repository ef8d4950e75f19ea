/*
 * Declares a class with no fields, constructor parameters or members.
 */
package com.obvinix.service.aidl.bean

class ParseResultEmptyV2
