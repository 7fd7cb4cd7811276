/*
 * Serializable one-field model; when the card key is absent during decoding, the default value is
 * used.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

@Serializable
data class GetCardInfoBean(
    val card: String = ""
)
