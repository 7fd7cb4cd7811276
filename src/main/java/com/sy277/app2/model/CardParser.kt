/*
 * Leniently decodes a JSON string into an RR holding a list of nullable game cards, then converts
 * each card to a CardlistBean. The list is delivered to the callback on the main thread. A syntax
 * or decode failure, a state other than ok, or null data returns without calling the callback.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.kt.GameCardKt
import com.sy277.app2.model.kt.toCardlistBean
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal
suspend fun parseCards(
    jsonStr: String,
    callback: (List<CardlistBean>) -> Unit
){

    // runCatching also absorbs exceptions thrown by decodeElement, turning them into an early
    // return.
    val rr = runCatching {
        val parsed = try {
            GlobalLenientParser.json.parseToJsonElement(jsonStr)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            null
        }
        parsed?.let {
            GlobalLenientParser.decodeElement(it, RR.serializer(ListSerializer(GameCardKt.serializer().nullable)))
        }
    }.getOrNull() ?: return
    if (rr.state == "ok") {
        // 空条目以默认卡片代替
        val beans: List<CardlistBean> = rr.data?.map { item ->
            (item ?: GameCardKt()).toCardlistBean()
        } ?: return

        withContext(Dispatchers.Main) {
            deliverCards(callback, beans)
        }
    }
}
