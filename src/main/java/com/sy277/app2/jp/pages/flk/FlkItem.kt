/*
 * Serializable record of a title, FlkPrice list, user levels and a mutable dot flag.
 */
package com.sy277.app2.jp.pages.flk

import kotlinx.serialization.Serializable

@Serializable
data class FlkItem(
    val list: List<FlkPrice> = ArrayList(),
    val title: String = "",
    var dot: Boolean = false,
    val user_level: List<Int> = ArrayList()
)
