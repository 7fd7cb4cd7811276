/*
 * Serializable popup group whose defaults let omitted JSON keys decode as empty.
 */
package com.sy277.app1.model.main

import kotlinx.serialization.Serializable

@Serializable
data class PopDataKt(
    val alias: String = "",
    val title: String = "",
    val list: List<PopItemKt> = emptyList(),
)
