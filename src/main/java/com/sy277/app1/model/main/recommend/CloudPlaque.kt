/*
 * Serializable holder of three optional plaque slots, each null when absent.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

@Serializable
data class CloudPlaque(
    val pos_0: TablePlaqueVo? = null,
    val pos_1: TablePlaqueVo? = null,
    val pos_2: TablePlaqueVo? = null
)
