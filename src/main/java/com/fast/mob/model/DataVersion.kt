/*
 * Wraps one version number decoded from JSON along the same guarded path as DataDownload, so null
 * input, a failed reparse or a null decode all give version 0.
 */
package com.fast.mob.model

import android.util.Log
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.jsons.SafeLongSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DataVersion(
    @Serializable(with = SafeLongSerializer::class)
    val version: Long = 0
) {
    companion object {
        fun parse(data: JsonElement?): DataVersion {
            if (data == null) {
                return DataVersion()
            }
            val tree = try {
                GlobalLenientParser.json.parseToJsonElement(data.toString())
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
            // The elvis fallback covers both a null tree and a null result from decodeElement.
            return tree?.let { GlobalLenientParser.decodeElement(it, serializer()) } ?: DataVersion()
        }
    }
}
