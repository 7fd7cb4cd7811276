/*
 * Parses a JSON string into a status, message and data response. When the text has a syntax error,
 * or cannot be decoded into Resp, it returns the default, whose status and message are both "err".
 */
package com.fast.mob.model

import android.util.Log
import com.sy277.app2.model.jsons.GlobalLenientParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Resp(
    val status: String="err",
    val message: String="err",
    val data: JsonElement? = null
){
    companion object{
        fun parse(
            jsonStr: String
        ):Resp{
            val reader = try {
                GlobalLenientParser.json.parseToJsonElement(jsonStr)
            }catch (e: Exception){
                Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
                return Resp()
            }
            // If decodeElement returns null, the default Resp is returned instead, so parse never
            // returns null.
            return GlobalLenientParser.decodeElement(reader, Resp.serializer())
                ?: Resp()
        }
    }
}
