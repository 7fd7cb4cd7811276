/*
 * Same shape as MiLu1, but its list holds BoutiqueGameVo entries and starts null.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo

class MiLu2 {
    var title: String = ""
    var alias: String = ""
    var pic_url: String = ""
    var list: MutableList<BoutiqueGameVo>? = null
}
