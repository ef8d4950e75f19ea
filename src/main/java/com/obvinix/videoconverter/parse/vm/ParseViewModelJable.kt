/*
 * Fixes the shared parsing ViewModel to ParseResultJable, adding no behaviour.
 */
package com.obvinix.videoconverter.parse.vm

import com.obvinix.service.aidl.bean.ParseResultJable

class ParseViewModelJable : ParseViewModelAbstractV2<ParseResultJable>()
