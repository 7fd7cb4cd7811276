/*
 * Serializable pair of string lists plus an integer; defaults make every key optional when
 * decoding.
 */
package com.sy277.app.core.data.model.dns

import kotlinx.serialization.Serializable

@Serializable
data class PublicDns(
    val cn: List<String> = ArrayList(),
    val oversea: List<String> = ArrayList(),
    val open: Int = 0,
)
