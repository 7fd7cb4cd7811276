/*
 * Holds one news entry for kotlinx and Java serialization.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

@Serializable
data class NewslistBean(
    var id: String = "",//ID
    var title: String = "",//标题
    var title2: String = "",//副标题
    var is_newest: Int = 0,//是否有new标签
    var url: String = "",
    var typeid: Int = 0,//资讯类型
): java.io.Serializable{
    companion object {
        /**
         * Constant version so Java deserialization does not use a computed one.
         */
        private const val serialVersionUID: Long = 1
    }
}
