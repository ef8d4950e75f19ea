package com.obvinix.videoconverter.parse.vm

import com.obvinix.service.aidl.bean.ParseResultPlayListV2

/**
 * 解析播放列表
 */
class ParseViewModelPlayListV2 : ParseViewModelAbstractV2<ParseResultPlayListV2>()
