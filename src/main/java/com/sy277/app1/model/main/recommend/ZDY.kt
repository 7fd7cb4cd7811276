/*
 * Holds one ZDY block: an optional item list with its alias, title and picture.
 */
package com.sy277.app1.model.main.recommend

class ZDY {
    var list: List<ZDYItem>? = null

    //轮播 约张 弹窗 榜
    var alias: String = ""
    var title: String = ""
    var pic_url: String = ""
    var extend_endtime: Int? = 0
}
