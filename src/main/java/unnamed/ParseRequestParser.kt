package unnamed

import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultV2

interface ParseRequestParser {
    /**
     * The caller picks T. rawResult may be null; a step that cannot give a result throws.
     */
    fun <T: ParseResultPSV2> parse(request: ParseRequest, rawResult: ParseResultV2?, processorChain: ProcessorChain): T
}
