/*
 * Serializable group of games with alias, title and picture URL; each field takes its default when
 * absent.
 */
package com.sy277.v21.data

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class ExtendGameData(val alias: String = "", val title: String = "", val pic_url: String = "", val list: List<GameInfoVo>  = ArrayList())
