/*
 * Groups a line number, a title, a game list and a nullable jump parameter, all given to the
 * constructor.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean

class YXVo(
    var lineNum: Int,
    var title: String,
    var data: List<GameInfoVo>,
    var param: AppBaseJumpInfoBean.ParamBean? //游戏标签跳转标记
)
