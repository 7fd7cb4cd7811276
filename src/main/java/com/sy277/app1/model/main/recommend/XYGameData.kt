/*
 * Holds one mutable set of recommend-page sections: two banner lists, boutique game lists,
 * recommend pages, selected games, reserve data and three ZDY blocks. Every field starts null, so
 * code reading it must handle any section being absent.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo

class XYGameData {
    var sliderList: List<BannerVo>? = null
    var sliderList1: List<BannerVo>? = null
    var xinYou: BoutiqueGameListVo? = null
    var reYou: BoutiqueGameListVo? = null
    var cp: CpPos1? = null
    var indexPageHot: BoutiqueGameListVo? = null
    var indexNewGameHot: RecommendPage? = null
    /**
     * Unlike indexNewGameHot, this holds a list of RecommendPage rather than a single one.
     */
    var indexNewGameHot3: List<RecommendPage>? = null
    var selectGameList: List<GameInfoVo>? = null //精选游戏
    var indexNewHotTp: IndexNewHotTp? = null
    var reserveData: List<ReserveData>? = null //预约数据
    var zdyLunbo: ZDY? = null
    var zdyYZRM: ZDY? = null
    var zdyRQRM: ZDY? = null
}
