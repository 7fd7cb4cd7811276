/*
 * Serializable genre entry whose name is localized through I18nHelper.
 */
package com.sy277.app.core.data.model.game

import com.sy277.app2.utils.I18nHelper
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
open class GameNavigationVo(
    var genre_id: Int = 0,
    var genre_name: String? = null,
    var type: Int = 0
) {
    /**
     * Never read from or written to serialized data; stays 0 after decoding.
     */
    @Transient
    var gameType =  0

    /**
     * A null genre_name is looked up as an empty string.
     */
    fun i18nGenreName():String = I18nHelper.getGameType(genre_name ?: "")
}
