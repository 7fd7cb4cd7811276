/*
 * Holds one guide entry as a flat record of text, whole numbers and long values that
 * kotlinx.serialization can read from and write to structured data.
 */
package com.sy277.app1.model.game

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that leaves out a key still decodes, with that field left
 * empty or zero. No property is renamed, so input keys must match the property names exactly.
 */
@Serializable
data class GameGuideItemVo(
    val pic: String = "",
    val fabutime: Long = 0L,
    val news_id: Int = 0,
    val title: String = "",
    val title2: String = "",
    val xiaobian: String = "",
    val content: String = "",

    val id: Int = 0,
    val typeid: Int = 0,
    val iszhiding: Int = 0,
    val zhidingtimebegin: Long = 0L,
    val zhidingtimeend: Long = 0L,
    val hits: Int = 0,
    val titlecolor: String = "",
    val laiyuan: String = "",
    val redirect: String = "",
    val gameid: Int = 0,
    val gameids: String = "",
    val begintime: Long = 0L,
    val endtime: Long = 0L,
    val extend_1: String = "",
)
