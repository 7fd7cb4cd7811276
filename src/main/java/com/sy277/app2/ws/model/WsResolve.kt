/*
 * Wraps a WsResolveLog with a type tag that defaults to notify and is always encoded.
 */
package com.sy277.app2.ws.model

import com.sy277.app2.model.jsons.GlobalLenientParser
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class WsResolve(val data: WsResolveLog, @EncodeDefault val type: String = "notify") {
    /**
     * Encodes through the shared GlobalLenientParser Json instance, so the output has a data key
     * and a type key.
     */
    fun toJson(): String {
        return GlobalLenientParser.json.encodeToString(this)
    }
}
