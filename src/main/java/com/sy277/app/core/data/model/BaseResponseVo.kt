package com.sy277.app.core.data.model

/**
 * A server reply with its data, as Gson reads it.
 */
class BaseResponseVo<T> : BaseVo() {
    var data: T? = null
}
