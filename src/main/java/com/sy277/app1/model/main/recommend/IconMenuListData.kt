/*
 * Serializable holder of icon menu items; the list stays null until assigned.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

@Serializable
class IconMenuListData {

    /**
     * 列表
     */
    var list:List<IconMenuListItem>?=null
}
