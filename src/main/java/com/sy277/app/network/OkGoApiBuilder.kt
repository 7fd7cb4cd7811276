package com.sy277.app.network

import com.sy277.response.api.Http277

/**
 * Builds the `data` field of an action request, as Http277 does.
 */
class OkGoApiBuilder {
    fun createPostData(params: Map<String, *>): String = Http277.createPostData(params)
}
