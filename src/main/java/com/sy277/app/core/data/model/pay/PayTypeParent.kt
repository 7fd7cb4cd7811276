/*
 * A payment option that carries its own option fields plus a list of child options, which is null
 * when the key is absent.
 */
package com.sy277.app.core.data.model.pay

import kotlinx.serialization.Serializable

@Serializable
class PayTypeParent(
    var children: List<PayTypeChild>? = null
) : PayTypeChild()
