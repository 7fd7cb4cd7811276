/*
 * Holds two Ints and three Strings, each defaulting to zero or empty.
 */
package com.sy277.app.core.data.model.pay

data class RPT(
    val pt1: Int = 0,
    val pt2: Int = 0,
    val pt59: String = "",
    val name: String = "",
    val img: String = "",
)
