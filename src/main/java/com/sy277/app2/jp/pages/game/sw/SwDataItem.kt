/*
 * Holds one reward-task record, with its numeric fields as BigDecimal defaulting to zero and its
 * text fields defaulting to empty strings. fromJson builds an item from snake_case keys and hands
 * nested list elements to SwRewardLogItem and SwTaskListTitle. toJson writes the same keys back in
 * the same way. status() and statusColor() both turn the complete value into display output, a
 * localized label and a colour.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.compose.ui.graphics.Color
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C6
import com.sy277.jp.C9
import com.sy277.jp.Cff4f5b

import java.math.BigDecimal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeArray
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

data class SwDataItem(
    val gameid: BigDecimal = BigDecimal.ZERO,
    val id: BigDecimal = BigDecimal.ZERO,
    val status: BigDecimal = BigDecimal.ZERO,
    val standard: BigDecimal = BigDecimal.ZERO,
    val taskId: BigDecimal = BigDecimal.ZERO,
    val type: BigDecimal = BigDecimal.ZERO,
    val solt: BigDecimal = BigDecimal.ZERO,
    val complete: BigDecimal = BigDecimal.ZERO,
    val userBonusMoney: BigDecimal = BigDecimal.ZERO,
    val userBonusUnit: BigDecimal = BigDecimal.ZERO,
    val surplusDays: BigDecimal = BigDecimal.ZERO,
    val rewardLog: List<SwRewardLogItem> = emptyList(),
    val taskList: List<SwTaskListTitle> = emptyList(),
    val startTime: String = "",
    val updatedAt: String = "",
    val endTime: String = "",
    val createdAt: String = "",
    val title: String = "",
    val content: String = ""
) {
    // complete: 1 = reward can be claimed, 2 = already claimed, anything else = not finished
    fun status(): String {
        // The branch uses the complete field, not the status field that shares the method's name.
        // toInt() drops any fraction, so a complete of 1.9 takes the 1 branch and shows the claim
        // label.
        return when (complete.toInt()) {
            // This branch returns the same string as else. A negative value or any value of 3 or
            // more also shows as not finished.
            0 -> I18nHelper.getStr(R.string.weiwancheng)
            1 -> I18nHelper.getStr(R.string.lingqu)
            2 -> I18nHelper.getStr(R.string.yilingqu)
            else -> I18nHelper.getStr(R.string.weiwancheng)
        }
    }

    fun statusColor(): Color {
        // The branches match status() case by case, so each label always comes with its colour.
        // For example, a complete of 2 pairs the yilingqu label with C6.
        return when (complete.toInt()) {
            0 -> C9
            1 -> Cff4f5b
            2 -> C6
            else -> C9
        }
    }

    /**
     * The keys are the ones fromJson reads. surplus_days is written after start_time rather than
     * in field order, which does not matter because fromJson looks up each key by name.
     */
    fun toJson(): JsonObject {
        return buildJsonObject {
            put("gameid", gameid)
            put("id", id)
            put("status", status)
            put("standard", standard)
            put("task_id", taskId)
            put("type", type)
            put("solt", solt)
            put("complete", complete)
            put("user_bonus_money", userBonusMoney)
            put("user_bonus_unit", userBonusUnit)
            // Each nested item is serialized through its own toJson, so the array keeps the list
            // order.
            put("reward_log", buildJsonArray { 
                rewardLog.forEach { add(it.toJson()) }
            })
            put("task_list", buildJsonArray { 
                taskList.forEach { add(it.toJson()) }
            })
            put("start_time", startTime)
            put("surplus_days", surplusDays)
            put("updated_at", updatedAt)
            put("end_time", endTime)
            put("created_at", createdAt)
            put("title", title)
            put("content", content)
        }
    }

    /**
     * Produces the JSON text of the object built by toJson.
     */
    fun toJsonString(): String = toJson().toString()

    companion object {
        // Each field falls back to its constructor default whenever a safe lookup or conversion
        // yields null. A partial object therefore still gives a complete item instead of failing.
        fun fromJson(json: JsonObject): SwDataItem {
            return SwDataItem(
                gameid = json.safe("gameid")?.safeBigDecimal() ?: BigDecimal.ZERO,
                id = json.safe("id")?.safeBigDecimal() ?: BigDecimal.ZERO,
                status = json.safe("status")?.safeBigDecimal() ?: BigDecimal.ZERO,
                standard = json.safe("standard")?.safeBigDecimal() ?: BigDecimal.ZERO,
                taskId = json.safe("task_id")?.safeBigDecimal() ?: BigDecimal.ZERO,
                surplusDays = json.safe("surplus_days")?.safeBigDecimal() ?: BigDecimal.ZERO,
                type = json.safe("type")?.safeBigDecimal() ?: BigDecimal.ZERO,
                solt = json.safe("solt")?.safeBigDecimal() ?: BigDecimal.ZERO,
                complete = json.safe("complete")?.safeBigDecimal() ?: BigDecimal.ZERO,
                userBonusMoney = json.safe("user_bonus_money")?.safeBigDecimal() ?: BigDecimal.ZERO,
                userBonusUnit = json.safe("user_bonus_unit")?.safeBigDecimal() ?: BigDecimal.ZERO,
                rewardLog = json.safe("reward_log")?.safeArray()?.map { 
                    // Each array element goes through safeObject before it reaches the nested
                    // parser, and map keeps the server's element order. A null array gives an
                    // empty list.
                    SwRewardLogItem.fromJson(it.safeObject()) 
                } ?: emptyList(),
                taskList = json.safe("task_list")?.safeArray()?.map { 
                    SwTaskListTitle.fromJson(it.safeObject()) 
                } ?: emptyList(),
                startTime = json.safe("start_time")?.safeString() ?: "",
                updatedAt = json.safe("updated_at")?.safeString() ?: "",
                endTime = json.safe("end_time")?.safeString() ?: "",
                createdAt = json.safe("created_at")?.safeString() ?: "",
                title = json.safe("title")?.safeString() ?: "",
                content = json.safe("content")?.safeString() ?: ""
            )
        }
    }
}
