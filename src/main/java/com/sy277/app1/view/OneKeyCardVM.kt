/*
 * Claims a list of cards one at a time over the network, tracking progress in Compose state and
 * reporting to a callback on the main thread. start runs the loop on an IO coroutine, and getCard
 * updates current, ok and error for each card. The callback gets false on an early stop, otherwise
 * whether any card succeeded.
 */
package com.sy277.app1.view

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app2.model.CommonHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.jp.vm.BaseJPVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

class OneKeyCardVM : BaseJPVM() {

    /**
     * Counts every attempt, failed or not; three cards with one failure still reach 3.
     */
    val current = mutableIntStateOf(0)

    val ok = mutableStateOf(false)

    var error = ""

    fun start(isNormal: Boolean, list: List<CardlistBean>, hide: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            error = ""
            ok.value = false
            // 🚩 顺序执行，遇到限制就停
            for (it in list) {
                val b = getCard(it.cardid.toString())
                // Outside normal mode, any failure message ends the run, even one getCard did not
                // treat as fatal.
                if (!isNormal && error.isNotEmpty()) {
                    withContext(Dispatchers.Main) { hide(false) }
                    return@launch
                }
                if (!b) {
                    withContext(Dispatchers.Main) { hide(false) }
                    return@launch
                }
            }
            withContext(Dispatchers.Main) { hide(ok.value) }
        }
    }

    /**
     * 领取单张卡，返回 false 表示应停止继续领取
     */
    private suspend fun getCard(cardId: String): Boolean {
        // 🚩 构造参数
        val params = newMap().apply {
            put("api", "getcard")
            put("cardid", cardId)
        }

        // 🚩 通过 JPApiHelper 发起网络请求并解析结果
        val rr: RR<JsonElement> = JPApiHelper.apiCallWithSerialization<JsonElement>(params)

        if (rr.isOk()) {
            ok.value = true
            current.intValue += 1
        } else {
            current.intValue += 1
            error = rr.msg
            // Only a NOT_PLAY_GAME message stops the loop in normal mode; other failures continue.
            if (rr.msg.contains(CommonHelper.NOT_PLAY_GAME)) return false
        }
        return true
    }

    /**
     * Cancels every coroutine in viewModelScope, including a running start loop.
     */
    fun cancel() = viewModelScope.cancel()
}
