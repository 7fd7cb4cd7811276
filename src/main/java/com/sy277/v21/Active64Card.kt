/*
 * Serializable card holding an id and content, each defaulting to empty.
 */
package com.sy277.v21

import kotlinx.serialization.Serializable

@Serializable
data class Active64Card(
    val cardid: String = "",
    //活动内容
    val cardcontent: String = "",
)
