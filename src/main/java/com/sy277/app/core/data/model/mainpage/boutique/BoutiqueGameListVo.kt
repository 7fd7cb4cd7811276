package com.sy277.app.core.data.model.mainpage.boutique

import com.sy277.app2.jp.home.xinyou.BoutiqueGameListKt

/**
 * A featured list of games: the same as the new-games page's BoutiqueGameListKt.
 */
typealias BoutiqueGameListVo = BoutiqueGameListKt
