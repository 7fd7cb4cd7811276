/*
 * Plain, non-serializable record; every field must be passed, since none has a default.
 */
package com.sy277.app2.model.kt

data class GdNav(
    val index: Int,
    val name: String,
    val selected: Int,
    val unSelected: Int
)
