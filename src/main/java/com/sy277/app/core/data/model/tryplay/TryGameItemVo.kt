/*
 * Serializable wrapper around a TryGameItemKt list, which decodes to a new empty mutable list when
 * absent.
 */
package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

@Serializable
data class TryGameItemVo(val tryGameList: MutableList<TryGameItemKt> = mutableListOf())
