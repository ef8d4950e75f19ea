package unnamed

import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultV2

interface ParseRequestParser {
    /**
     * The caller picks T. rawResult may be null, and the result may be null.
     */
    fun <T: ParseResultPSV2> parse(request: ParseRequest, rawResult: ParseResultV2?, processorChain: ProcessorChain): T?
}
