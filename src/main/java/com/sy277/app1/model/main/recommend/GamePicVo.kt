package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * The banner picture of the first game of a module, shown under it.
 */
class GamePicVo(val vo: GameInfoVo)
