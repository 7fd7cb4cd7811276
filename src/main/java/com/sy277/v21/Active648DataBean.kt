/*
 * Serializable payload whose fields take defaults when absent, leaving list null rather than
 * empty.
 */
package com.sy277.v21

import kotlinx.serialization.Serializable

@Serializable
data class Active648DataBean(
    val alias:String = "",
    val title:String = "",
    val pic_url:String = "",
    val list:List<Active648Item>? = null
)
