/*
 * Serializable payload that pairs two totals with an optional list of XhRecycleRecordVo entries.
 */
package com.sy277.app.core.data.model.recycle

import com.sy277.app2.model.jsons.BigDecimalSerializer
import kotlinx.serialization.Serializable
import java.math.BigDecimal

/**
 * gold_total is decoded through BigDecimalSerializer into a BigDecimal that defaults to zero; an
 * absent xh_list stays null rather than becoming an empty list.
 */
@Serializable
data class XhRecycleRecordListData(
    val xh_total: Int = 0,
    @Serializable(with = BigDecimalSerializer::class)
    val gold_total: BigDecimal = BigDecimal.ZERO,
    val xh_list: List<XhRecycleRecordVo>? = null
)
