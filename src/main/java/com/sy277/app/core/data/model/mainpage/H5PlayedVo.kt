package com.sy277.app.core.data.model.mainpage

import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * The H5 games the user played lately.
 */
class H5PlayedVo(val list: List<GameInfoVo>)
