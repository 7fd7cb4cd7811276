/*
 * Serializable holder for an optional list of Slider2 entries, null until a value is assigned.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

@Serializable
class BTBannerMenuBean {
    var list:List<Slider2>? = null
}
