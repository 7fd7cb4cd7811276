package com.sy277.app2.apiv2

import com.sy277.response.api.Http277
import java.util.Base64

object ApiV2EncryptHelper {
    /** The `data` field of a v2 request: its parameters as a JSON object, in Base64. */
    fun encrypt(params: Map<String, String>): String =
        Base64.getEncoder().encodeToString(Http277.createPostData(params).toByteArray())
}
