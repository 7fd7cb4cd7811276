/*
 * Serializable holder of up to four TablePlaqueVo slots; each absent slot decodes as null.
 */
package com.sy277.app1.model.main.recommend

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class IndexNewHotTp(
    val pos_1: TablePlaqueVo? = null,
    val pos_2: TablePlaqueVo? = null,
    val pos_3: TablePlaqueVo? = null,
    val pos_4: TablePlaqueVo? = null,
)
