/*
 * Holds one game role's id, zone, name, level and power as strings. It reads and writes them as a
 * JSON object with the same five keys. It also turns a numeric power into a short localized text.
 */
package com.sy277.app2.jp.pages.game.sw

import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper

import java.math.BigDecimal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeString

/**
 * 功能说明: 任务 role属性 role实体类
 */
data class SwRole(
    val roleid: String = "",
    val zonename: String = "",
    val rolename: String = "",
    val rolelevel: String = "",
    val rolepower: String = "",
) {
    /**
     * True when at least one of the five fields has non-whitespace text, so a role with only a
     * name still counts.
     */
    fun isValied(): Boolean {
        return roleid.isNotBlank() || zonename.isNotBlank() || rolename.isNotBlank() || rolelevel.isNotBlank() || rolepower.isNotBlank()
    }

    fun getPower(): String {
        return try {
            // BigDecimal accepts decimal text, and toLong drops the fraction, so "12.7" formats as
            // 12. Text that is not a number, or an empty power, throws and is returned unchanged.
            formatPower(BigDecimal(rolepower).toLong())
        } catch (e: Exception) {
            rolepower
        }
    }

    /**
     * 功能说明: 格式化战力信息
     */
    private fun formatPower(power: Long): String {
        if (power < 10000) return "$power" // 小于10000直接显示
        return when {
            power < 100000000 -> {//一亿以下战力信息
                // For example, 50000 passes 5.0 to the resource text.
                I18nHelper.getStr1(R.string.w, power / 10000.0)
            }

            else -> {
                // For 123456789, ow is 1 and the second argument is 12345 % 10000 = 2345.
                val ow = power / 100000000
                I18nHelper.getStr1(
                    R.string.yw, ow, (power / 10000) % 10000
                )
            }
        }
    }

    fun toJson(): JsonObject {
        return buildJsonObject {
            put("roleid", roleid)
            put("zonename", zonename)
            put("rolename", rolename)
            put("rolelevel", rolelevel)
            put("rolepower", rolepower)
        }
    }

    fun toJsonString(): String = toJson().toString()

    companion object {
        // Missing or unreadable keys become empty strings, so the result never holds null.
        fun fromJson(json: JsonObject): SwRole {
            return SwRole(
                roleid = json.safe("roleid")?.safeString() ?: "",
                zonename = json.safe("zonename")?.safeString() ?: "",
                rolename = json.safe("rolename")?.safeString() ?: "",
                rolelevel = json.safe("rolelevel")?.safeString() ?: "",
                rolepower = json.safe("rolepower")?.safeString() ?: ""
            )
        }
    }
}
