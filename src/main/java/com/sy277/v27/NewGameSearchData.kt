/*
 * Serializable search result holding four optional lists of TitleBase-wrapped entries; kotlinx
 * leaves any field whose key is absent from the input at null.
 */
package com.sy277.v27

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
class NewGameSearchData {
    var s_xiangsou: TitleBase<List<GameInfoVo>>? = null

    var s_game: TitleBase<List<GameInfoVo>>? = null

    /**
     * 热词
     */
    var s_reci: TitleBase<List<SearchReCiVo>>? = null

    var s_best_1: TitleBase<List<GameInfoVo>>? = null
};
