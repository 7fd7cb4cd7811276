/*
 * Serializable wrapper holding a mutable list of ExtendItem, empty by default.
 */
package com.sy277.app.core.data.model.core

import kotlinx.serialization.Serializable

@Serializable
data class ExtendInfo(var list: MutableList<ExtendItem> = ArrayList())
