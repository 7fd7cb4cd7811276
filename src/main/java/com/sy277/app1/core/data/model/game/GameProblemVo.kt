package com.sy277.app1.core.data.model.game

import com.sy277.app.core.data.model.game.GameInfoVo

/** The problem row of a game's page: reporting a problem with the game (vo), or the customer service. */
class GameProblemVo(val vo: GameInfoVo?)
