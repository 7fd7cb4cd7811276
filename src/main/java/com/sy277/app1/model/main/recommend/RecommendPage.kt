/*
 * Holds one recommendation block read through kotlinx.serialization, with its title, alias,
 * picture, style fields and game list; any key missing from the input keeps its default.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

/**
 * style_id and extend_endtime are strings that default to "0", and line_num defaults to 3.
 */
@Serializable
data class RecommendPage(
    val line_num:         Int           = 3,
    val alias:            String        = "",
    val title:            String        = "",
    val list:             List<GameInfoVo>  = ArrayList(),
    val style_id:         String        = "0",
    val pic_url:          String        = "",
    val extend_endtime:   String        = "0",
) :JumpKt()
