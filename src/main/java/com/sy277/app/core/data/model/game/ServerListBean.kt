/*
 * Holds one server entry for kotlinx and Java serialization, and its defaults let absent keys
 * still decode.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

@Serializable
data class ServerListBean(
    var serverid: String = "",
    var servername: String = "",
    var begintime: String = "",
):java.io.Serializable{
    companion object{
        private const val serialVersionUID : Long = 1
    }
}
