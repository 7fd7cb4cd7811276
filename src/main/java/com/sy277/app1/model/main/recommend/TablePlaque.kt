/*
 * A kotlinx-serializable holder for four optional TablePlaqueVo slots, each null until filled.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

@Serializable
class TablePlaque {
    var table_plaque_1_1: TablePlaqueVo? = null
    var table_plaque_1_2: TablePlaqueVo? = null
    var table_plaque_1_3: TablePlaqueVo? = null
    var table_plaque_1_4: TablePlaqueVo? = null
}
