/*
 * Serializable holder of user banners; a missing list decodes as empty.
 */
package com.sy277.app1.model.me

import kotlinx.serialization.Serializable

@Serializable
data class ExtendsDataVo(
    val user_banner: MutableList<ExtendsBannerVo> = arrayListOf())
