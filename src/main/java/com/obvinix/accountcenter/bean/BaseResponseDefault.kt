package com.obvinix.accountcenter.bean

/**
 * Local status codes; all fall outside 200..299, so isSuccess reports them as failures.
 */
const val NO_CACHE = 901
const val CACHE_MEMORY = 261 //缓存内存
const val CACHE_DISK = 262 //缓存磁盘

const val CACHE_EXPIRED = 902 //缓存已过期

const val NET_ERROR = 601 //NET_ERROR
const val TIMEOUT = 602 //TIMEOUT

const val REGISTER_TOKEN_IS_NULL = 1002
const val TOO_FREQUENTLY = 1001 //请求过于频繁

const val PARAMETER_ERROR = 701 //parameter error
const val RESPONSE_FAILED_ERROR = 801
