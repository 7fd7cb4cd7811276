package com.sy277.app1.model.game

/** The recommended strategies above the guide list. */
class GuideHeaderVo {
    var list: List<StrategyGameGuideItemVo>? = null
}
