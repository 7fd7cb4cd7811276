/*
 * Holds a title, alias, picture URL and a GameInfoVo list that starts null.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameInfoVo

class MiLu1 {
    var title: String = ""
    var alias: String = ""
    var pic_url: String = ""
    var list: MutableList<GameInfoVo>? = null
}
