package unnamed

import com.obvinix.service.aidl.bean.ParseResultPlayListV2

/** Names under which the playlist screens pass a parsed playlist to TaskRepo. */
typealias ParseResultPL = ParseResultPlayListV2
typealias PlayListWrapper = ParseResultPlayListV2
