/*
 * Serializable holder for an add time and remarks, defaulting when fields are absent.
 */
package com.sy277.app1.model.exchange

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeItemDataVo(
    val addtime: Long = 0L,
    val remarks: String = ""
)
