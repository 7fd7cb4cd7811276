/*
 * Plain data holder of a game id and three text fields, each with a default.
 */
package com.sy277.app2.jp.pages.flk

data class FulibiRecord(
    val gameid: Int = 0,
    val addTime: String = "",
    val realMoney: String = "",
    val remark: String = "",
)
