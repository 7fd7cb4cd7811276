/*
 * Holds download info, a current number plus optional full and patch strings, decoded from a JSON
 * element by the shared lenient parser; null input, a reparse error or a null decode yields all
 * defaults.
 */
package com.fast.mob.model

import android.util.Log
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.jsons.SafeLongSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DataDownload(
    @Serializable(with = SafeLongSerializer::class)
    val current: Long = 0,
    val full: String? = null,
    val patch: String? = null
) {
    companion object {
        fun parse(data: JsonElement?): DataDownload {
            if (data == null) {
                return DataDownload()
            }
            // The element is turned back into text and reparsed; a syntax error is logged and
            // becomes null instead of throwing.
            val tree = try {
                GlobalLenientParser.json.parseToJsonElement(data.toString())
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
            return tree?.let { GlobalLenientParser.decodeElement(it, serializer()) } ?: DataDownload()
        }
    }
}
