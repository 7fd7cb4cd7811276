package com.sy277.app2.ws.model

import com.sy277.app2.model.jsons.GlobalLenientParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class WsInit(
    val data: WsInitBean,
    val type: String = "init"
) {
    fun toJson()= GlobalLenientParser.json.encodeToString(this)
}
