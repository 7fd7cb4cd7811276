/*
 * Serializable game info, where game_rotation defaults to "landscape" when absent.
 */
package com.sy277.v28.model

import kotlinx.serialization.Serializable

@Serializable
data class CloudGameDetailResultGameInfo(
    var game_rotation: String? = "landscape",//游戏方向
)
