/*
 * Generic serializable wrapper around a list; a missing list key decodes as an empty list.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

@Serializable
data class ListData<T>(
    val list: List<T> = arrayListOf()
)
