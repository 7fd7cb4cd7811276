package com.sy277.app2.model.kt

import com.sy277.app.core.data.model.game.CardlistBean

/**
 * Builds a new CardlistBean on every call from this GameCardKt's values.
 */
fun GameCardKt.toCardlistBean(): CardlistBean {
    val parseTo = CardlistBean()

    parseTo.gameid = gameid
    parseTo.need_pay_type = need_pay_type
    parseTo.set648(is_648)
    parseTo.set_get(is_get)
    // CardlistBean holds sort, cardkucun and card_type as Long, hence the toLong() conversions.
    parseTo.sort = sort.toLong()
    parseTo.cardkucun = cardkucun.toLong()
    parseTo.card_type = card_type.toLong()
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
