package com.obvinix.videoconverter.parse.vm

import com.obvinix.service.aidl.bean.ParseResultSingleV2

/**
 * 解析单一视频
 */
class ParseViewModelSingleV2 : ParseViewModelAbstractV2<ParseResultSingleV2>()
