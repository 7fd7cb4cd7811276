/*
 * Encodes a WsInitBean payload as an outgoing message through the shared lenient Json instance.
 */
package com.sy277.app2.ws.model

import com.sy277.app2.model.jsons.GlobalLenientParser
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class WsInit(
    val data: WsInitBean,
    @EncodeDefault val type: String = "init"
) {
    fun toJson()= GlobalLenientParser.json.encodeToString(this)
}
