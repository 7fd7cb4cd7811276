/*
 * Pairs two mutable game lists that allow null entries: recommended and played.
 */
package com.sy277.v26.holder

import com.sy277.app.core.data.model.game.GameInfoVo

data class H5DataVo(
    var recommendList: MutableList<GameInfoVo?>,
    var playedList: MutableList<GameInfoVo?>,
)
