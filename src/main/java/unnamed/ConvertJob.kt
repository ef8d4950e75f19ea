package unnamed

import com.obvinix.convert.bean.VideoConvertIndexRequest

/**
 * One conversion: the request and what was probed of its input (null when probing failed).
 */
class ConvertJob(val request: VideoConvertIndexRequest, val info: InputInfo?)
