/*
 * Holds one card record decoded with kotlinx.serialization and copies it into the mutable
 * CardlistBean model. Every property has a declared default, so a JSON object that lacks a key
 * still decodes and takes that default in its place. The numeric fields decode through
 * SafeIntSerializer or SafeLongSerializer, as annotated.
 */
package com.sy277.app2.model.kt

import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.app2.model.jsons.SafeLongSerializer
import kotlinx.serialization.Serializable

/**
 * need_pay_begin and need_pay_end are Long, while the other numeric fields are Int; sort is kept
 * as text with "0" as its default.
 */
@Serializable
data class GameCardKt(
    @Serializable(with = SafeIntSerializer::class)
    val gameid: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val need_pay_type: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val is_648: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val is_get: Int = 0,
    val sort: String = "0",
    @Serializable(with = SafeIntSerializer::class)
    val cardkucun: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val card_type: Int = 0,
    @Serializable(with = SafeLongSerializer::class)
    val need_pay_end: Long = 0,
    @Serializable(with = SafeIntSerializer::class)
    val cardid: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val need_pay_total: Int = 0,
    @Serializable(with = SafeLongSerializer::class)
    val need_pay_begin: Long = 0,
    val cardcontent: String = "",
    val cardusage: String = "",
    val label: String = "",
    val cardname: String = "",
    val youxiaoqi: String = "",
    val libaokucun: String = "",
)

/**
 * Builds a new CardlistBean with its no-argument constructor and sets all seventeen properties
 * from this object, one assignment each.
 */
fun GameCardKt.toCardlistBean(): CardlistBean {
    val parseTo = CardlistBean()
    parseTo.gameid = gameid
    parseTo.need_pay_type = need_pay_type
    /**
     * is_648 is the only property whose target name differs, landing in is648.
     */
    parseTo.is648 = is_648
    parseTo.is_get = is_get
    parseTo.sort = sort
    parseTo.cardkucun = cardkucun
    parseTo.card_type = card_type
    parseTo.need_pay_end = need_pay_end
    parseTo.cardid = cardid
    parseTo.need_pay_total = need_pay_total
    parseTo.need_pay_begin = need_pay_begin
    parseTo.cardcontent = cardcontent
    parseTo.cardusage = cardusage
    parseTo.label = label
    parseTo.cardname = cardname
    parseTo.youxiaoqi = youxiaoqi
    parseTo.libaokucun = libaokucun

    return parseTo
}
