/*
 * Groups a titled list of games with an optional jump parameter, which may be null.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean

class RecommendTypeGame(var title: String,
var list: List<GameInfoVo>, var param: AppBaseJumpInfoBean.ParamBean?) {
}
